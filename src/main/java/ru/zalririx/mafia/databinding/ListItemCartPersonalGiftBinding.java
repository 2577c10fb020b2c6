/*
 * Binds the personal gift row in the cart: a ConstraintLayout root with nine required children,
 * including a check box, a CounterButton, an image, text views, a Barrier, a divider and a nested
 * expanded group. inflate builds the row and passes its root to bind. bind looks up each child in
 * turn and throws on the first one missing, so an instance never holds an unfound view. The fields
 * are final and set once in the private constructor.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.CounterButton;

public final class ListItemCartPersonalGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availableQtyTv;

  /**
   * The Barrier is a ConstraintLayout helper, but it is still a required view, so the row fails to
   * bind if it is absent.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialCheckBox checkButton;

  /**
   * CounterButton is an app widget. The lookup's generic return type is inferred from this
   * declared type, so a view of another class under this id throws ClassCastException.
   */
  @NonNull
  public final CounterButton counterBtn;

  @NonNull
  public final View divider;

  /**
   * Nested ConstraintLayout child; it is found by id like the others and exposed as a plain
   * layout.
   */
  @NonNull
  public final ConstraintLayout expandedGroup;

  @NonNull
  public final ShapeableImageView giftIv;

  @NonNull
  public final TextView productCompositionTv;

  @NonNull
  public final TextView productTitleTv;

  private ListItemCartPersonalGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availableQtyTv, @NonNull Barrier barrier,
      @NonNull MaterialCheckBox checkButton, @NonNull CounterButton counterBtn,
      @NonNull View divider, @NonNull ConstraintLayout expandedGroup,
      @NonNull ShapeableImageView giftIv, @NonNull TextView productCompositionTv,
      @NonNull TextView productTitleTv) {
    this.rootView = rootView;
    this.availableQtyTv = availableQtyTv;
    this.barrier = barrier;
    this.checkButton = checkButton;
    this.counterBtn = counterBtn;
    this.divider = divider;
    this.expandedGroup = expandedGroup;
    this.giftIv = giftIv;
    this.productCompositionTv = productCompositionTv;
    this.productTitleTv = productTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCartPersonalGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCartPersonalGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the row root, not the parent, comes back for bind; with
    // attachToParent true it is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_cart_personal_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCartPersonalGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and id is updated before each one so the message after a break
      // names the view that failed. For example, a missing check_button is reported even if later
      // views are also absent.
      id = R.id.available_qty_tv;
      TextView availableQtyTv = ViewBindings.findChildViewById(rootView, id);
      if (availableQtyTv == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.check_button;
      MaterialCheckBox checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.counter_btn;
      CounterButton counterBtn = ViewBindings.findChildViewById(rootView, id);
      if (counterBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expanded_group;
      ConstraintLayout expandedGroup = ViewBindings.findChildViewById(rootView, id);
      if (expandedGroup == null) {
        break missingId;
      }

      id = R.id.gift_iv;
      ShapeableImageView giftIv = ViewBindings.findChildViewById(rootView, id);
      if (giftIv == null) {
        break missingId;
      }

      id = R.id.product_composition_tv;
      TextView productCompositionTv = ViewBindings.findChildViewById(rootView, id);
      if (productCompositionTv == null) {
        break missingId;
      }

      id = R.id.product_title_tv;
      TextView productTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (productTitleTv == null) {
        break missingId;
      }

      return new ListItemCartPersonalGiftBinding((ConstraintLayout) rootView, availableQtyTv,
          barrier, checkButton, counterBtn, divider, expandedGroup, giftIv, productCompositionTv,
          productTitleTv);
    }
    // Every break from the block lands here, and only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
