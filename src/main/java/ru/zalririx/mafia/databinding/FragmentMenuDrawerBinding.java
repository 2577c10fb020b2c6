/*
 * Binds the fragment_menu_drawer layout, whose FrameLayout root holds LinearLayouts and TextViews
 * and is also exposed as contentDrawer. Callers inflate or bind. bind looks up seven children by
 * ID in a fixed order and throws, naming the first one missing. Otherwise it wraps them all
 * together with the root.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentMenuDrawerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout changeCity;

  @NonNull
  public final TextView cityLbl;

  /**
   * The same object as rootView: bind fills it by casting the root, so getRoot() and contentDrawer
   * refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout contentDrawer;

  @NonNull
  public final LinearLayout delivery;

  @NonNull
  public final LinearLayout news;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final TextView phoneLbl;

  @NonNull
  public final LinearLayout socialLinks;

  private FragmentMenuDrawerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout changeCity, @NonNull TextView cityLbl,
      @NonNull FrameLayout contentDrawer, @NonNull LinearLayout delivery,
      @NonNull LinearLayout news, @NonNull LinearLayout phoneContainer,
      @NonNull TextView phoneLbl, @NonNull LinearLayout socialLinks) {
    this.rootView = rootView;
    this.changeCity = changeCity;
    this.cityLbl = cityLbl;
    this.contentDrawer = contentDrawer;
    this.delivery = delivery;
    this.news = news;
    this.phoneContainer = phoneContainer;
    this.phoneLbl = phoneLbl;
    this.socialLinks = socialLinks;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the returned view is the layout root; the parent,
    // if given, only supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.fragment_menu_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuDrawerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of lookups decides which ID the exception names: changeCity is checked first,
      // then cityLbl, delivery, news, phoneContainer, phoneLbl and socialLinks.
      id = R.id.changeCity;
      LinearLayout changeCity = ViewBindings.findChildViewById(rootView, id);
      if (changeCity == null) {
        break missingId;
      }

      id = R.id.cityLbl;
      TextView cityLbl = ViewBindings.findChildViewById(rootView, id);
      if (cityLbl == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the child lookup searches under rootView and
      // would not match the root's own ID. This step cannot break out to the throw; it can only
      // fail the cast.
      FrameLayout contentDrawer = (FrameLayout) rootView;

      id = R.id.delivery;
      LinearLayout delivery = ViewBindings.findChildViewById(rootView, id);
      if (delivery == null) {
        break missingId;
      }

      id = R.id.news;
      LinearLayout news = ViewBindings.findChildViewById(rootView, id);
      if (news == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phoneLbl;
      TextView phoneLbl = ViewBindings.findChildViewById(rootView, id);
      if (phoneLbl == null) {
        break missingId;
      }

      id = R.id.socialLinks;
      LinearLayout socialLinks = ViewBindings.findChildViewById(rootView, id);
      if (socialLinks == null) {
        break missingId;
      }

      // rootView is cast twice, here and for contentDrawer above, so the same FrameLayout ends up
      // in both the private root and the public field.
      return new FragmentMenuDrawerBinding((FrameLayout) rootView, changeCity, cityLbl,
          contentDrawer, delivery, news, phoneContainer, phoneLbl, socialLinks);
    }
    // Reached only by a break from one of the seven lookups; id names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
