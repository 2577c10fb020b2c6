/*
 * Binds the fragment_post_order layout: a LinearLayout root with six TextViews, a RecyclerView and
 * one nested binding for the view with id close. inflate creates the tree and passes it to bind,
 * which checks each id in order and stops at the first missing one. The close view is not stored
 * as a plain View. bind wraps it with ButtonCommonBinding.bind, so callers reach its contents
 * through that object.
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

public final class FragmentPostOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callUs;

  /**
   * Nested binding built in bind from the view found under id close; reach that view's inner parts
   * through this object.
   */
  @NonNull
  public final ButtonCommonBinding close;

  @NonNull
  public final TextView confirmation;

  @NonNull
  public final TextView orderSum;

  @NonNull
  public final TextView paymentState;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final TextView yourAddress;

  @NonNull
  public final TextView yourOrder;

  private FragmentPostOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView callUs,
      @NonNull ButtonCommonBinding close, @NonNull TextView confirmation,
      @NonNull TextView orderSum, @NonNull TextView paymentState,
      @NonNull RecyclerView productsList, @NonNull TextView yourAddress,
      @NonNull TextView yourOrder) {
    this.rootView = rootView;
    this.callUs = callUs;
    this.close = close;
    this.confirmation = confirmation;
    this.orderSum = orderSum;
    this.paymentState = paymentState;
    this.productsList = productsList;
    this.yourAddress = yourAddress;
    this.yourOrder = yourOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.callUs;
      TextView callUs = ViewBindings.findChildViewById(rootView, id);
      if (callUs == null) {
        break missingId;
      }

      // Looked up as a plain View because only its presence is checked here; the typed access
      // comes from the nested binding below.
      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      // Runs after the null check, so the nested bind always gets the found view. An exception
      // thrown inside that call propagates straight out, not through the missingId block.
      ButtonCommonBinding binding_close = ButtonCommonBinding.bind(close);

      id = R.id.confirmation;
      TextView confirmation = ViewBindings.findChildViewById(rootView, id);
      if (confirmation == null) {
        break missingId;
      }

      id = R.id.orderSum;
      TextView orderSum = ViewBindings.findChildViewById(rootView, id);
      if (orderSum == null) {
        break missingId;
      }

      // The layout id payment_state maps to field paymentState: underscores are dropped and the
      // next letter capitalised.
      id = R.id.payment_state;
      TextView paymentState = ViewBindings.findChildViewById(rootView, id);
      if (paymentState == null) {
        break missingId;
      }

      id = R.id.productsList;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.yourAddress;
      TextView yourAddress = ViewBindings.findChildViewById(rootView, id);
      if (yourAddress == null) {
        break missingId;
      }

      id = R.id.yourOrder;
      TextView yourOrder = ViewBindings.findChildViewById(rootView, id);
      if (yourOrder == null) {
        break missingId;
      }

      // All eight lookups passed. The root is cast to LinearLayout and passed in with the nested
      // binding in place of the raw close view.
      return new FragmentPostOrderBinding((LinearLayout) rootView, callUs, binding_close,
          confirmation, orderSum, paymentState, productsList, yourAddress, yourOrder);
    }
    // Reached only via a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
