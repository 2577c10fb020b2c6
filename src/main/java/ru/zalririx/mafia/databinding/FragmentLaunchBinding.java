/*
 * Binds the fragment_launch layout, whose root is a MotionLayout, to an ImageView, a LinearLayout
 * container, a ProgressBar and two TextViews. bind looks up these five children by id. It takes
 * the motionLayout reference from the root itself rather than by lookup, so getRoot and
 * motionLayout return the same object. Any missing child ends in a NullPointerException naming its
 * resource id.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentLaunchBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView appNameIv;

  @NonNull
  public final LinearLayout cityChangeContainer;

  @NonNull
  public final ProgressBar loaderProgress;

  /**
   * Same instance as rootView, assigned in bind from the root rather than found as a child.
   */
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final TextView nearestCityBtn;

  @NonNull
  public final TextView showCityListBtn;

  private FragmentLaunchBinding(@NonNull MotionLayout rootView, @NonNull ImageView appNameIv,
      @NonNull LinearLayout cityChangeContainer, @NonNull ProgressBar loaderProgress,
      @NonNull MotionLayout motionLayout, @NonNull TextView nearestCityBtn,
      @NonNull TextView showCityListBtn) {
    this.rootView = rootView;
    this.appNameIv = appNameIv;
    this.cityChangeContainer = cityChangeContainer;
    this.loaderProgress = loaderProgress;
    this.motionLayout = motionLayout;
    this.nearestCityBtn = nearestCityBtn;
    this.showCityListBtn = showCityListBtn;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true the root is added by hand, and
    // a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaunchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_name_iv;
      ImageView appNameIv = ViewBindings.findChildViewById(rootView, id);
      if (appNameIv == null) {
        break missingId;
      }

      id = R.id.city_change_container;
      LinearLayout cityChangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (cityChangeContainer == null) {
        break missingId;
      }

      id = R.id.loaderProgress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      // No lookup: the root is the MotionLayout, so it is cast directly, which throws
      // ClassCastException for any other root type. id is left unchanged because nothing can be
      // missing at this step.
      MotionLayout motionLayout = (MotionLayout) rootView;

      // Lookups resume after the root cast; a failure here reports nearest_city_btn.
      id = R.id.nearest_city_btn;
      TextView nearestCityBtn = ViewBindings.findChildViewById(rootView, id);
      if (nearestCityBtn == null) {
        break missingId;
      }

      id = R.id.show_city_list_btn;
      TextView showCityListBtn = ViewBindings.findChildViewById(rootView, id);
      if (showCityListBtn == null) {
        break missingId;
      }

      return new FragmentLaunchBinding((MotionLayout) rootView, appNameIv, cityChangeContainer,
          loaderProgress, motionLayout, nearestCityBtn, showCityListBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
