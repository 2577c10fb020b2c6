/*
 * Wraps fragment_auth_flow, a LinearLayout root holding a FragmentContainerView and an included
 * toolbar. The toolbar is kept as its own ToolbarSecondaryBinding rather than as a view. bind
 * finds the container, then the toolbar view, and passes that view to
 * ToolbarSecondaryBinding.bind, so the toolbar's children are resolved from the toolbar's root.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentAuthFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  /**
   * This is a nested binding, not a View; the toolbar's children are reached through its fields.
   */
  @NonNull
  public final ToolbarSecondaryBinding toolbar;

  private FragmentAuthFlowBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView container, @NonNull ToolbarSecondaryBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards gives bind the layout's root; attachToParent
    // true requires a non-null parent.
    View view = inflater.inflate(R.layout.fragment_auth_flow, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAuthFlowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its id matters here; the nested bind runs only
      // after the null check, so it never receives null.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarSecondaryBinding binding_toolbar = ToolbarSecondaryBinding.bind(toolbar);

      // The root must be a LinearLayout, or this cast throws after both lookups have passed.
      return new FragmentAuthFlowBinding((LinearLayout) rootView, container, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
