/*
 * Gives typed access to the three children of the fragment_catalog_pager layout: a ProgressBar, a
 * ViewPager2 and a TabLayout. inflate loads the layout and delegates to bind. bind looks each
 * child up by id and returns a binding only when all three are found; otherwise it throws with the
 * missing id's resource name.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import ru.zalririx.mafia.R;

public final class FragmentCatalogPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loaderProgress;

  @NonNull
  public final ViewPager2 productsPager;

  @NonNull
  public final TabLayout tabs;

  private FragmentCatalogPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loaderProgress, @NonNull ViewPager2 productsPager,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.loaderProgress = loaderProgress;
    this.productsPager = productsPager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the inflated root is returned; attaching is done by
    // hand below, which throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_catalog_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogPagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order loaderProgress, productsPager, tabs; the first null breaks out with
    // id still set to that view's id.
    missingId: {
      id = R.id.loaderProgress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      id = R.id.productsPager;
      ViewPager2 productsPager = ViewBindings.findChildViewById(rootView, id);
      if (productsPager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentCatalogPagerBinding((ConstraintLayout) rootView, loaderProgress,
          productsPager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
