/*
 * Wraps the features layout, a LinearLayout root holding five ImageViews, in an object with one
 * typed field per image plus the root. Both inflate overloads end in bind, which checks the five
 * ids in declaration order. It stops at the first id missing from the tree and throws with that
 * id's resource name. The object is built only when all five ids are found.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FeaturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the private root: bind assigns both from the one rootView, so
   * container and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView featureAction;

  @NonNull
  public final ImageView featureFitness;

  @NonNull
  public final ImageView featureHot;

  @NonNull
  public final ImageView featureNewMark;

  @NonNull
  public final ImageView featureVegetarian;

  private FeaturesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView featureAction, @NonNull ImageView featureFitness,
      @NonNull ImageView featureHot, @NonNull ImageView featureNewMark,
      @NonNull ImageView featureVegetarian) {
    this.rootView = rootView;
    this.container = container;
    this.featureAction = featureAction;
    this.featureFitness = featureFitness;
    this.featureHot = featureHot;
    this.featureNewMark = featureNewMark;
    this.featureVegetarian = featureVegetarian;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind needs; with
    // attachToParent true the parent must not be null.
    View view = inflater.inflate(R.layout.features, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FeaturesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      // The root serves as container without a lookup, so it can never take the missing-id path; a
      // root that is not a LinearLayout throws ClassCastException here, before any child is
      // searched.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.featureAction;
      ImageView featureAction = ViewBindings.findChildViewById(rootView, id);
      if (featureAction == null) {
        break missingId;
      }

      id = R.id.featureFitness;
      ImageView featureFitness = ViewBindings.findChildViewById(rootView, id);
      if (featureFitness == null) {
        break missingId;
      }

      id = R.id.featureHot;
      ImageView featureHot = ViewBindings.findChildViewById(rootView, id);
      if (featureHot == null) {
        break missingId;
      }

      // Example: if only featureNewMark is absent, the first three lookups succeed and id stays at
      // R.id.featureNewMark. The break then skips featureVegetarian, and the exception names
      // featureNewMark.
      id = R.id.featureNewMark;
      ImageView featureNewMark = ViewBindings.findChildViewById(rootView, id);
      if (featureNewMark == null) {
        break missingId;
      }

      id = R.id.featureVegetarian;
      ImageView featureVegetarian = ViewBindings.findChildViewById(rootView, id);
      if (featureVegetarian == null) {
        break missingId;
      }

      return new FeaturesBinding((LinearLayout) rootView, container, featureAction, featureFitness,
          featureHot, featureNewMark, featureVegetarian);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
