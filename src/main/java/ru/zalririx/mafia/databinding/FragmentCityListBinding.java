/*
 * Binds the fragment_city_list layout, whose root is a LinearLayout, to a RecyclerView of cities
 * and an included secondary toolbar. bind checks citiesList first, then city_toolbar, and wraps
 * the toolbar in ToolbarSecondaryBinding. The first child found missing is reported by resource
 * name in a NullPointerException.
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

public final class FragmentCityListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView citiesList;

  @NonNull
  public final ToolbarSecondaryBinding cityToolbar;

  private FragmentCityListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView citiesList, @NonNull ToolbarSecondaryBinding cityToolbar) {
    this.rootView = rootView;
    this.citiesList = citiesList;
    this.cityToolbar = cityToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static FragmentCityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a given parent only supplies layout params, unless attachToParent
    // triggers the addView below.
    View root = inflater.inflate(R.layout.fragment_city_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCityListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.citiesList;
      RecyclerView citiesList = ViewBindings.findChildViewById(rootView, id);
      if (citiesList == null) {
        break missingId;
      }

      id = R.id.city_toolbar;
      View cityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cityToolbar == null) {
        break missingId;
      }
      ToolbarSecondaryBinding binding_cityToolbar = ToolbarSecondaryBinding.bind(cityToolbar);

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new FragmentCityListBinding((LinearLayout) rootView, citiesList, binding_cityToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
