/*
 * Binds the fragment_offer_details layout, whose NestedScrollView root holds a MotionLayout, a
 * ShapeableImageView, two TextViews, a divider View, a RecyclerView, a ProgressBar and a
 * FrameLayout. inflate creates the view tree unattached, optionally adds it to a parent and calls
 * bind, which checks the eight children in a fixed order. The root is exposed twice, by getRoot()
 * and by the nestedScrollView field, and both hold the same object.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalririx.mafia.R;

public final class FragmentOfferDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final MotionLayout motionLayout;

  /**
   * Not a separate child: bind assigns it from the cast root, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final View productsDivider;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final TextView productsTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout recyclerViewContainer;

  private FragmentOfferDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView description, @NonNull ShapeableImageView image,
      @NonNull MotionLayout motionLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull View productsDivider, @NonNull RecyclerView productsList,
      @NonNull TextView productsTitle, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout recyclerViewContainer) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.motionLayout = motionLayout;
    this.nestedScrollView = nestedScrollView;
    this.productsDivider = productsDivider;
    this.productsList = productsList;
    this.productsTitle = productsTitle;
    this.progressBar = progressBar;
    this.recyclerViewContainer = recyclerViewContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so the returned root is the
    // NestedScrollView itself, which bind then casts; a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_offer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id assignment comes before its lookup. If progress_bar is missing, for example, id is
    // left at R.id.progress_bar after description, image, motion_layout, productsDivider,
    // productsList and productsTitle were all found.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      // The root view is cast rather than looked up, because the child search starts below
      // rootView; this step never jumps to the throw.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.productsDivider;
      View productsDivider = ViewBindings.findChildViewById(rootView, id);
      if (productsDivider == null) {
        break missingId;
      }

      id = R.id.productsList;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.productsTitle;
      TextView productsTitle = ViewBindings.findChildViewById(rootView, id);
      if (productsTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Final lookup; the return below is reached only after all eight children are non-null.
      id = R.id.recycler_view_container;
      FrameLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      // The binding is built only once the full set has resolved, so no field of a returned
      // instance is ever null.
      return new FragmentOfferDetailsBinding((NestedScrollView) rootView, description, image,
          motionLayout, nestedScrollView, productsDivider, productsList, productsTitle, progressBar,
          recyclerViewContainer);
    }
    // Turns the failing int ID back into its resource name for the exception text; this runs only
    // after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
