/*
 * Binds the fragment_maps_flow layout: a ConstraintLayout root with a FragmentContainerView, two
 * TextViews each paired with a plain View of matching name, and two LinearLayouts. The inflate
 * overloads inflate the layout unattached, optionally add the root to a parent and pass it to
 * bind. bind resolves the seven children in order and builds the binding only if none is missing.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentMapsFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final TextView delivery;

  /**
   * Typed as plain View, so callers get only View methods unless they cast; the lookup accepts any
   * view type with this ID.
   */
  @NonNull
  public final View deliverySelected;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final LinearLayout rowUnderlineContainer;

  @NonNull
  public final TextView selfCatering;

  @NonNull
  public final View selfCateringSelected;

  private FragmentMapsFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView container, @NonNull TextView delivery,
      @NonNull View deliverySelected, @NonNull LinearLayout rowContainer,
      @NonNull LinearLayout rowUnderlineContainer, @NonNull TextView selfCatering,
      @NonNull View selfCateringSelected) {
    this.rootView = rootView;
    this.container = container;
    this.delivery = delivery;
    this.deliverySelected = deliverySelected;
    this.rowContainer = rowContainer;
    this.rowUnderlineContainer = rowUnderlineContainer;
    this.selfCatering = selfCatering;
    this.selfCateringSelected = selfCateringSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the inflated root has no parent to resolve layout params
    // against and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attaching happens through the explicit
    // addView, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_maps_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsFlowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups stop at the first null. If delivery is present but deliverySelected is not, id
    // still equals R.id.deliverySelected when the break jumps to the throw.
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.delivery;
      TextView delivery = ViewBindings.findChildViewById(rootView, id);
      if (delivery == null) {
        break missingId;
      }

      id = R.id.deliverySelected;
      View deliverySelected = ViewBindings.findChildViewById(rootView, id);
      if (deliverySelected == null) {
        break missingId;
      }

      id = R.id.row_container;
      LinearLayout rowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.row_underline_container;
      LinearLayout rowUnderlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowUnderlineContainer == null) {
        break missingId;
      }

      id = R.id.selfCatering;
      TextView selfCatering = ViewBindings.findChildViewById(rootView, id);
      if (selfCatering == null) {
        break missingId;
      }

      id = R.id.selfCateringSelected;
      View selfCateringSelected = ViewBindings.findChildViewById(rootView, id);
      if (selfCateringSelected == null) {
        break missingId;
      }

      return new FragmentMapsFlowBinding((ConstraintLayout) rootView, container, delivery,
          deliverySelected, rowContainer, rowUnderlineContainer, selfCatering, selfCateringSelected);
    }
    // This line runs only after a break, so id is always the ID of a view that findChildViewById
    // could not find under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
