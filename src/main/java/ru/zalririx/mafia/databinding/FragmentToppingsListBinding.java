/*
 * Binds the toppings list layout: a LinearLayout root with a RecyclerView and an included bottom
 * section, which is wrapped in its own AddToCartBottomBinding. inflate creates the tree and hands
 * its root to bind. bind checks bottom first, then toppingsList, and throws naming the first one
 * missing.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentToppingsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding of the included bottom layout rather than a raw view.
   */
  @NonNull
  public final AddToCartBottomBinding bottom;

  @NonNull
  public final RecyclerView toppingsList;

  private FragmentToppingsListBinding(@NonNull LinearLayout rootView,
      @NonNull AddToCartBottomBinding bottom, @NonNull RecyclerView toppingsList) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.toppingsList = toppingsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToppingsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToppingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; any
    // attaching happens in the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_toppings_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToppingsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      AddToCartBottomBinding binding_bottom = AddToCartBottomBinding.bind(bottom);

      id = R.id.toppingsList;
      RecyclerView toppingsList = ViewBindings.findChildViewById(rootView, id);
      if (toppingsList == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new FragmentToppingsListBinding((LinearLayout) rootView, binding_bottom, toppingsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
