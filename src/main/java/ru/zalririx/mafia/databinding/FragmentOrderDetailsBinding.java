/*
 * Binds the order-details layout: a LinearLayout root holding an add-to-cart include, two text
 * views and a product RecyclerView. The inflate overloads create the layout and pass its root to
 * bind. bind resolves each child by ID in turn and either returns the holder or throws a
 * NullPointerException naming the first ID it could not find.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a raw view: bind wraps the view found under addToCart with
   * ButtonCommonBinding.bind.
   */
  @NonNull
  public final ButtonCommonBinding addToCart;

  @NonNull
  public final TextView orderState;

  @NonNull
  public final TextView orderSum;

  @NonNull
  public final RecyclerView productsList;

  private FragmentOrderDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonCommonBinding addToCart, @NonNull TextView orderState,
      @NonNull TextView orderSum, @NonNull RecyclerView productsList) {
    this.rootView = rootView;
    this.addToCart = addToCart;
    this.orderState = orderState;
    this.orderSum = orderSum;
    this.productsList = productsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must not be true with a null parent, since addView would then be called on
    // null.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.addToCart;
      View addToCart = ViewBindings.findChildViewById(rootView, id);
      if (addToCart == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises surfaces
      // ahead of a missing orderState, orderSum or productsList.
      ButtonCommonBinding binding_addToCart = ButtonCommonBinding.bind(addToCart);

      id = R.id.orderState;
      TextView orderState = ViewBindings.findChildViewById(rootView, id);
      if (orderState == null) {
        break missingId;
      }

      id = R.id.orderSum;
      TextView orderSum = ViewBindings.findChildViewById(rootView, id);
      if (orderSum == null) {
        break missingId;
      }

      id = R.id.productsList;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type would make it throw
      // ClassCastException.
      return new FragmentOrderDetailsBinding((LinearLayout) rootView, binding_addToCart,
          orderState, orderSum, productsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
