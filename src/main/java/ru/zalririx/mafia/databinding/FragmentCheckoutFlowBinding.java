/*
 * Binds the fragment_checkout_flow layout, which pairs a secondary toolbar with a
 * FragmentContainerView. bind finds the toolbar child and wraps it in ToolbarSecondaryBinding,
 * then finds the container. It builds the binding only if both exist; a missing one ends in a
 * NullPointerException naming its id. The inflate overloads load the layout and route through
 * bind.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentCheckoutFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included toolbar rather than the toolbar view itself.
   */
  @NonNull
  public final ToolbarSecondaryBinding checkoutToolbar;

  @NonNull
  public final FragmentContainerView container;

  private FragmentCheckoutFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarSecondaryBinding checkoutToolbar,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.checkoutToolbar = checkoutToolbar;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checkout_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutFlowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkout_toolbar;
      // Fetched as a plain View since its concrete type belongs to the included layout;
      // ToolbarSecondaryBinding.bind receives it as that layout's root.
      View checkoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (checkoutToolbar == null) {
        break missingId;
      }
      ToolbarSecondaryBinding binding_checkoutToolbar = ToolbarSecondaryBinding.bind(checkoutToolbar);

      // id is reassigned only after the toolbar is bound, so a failure here reports container, not
      // checkout_toolbar.
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new FragmentCheckoutFlowBinding((ConstraintLayout) rootView, binding_checkoutToolbar,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
