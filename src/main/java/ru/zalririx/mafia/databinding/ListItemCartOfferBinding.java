/*
 * Binds the cart offer row: a LinearLayout root with a check box, a title, a divider and a
 * placeholder layout. inflate builds the row and passes its root to bind. bind looks up the
 * children in the order check_button, promo_product_groups_placeholder, sc_promo_divider,
 * title_text_view and throws on the first missing one. promoBaseLayout is not looked up, because
 * it is the root itself.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import ru.zalririx.mafia.R;

public final class ListItemCartOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkButton;

  /**
   * Same object as rootView and getRoot, taken by a cast rather than a lookup.
   */
  @NonNull
  public final LinearLayout promoBaseLayout;

  /**
   * Child layout found by id; the binding holds only the reference and adds nothing to it.
   */
  @NonNull
  public final LinearLayout promoProductGroupsPlaceholder;

  @NonNull
  public final View scPromoDivider;

  @NonNull
  public final TextView titleTextView;

  private ListItemCartOfferBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkButton, @NonNull LinearLayout promoBaseLayout,
      @NonNull LinearLayout promoProductGroupsPlaceholder, @NonNull View scPromoDivider,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkButton = checkButton;
    this.promoBaseLayout = promoBaseLayout;
    this.promoProductGroupsPlaceholder = promoProductGroupsPlaceholder;
    this.scPromoDivider = scPromoDivider;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCartOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCartOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the row root for bind; attaching, if requested, is
    // done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_cart_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCartOfferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check_button;
      MaterialCheckBox checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      // There is no lookup here, so this step can never trigger the break; the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout promoBaseLayout = (LinearLayout) rootView;

      id = R.id.promo_product_groups_placeholder;
      LinearLayout promoProductGroupsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (promoProductGroupsPlaceholder == null) {
        break missingId;
      }

      id = R.id.sc_promo_divider;
      View scPromoDivider = ViewBindings.findChildViewById(rootView, id);
      if (scPromoDivider == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ListItemCartOfferBinding((LinearLayout) rootView, checkButton, promoBaseLayout,
          promoProductGroupsPlaceholder, scPromoDivider, titleTextView);
    }
    // Resolves the numeric id of the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
