/*
 * Binds the tab layout: a DrawerLayout root holding a fragment container, a navigation view and a
 * nested main content layout that is bound through FragmentMainBinding. inflate builds the tree
 * and passes its root to bind, which checks the three children in a fixed order and throws on the
 * first one missing, so an instance never holds an unfound child.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ru.zalririx.mafia.R;

public final class FragmentTabBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FragmentContainerView drawerFragment;

  /**
   * Same object as the root view; it is taken from the root by a cast rather than looked up.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Nested binding for the included main content, so that layout's views are reached through this
   * field.
   */
  @NonNull
  public final FragmentMainBinding mainContent;

  @NonNull
  public final NavigationView navViewDrawer;

  private FragmentTabBinding(@NonNull DrawerLayout rootView,
      @NonNull FragmentContainerView drawerFragment, @NonNull DrawerLayout drawerLayout,
      @NonNull FragmentMainBinding mainContent, @NonNull NavigationView navViewDrawer) {
    this.rootView = rootView;
    this.drawerFragment = drawerFragment;
    this.drawerLayout = drawerLayout;
    this.mainContent = mainContent;
    this.navViewDrawer = navViewDrawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawer_fragment;
      FragmentContainerView drawerFragment = ViewBindings.findChildViewById(rootView, id);
      if (drawerFragment == null) {
        break missingId;
      }

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The included layout is looked up as a plain View and handed to FragmentMainBinding.bind,
      // which builds the nested binding.
      id = R.id.main_content;
      View mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }
      FragmentMainBinding binding_mainContent = FragmentMainBinding.bind(mainContent);

      id = R.id.nav_view_drawer;
      NavigationView navViewDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navViewDrawer == null) {
        break missingId;
      }

      return new FragmentTabBinding((DrawerLayout) rootView, drawerFragment, drawerLayout,
          binding_mainContent, navViewDrawer);
    }
    // getResourceName turns the id of the failed lookup into its full resource name, so a missing
    // navigation view, for example, is reported by its nav_view_drawer entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
