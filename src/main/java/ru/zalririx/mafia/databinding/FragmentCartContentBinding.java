/*
 * Holds typed references to the views of the fragment_cart_content layout, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated view straight to bind. bind
 * looks up every required child by id and wraps the place-order child in its own nested binding.
 * It builds the instance only when all sixteen child references exist and throws otherwise. The
 * root is kept private and handed out through getRoot.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentCartContentBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot to satisfy the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cartContentRv;

  @NonNull
  public final LinearLayout cartEmptyView;

  @NonNull
  public final RecyclerView cartOfferRv;

  @NonNull
  public final LinearLayout cartOffersContainer;

  @NonNull
  public final ImageView clearCart;

  /**
   * A ConstraintLayout Group, a helper that has no children of its own but references other views
   * by id so they can be shown or hidden together.
   */
  @NonNull
  public final Group notEmptyView;

  @NonNull
  public final LinearLayout personalGiftsContainer;

  @NonNull
  public final RecyclerView personalGiftsRv;

  /**
   * Not a raw view but the binding of the place-order child, built in bind by passing that child
   * to ButtonAnimatedProgressBinding.bind.
   */
  @NonNull
  public final ButtonAnimatedProgressBinding placeOrder;

  @NonNull
  public final EditText promoCode;

  @NonNull
  public final TextView promoCodeCheck;

  @NonNull
  public final LinearLayout promoContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final TextView yourDiscount;

  @NonNull
  public final LinearLayout yourDiscountContainer;

  /**
   * Private so that instances come only from bind, which passes in views it has already checked
   * for null under the root.
   */
  private FragmentCartContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cartContentRv, @NonNull LinearLayout cartEmptyView,
      @NonNull RecyclerView cartOfferRv, @NonNull LinearLayout cartOffersContainer,
      @NonNull ImageView clearCart, @NonNull Group notEmptyView,
      @NonNull LinearLayout personalGiftsContainer, @NonNull RecyclerView personalGiftsRv,
      @NonNull ButtonAnimatedProgressBinding placeOrder, @NonNull EditText promoCode,
      @NonNull TextView promoCodeCheck, @NonNull LinearLayout promoContainer,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout topView,
      @NonNull TextView yourDiscount, @NonNull LinearLayout yourDiscountContainer) {
    this.rootView = rootView;
    this.cartContentRv = cartContentRv;
    this.cartEmptyView = cartEmptyView;
    this.cartOfferRv = cartOfferRv;
    this.cartOffersContainer = cartOffersContainer;
    this.clearCart = clearCart;
    this.notEmptyView = notEmptyView;
    this.personalGiftsContainer = personalGiftsContainer;
    this.personalGiftsRv = personalGiftsRv;
    this.placeOrder = placeOrder;
    this.promoCode = promoCode;
    this.promoCodeCheck = promoCodeCheck;
    this.promoContainer = promoContainer;
    this.scrollView = scrollView;
    this.topView = topView;
    this.yourDiscount = yourDiscount;
    this.yourDiscountContainer = yourDiscountContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent: the layout is inflated without parent layout params and
   * stays detached.
   */
  @NonNull
  public static FragmentCartContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false and, when asked, attaches afterwards with addView; the
   * parent still lends its layout params during inflation. Passing attachToParent as true with a
   * null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentCartContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cart_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child under rootView in a fixed order and throws if any is absent;
   * rootView itself must be a ConstraintLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentCartContentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a break leaves the block it still holds the id of the
    // view that was not found.
    int id;
    // Any break out of this labeled block skips the return and falls through to the error path.
    // Only the first missing id in lookup order is reported: if both promoCode and topView are
    // absent, only promoCode is named.
    missingId: {
      id = R.id.cart_content_rv;
      RecyclerView cartContentRv = ViewBindings.findChildViewById(rootView, id);
      if (cartContentRv == null) {
        break missingId;
      }

      id = R.id.cart_empty_view;
      LinearLayout cartEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (cartEmptyView == null) {
        break missingId;
      }

      id = R.id.cart_offer_rv;
      RecyclerView cartOfferRv = ViewBindings.findChildViewById(rootView, id);
      if (cartOfferRv == null) {
        break missingId;
      }

      id = R.id.cart_offers_container;
      LinearLayout cartOffersContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartOffersContainer == null) {
        break missingId;
      }

      id = R.id.clearCart;
      ImageView clearCart = ViewBindings.findChildViewById(rootView, id);
      if (clearCart == null) {
        break missingId;
      }

      id = R.id.not_empty_view;
      Group notEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (notEmptyView == null) {
        break missingId;
      }

      id = R.id.personal_gifts_container;
      LinearLayout personalGiftsContainer = ViewBindings.findChildViewById(rootView, id);
      if (personalGiftsContainer == null) {
        break missingId;
      }

      id = R.id.personal_gifts_rv;
      RecyclerView personalGiftsRv = ViewBindings.findChildViewById(rootView, id);
      if (personalGiftsRv == null) {
        break missingId;
      }

      id = R.id.placeOrder;
      // Looked up as a plain View because it is the root of a nested layout, which is handed to
      // that layout's own binding below.
      View placeOrder = ViewBindings.findChildViewById(rootView, id);
      if (placeOrder == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null.
      ButtonAnimatedProgressBinding binding_placeOrder = ButtonAnimatedProgressBinding.bind(placeOrder);

      id = R.id.promoCode;
      EditText promoCode = ViewBindings.findChildViewById(rootView, id);
      if (promoCode == null) {
        break missingId;
      }

      id = R.id.promoCodeCheck;
      TextView promoCodeCheck = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeCheck == null) {
        break missingId;
      }

      id = R.id.promo_container;
      LinearLayout promoContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_view;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.yourDiscount;
      TextView yourDiscount = ViewBindings.findChildViewById(rootView, id);
      if (yourDiscount == null) {
        break missingId;
      }

      id = R.id.yourDiscountContainer;
      LinearLayout yourDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (yourDiscountContainer == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new FragmentCartContentBinding((ConstraintLayout) rootView, cartContentRv,
          cartEmptyView, cartOfferRv, cartOffersContainer, clearCart, notEmptyView,
          personalGiftsContainer, personalGiftsRv, binding_placeOrder, promoCode, promoCodeCheck,
          promoContainer, scrollView, topView, yourDiscount, yourDiscountContainer);
    }
    // getResourceName returns the package:type/entry form, e.g.
    // "ru.zalririx.mafia:id/promoCode", so the message identifies the view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
