/*
 * Binds the fragment_product layout, whose root is a ConstraintLayout, to fields for its image,
 * text views, scroll container, two LinearLayouts and an included section with id bottom. bind
 * checks nine ids in order and wraps the bottom view in AddToCartBottomBinding. It reuses the root
 * as motionLayout instead of looking that up, so motionLayout and getRoot return the same object.
 * Any missing id stops the lookups and produces an exception naming it.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the view under id bottom; its inner views are reached through this object,
   * not as fields here.
   */
  @NonNull
  public final AddToCartBottomBinding bottom;

  @NonNull
  public final TextView composition;

  @NonNull
  public final ImageView image;

  /**
   * Same object as rootView; no separate child with this id is searched for.
   */
  @NonNull
  public final ConstraintLayout motionLayout;

  @NonNull
  public final NestedScrollView nested;

  @NonNull
  public final TextView productId;

  @NonNull
  public final LinearLayout segmentedControlContainer;

  @NonNull
  public final TextView toppings;

  @NonNull
  public final TextView weight;

  @NonNull
  public final LinearLayout weightToppCont;

  private FragmentProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddToCartBottomBinding bottom, @NonNull TextView composition,
      @NonNull ImageView image, @NonNull ConstraintLayout motionLayout,
      @NonNull NestedScrollView nested, @NonNull TextView productId,
      @NonNull LinearLayout segmentedControlContainer, @NonNull TextView toppings,
      @NonNull TextView weight, @NonNull LinearLayout weightToppCont) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.composition = composition;
    this.image = image;
    this.motionLayout = motionLayout;
    this.nested = nested;
    this.productId = productId;
    this.segmentedControlContainer = segmentedControlContainer;
    this.toppings = toppings;
    this.weight = weight;
    this.weightToppCont = weightToppCont;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflater layout params for the root, while attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups. It is therefore built even if
      // a later view turns out to be missing and the method throws.
      AddToCartBottomBinding binding_bottom = AddToCartBottomBinding.bind(bottom);

      id = R.id.composition;
      TextView composition = ViewBindings.findChildViewById(rootView, id);
      if (composition == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot fail and leaves id unchanged; a
      // missing nested or later view is still reported under its own id.
      ConstraintLayout motionLayout = (ConstraintLayout) rootView;

      id = R.id.nested;
      NestedScrollView nested = ViewBindings.findChildViewById(rootView, id);
      if (nested == null) {
        break missingId;
      }

      id = R.id.productId;
      TextView productId = ViewBindings.findChildViewById(rootView, id);
      if (productId == null) {
        break missingId;
      }

      // Id segmented_control_container maps to field segmentedControlContainer, and
      // weight_topp_cont below to weightToppCont: underscores are dropped and the following letter
      // capitalised.
      id = R.id.segmented_control_container;
      LinearLayout segmentedControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (segmentedControlContainer == null) {
        break missingId;
      }

      id = R.id.toppings;
      TextView toppings = ViewBindings.findChildViewById(rootView, id);
      if (toppings == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      id = R.id.weight_topp_cont;
      LinearLayout weightToppCont = ViewBindings.findChildViewById(rootView, id);
      if (weightToppCont == null) {
        break missingId;
      }

      // Reached only when all nine id lookups succeeded; the root cast requires a ConstraintLayout
      // root or throws ClassCastException.
      return new FragmentProductBinding((ConstraintLayout) rootView, binding_bottom, composition,
          image, motionLayout, nested, productId, segmentedControlContainer, toppings, weight,
          weightToppCont);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
