/*
 * Gives the checkout screen typed access to the inputs, radio buttons, containers and buttons of
 * its layout. The inflate overloads create the layout and pass its root to bind. bind looks up
 * each child by ID in field order, wraps the date-time include in a ButtonDateTimeBinding, and
 * constructs the holder only if every lookup succeeded. One absent ID ends binding with a
 * NullPointerException naming that ID, so a layout edit that drops or renames a view fails on the
 * first bind.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.CounterButton;

/**
 * Final and built only through bind, so a caller holding an instance knows every field below
 * refers to a view that was present in the inflated layout.
 */
public final class FragmentOrderCheckoutBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the view it receives to FrameLayout, so a layout with a
   * different root type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each edit text here is paired with a separate TextInputLayout field such as apartmentTIL; both
   * are looked up by their own IDs, so removing either from the layout breaks binding.
   */
  @NonNull
  public final TextInputEditText apartment;

  @NonNull
  public final TextInputLayout apartmentTIL;

  /**
   * asap and specificTime are RadioButtons located individually by ID; this holder does not group
   * them or track which one is checked.
   */
  @NonNull
  public final RadioButton asap;

  /**
   * Typed FrameLayout, the class of the view bound from blocking_progress_bar; if that layout
   * element's class changes, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout blockingProgressBar;

  /**
   * The payment RadioButtons cardCourier, cardOnline, cashCourier and googlePay are bound
   * independently of paymentTypeSelector, the RadioGroup field; no link between them is checked
   * here.
   */
  @NonNull
  public final RadioButton cardCourier;

  @NonNull
  public final RadioButton cardOnline;

  @NonNull
  public final RadioButton cashCourier;

  @NonNull
  public final TextInputEditText changeFrom;

  @NonNull
  public final ConstraintLayout changeFromContainer;

  @NonNull
  public final TextView changeFromLabel;

  @NonNull
  public final TextInputLayout changeFromTIL;

  @NonNull
  public final ImageView chooseAddressOnMap;

  @NonNull
  public final TextInputEditText comment;

  @NonNull
  public final TextInputLayout commentTil;

  @NonNull
  public final ConstraintLayout cutleryContainer;

  @NonNull
  public final TextView cutleryLabel;

  /**
   * A nested binding, not a View: bind finds the view under date_time_btns and stores what
   * ButtonDateTimeBinding.bind returns for it.
   */
  @NonNull
  public final ButtonDateTimeBinding dateTimeBtns;

  @NonNull
  public final ConstraintLayout deliveryAddressContainer;

  @NonNull
  public final LinearLayout deliveryCostContainer;

  @NonNull
  public final TextView deliveryCostView;

  @NonNull
  public final LinearLayout deliveryTimeContainer;

  @NonNull
  public final TextInputEditText entrance;

  @NonNull
  public final TextInputLayout entranceTil;

  @NonNull
  public final TextInputLayout firstLineAddressTil;

  /**
   * The address entry is a MaterialAutoCompleteTextView, while its wrapper firstLineAddressTil is
   * a TextInputLayout; the two IDs differ only in their til and tv suffixes.
   */
  @NonNull
  public final MaterialAutoCompleteTextView firstLineAddressTv;

  @NonNull
  public final TextInputEditText floorEditText;

  @NonNull
  public final TextInputLayout floorTil;

  @NonNull
  public final RadioButton googlePay;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameTIL;

  @NonNull
  public final LinearLayout paymentTypeContainer;

  @NonNull
  public final RadioGroup paymentTypeSelector;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout phoneTIL;

  /**
   * MaterialButton bound from placeOrder; no click handling is attached here, so callers must wire
   * it after binding.
   */
  @NonNull
  public final MaterialButton placeOrder;

  /**
   * CounterButton is this app's own view class; bind locates it by ID like the platform widgets
   * and adds no setup of its own.
   */
  @NonNull
  public final CounterButton plusMinusContainer;

  /**
   * NestedScrollView bound from scroll_view; this class only stores it, so any scrolling to a
   * field is up to callers.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextInputEditText selfCateringInput;

  @NonNull
  public final ImageView selfCateringShowMapBtn;

  @NonNull
  public final RadioButton specificTime;

  @NonNull
  public final LinearLayout takeAwayAddressContainer;

  /**
   * Plain TextView under the ID time, separate from the asap and specificTime radio buttons and
   * from the date-time include.
   */
  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout totalCostContainer;

  @NonNull
  public final TextView totalCostView;

  /**
   * Takes the root followed by each child in field order; it only stores references and does no
   * null checks of its own, relying on bind to have rejected missing views.
   */
  private FragmentOrderCheckoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText apartment, @NonNull TextInputLayout apartmentTIL,
      @NonNull RadioButton asap, @NonNull FrameLayout blockingProgressBar,
      @NonNull RadioButton cardCourier, @NonNull RadioButton cardOnline,
      @NonNull RadioButton cashCourier, @NonNull TextInputEditText changeFrom,
      @NonNull ConstraintLayout changeFromContainer, @NonNull TextView changeFromLabel,
      @NonNull TextInputLayout changeFromTIL, @NonNull ImageView chooseAddressOnMap,
      @NonNull TextInputEditText comment, @NonNull TextInputLayout commentTil,
      @NonNull ConstraintLayout cutleryContainer, @NonNull TextView cutleryLabel,
      @NonNull ButtonDateTimeBinding dateTimeBtns,
      @NonNull ConstraintLayout deliveryAddressContainer,
      @NonNull LinearLayout deliveryCostContainer, @NonNull TextView deliveryCostView,
      @NonNull LinearLayout deliveryTimeContainer, @NonNull TextInputEditText entrance,
      @NonNull TextInputLayout entranceTil, @NonNull TextInputLayout firstLineAddressTil,
      @NonNull MaterialAutoCompleteTextView firstLineAddressTv,
      @NonNull TextInputEditText floorEditText, @NonNull TextInputLayout floorTil,
      @NonNull RadioButton googlePay, @NonNull TextInputEditText nameInput,
      @NonNull TextInputLayout nameTIL, @NonNull LinearLayout paymentTypeContainer,
      @NonNull RadioGroup paymentTypeSelector, @NonNull TextInputEditText phoneInput,
      @NonNull TextInputLayout phoneTIL, @NonNull MaterialButton placeOrder,
      @NonNull CounterButton plusMinusContainer, @NonNull NestedScrollView scrollView,
      @NonNull TextInputEditText selfCateringInput, @NonNull ImageView selfCateringShowMapBtn,
      @NonNull RadioButton specificTime, @NonNull LinearLayout takeAwayAddressContainer,
      @NonNull TextView time, @NonNull LinearLayout totalCostContainer,
      @NonNull TextView totalCostView) {
    // Assignment order carries no meaning; every field is final and set exactly once here.
    this.rootView = rootView;
    this.apartment = apartment;
    this.apartmentTIL = apartmentTIL;
    this.asap = asap;
    this.blockingProgressBar = blockingProgressBar;
    this.cardCourier = cardCourier;
    this.cardOnline = cardOnline;
    this.cashCourier = cashCourier;
    this.changeFrom = changeFrom;
    this.changeFromContainer = changeFromContainer;
    this.changeFromLabel = changeFromLabel;
    this.changeFromTIL = changeFromTIL;
    this.chooseAddressOnMap = chooseAddressOnMap;
    this.comment = comment;
    this.commentTil = commentTil;
    this.cutleryContainer = cutleryContainer;
    this.cutleryLabel = cutleryLabel;
    this.dateTimeBtns = dateTimeBtns;
    this.deliveryAddressContainer = deliveryAddressContainer;
    this.deliveryCostContainer = deliveryCostContainer;
    this.deliveryCostView = deliveryCostView;
    this.deliveryTimeContainer = deliveryTimeContainer;
    this.entrance = entrance;
    this.entranceTil = entranceTil;
    this.firstLineAddressTil = firstLineAddressTil;
    this.firstLineAddressTv = firstLineAddressTv;
    this.floorEditText = floorEditText;
    this.floorTil = floorTil;
    this.googlePay = googlePay;
    this.nameInput = nameInput;
    this.nameTIL = nameTIL;
    this.paymentTypeContainer = paymentTypeContainer;
    this.paymentTypeSelector = paymentTypeSelector;
    this.phoneInput = phoneInput;
    this.phoneTIL = phoneTIL;
    this.placeOrder = placeOrder;
    this.plusMinusContainer = plusMinusContainer;
    this.scrollView = scrollView;
    this.selfCateringInput = selfCateringInput;
    this.selfCateringShowMapBtn = selfCateringShowMapBtn;
    this.specificTime = specificTime;
    this.takeAwayAddressContainer = takeAwayAddressContainer;
    this.time = time;
    this.totalCostContainer = totalCostContainer;
    this.totalCostView = totalCostView;
  }

  /**
   * Returns the FrameLayout given to bind, narrowing the View return type declared by ViewBinding.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attach set to false lets the inflater build layout params for the
    // parent, while attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_order_checkout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with null, this addView call
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view is reported even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOrderCheckoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, when a break leaves the block, it still
      // names the view that was not found.
      id = R.id.apartment;
      // findChildViewById is generic, so the target type comes from this assignment; if the view
      // under the ID has another class, the implicit cast here throws ClassCastException rather
      // than the NullPointerException below.
      TextInputEditText apartment = ViewBindings.findChildViewById(rootView, id);
      if (apartment == null) {
        break missingId;
      }

      id = R.id.apartmentTIL;
      TextInputLayout apartmentTIL = ViewBindings.findChildViewById(rootView, id);
      if (apartmentTIL == null) {
        break missingId;
      }

      id = R.id.asap;
      RadioButton asap = ViewBindings.findChildViewById(rootView, id);
      if (asap == null) {
        break missingId;
      }

      // Field names are the camel-case form of the IDs, so blocking_progress_bar becomes
      // blockingProgressBar, while IDs already in camel case, such as cardCourier, keep their
      // spelling.
      id = R.id.blocking_progress_bar;
      FrameLayout blockingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (blockingProgressBar == null) {
        break missingId;
      }

      id = R.id.cardCourier;
      RadioButton cardCourier = ViewBindings.findChildViewById(rootView, id);
      if (cardCourier == null) {
        break missingId;
      }

      id = R.id.cardOnline;
      RadioButton cardOnline = ViewBindings.findChildViewById(rootView, id);
      if (cardOnline == null) {
        break missingId;
      }

      id = R.id.cashCourier;
      RadioButton cashCourier = ViewBindings.findChildViewById(rootView, id);
      if (cashCourier == null) {
        break missingId;
      }

      id = R.id.changeFrom;
      TextInputEditText changeFrom = ViewBindings.findChildViewById(rootView, id);
      if (changeFrom == null) {
        break missingId;
      }

      // Containers such as changeFromContainer are bound alongside the inputs they hold, so
      // callers can reach a whole group through one field.
      id = R.id.changeFromContainer;
      ConstraintLayout changeFromContainer = ViewBindings.findChildViewById(rootView, id);
      if (changeFromContainer == null) {
        break missingId;
      }

      id = R.id.change_from_label;
      TextView changeFromLabel = ViewBindings.findChildViewById(rootView, id);
      if (changeFromLabel == null) {
        break missingId;
      }

      id = R.id.changeFromTIL;
      TextInputLayout changeFromTIL = ViewBindings.findChildViewById(rootView, id);
      if (changeFromTIL == null) {
        break missingId;
      }

      id = R.id.chooseAddressOnMap;
      ImageView chooseAddressOnMap = ViewBindings.findChildViewById(rootView, id);
      if (chooseAddressOnMap == null) {
        break missingId;
      }

      id = R.id.comment;
      TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_til;
      TextInputLayout commentTil = ViewBindings.findChildViewById(rootView, id);
      if (commentTil == null) {
        break missingId;
      }

      id = R.id.cutlery_container;
      ConstraintLayout cutleryContainer = ViewBindings.findChildViewById(rootView, id);
      if (cutleryContainer == null) {
        break missingId;
      }

      id = R.id.cutlery_label;
      TextView cutleryLabel = ViewBindings.findChildViewById(rootView, id);
      if (cutleryLabel == null) {
        break missingId;
      }

      id = R.id.date_time_btns;
      // Typed as plain View because only the nested binding needs it; the null check still comes
      // first, so a missing include is reported as date_time_btns.
      View dateTimeBtns = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeBtns == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so an exception it raises surfaces
      // ahead of any later missing ID such as delivery_address_container.
      ButtonDateTimeBinding binding_dateTimeBtns = ButtonDateTimeBinding.bind(dateTimeBtns);

      id = R.id.delivery_address_container;
      ConstraintLayout deliveryAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressContainer == null) {
        break missingId;
      }

      id = R.id.deliveryCostContainer;
      LinearLayout deliveryCostContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCostContainer == null) {
        break missingId;
      }

      id = R.id.deliveryCostView;
      TextView deliveryCostView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCostView == null) {
        break missingId;
      }

      id = R.id.delivery_time_container;
      LinearLayout deliveryTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeContainer == null) {
        break missingId;
      }

      id = R.id.entrance;
      TextInputEditText entrance = ViewBindings.findChildViewById(rootView, id);
      if (entrance == null) {
        break missingId;
      }

      id = R.id.entrance_til;
      TextInputLayout entranceTil = ViewBindings.findChildViewById(rootView, id);
      if (entranceTil == null) {
        break missingId;
      }

      id = R.id.first_line_address_til;
      TextInputLayout firstLineAddressTil = ViewBindings.findChildViewById(rootView, id);
      if (firstLineAddressTil == null) {
        break missingId;
      }

      id = R.id.first_line_address_tv;
      MaterialAutoCompleteTextView firstLineAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (firstLineAddressTv == null) {
        break missingId;
      }

      id = R.id.floor_edit_text;
      TextInputEditText floorEditText = ViewBindings.findChildViewById(rootView, id);
      if (floorEditText == null) {
        break missingId;
      }

      id = R.id.floor_til;
      TextInputLayout floorTil = ViewBindings.findChildViewById(rootView, id);
      if (floorTil == null) {
        break missingId;
      }

      id = R.id.googlePay;
      RadioButton googlePay = ViewBindings.findChildViewById(rootView, id);
      if (googlePay == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameTIL;
      TextInputLayout nameTIL = ViewBindings.findChildViewById(rootView, id);
      if (nameTIL == null) {
        break missingId;
      }

      id = R.id.paymentTypeContainer;
      LinearLayout paymentTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeContainer == null) {
        break missingId;
      }

      id = R.id.paymentTypeSelector;
      RadioGroup paymentTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeSelector == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phoneTIL;
      TextInputLayout phoneTIL = ViewBindings.findChildViewById(rootView, id);
      if (phoneTIL == null) {
        break missingId;
      }

      id = R.id.placeOrder;
      MaterialButton placeOrder = ViewBindings.findChildViewById(rootView, id);
      if (placeOrder == null) {
        break missingId;
      }

      id = R.id.plus_minus_container;
      // Same lookup as the widgets above: a missing plus_minus_container breaks out of the block,
      // and a view of another class there fails the cast.
      CounterButton plusMinusContainer = ViewBindings.findChildViewById(rootView, id);
      if (plusMinusContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selfCateringInput;
      TextInputEditText selfCateringInput = ViewBindings.findChildViewById(rootView, id);
      if (selfCateringInput == null) {
        break missingId;
      }

      id = R.id.self_catering_show_map_btn;
      ImageView selfCateringShowMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (selfCateringShowMapBtn == null) {
        break missingId;
      }

      id = R.id.specificTime;
      RadioButton specificTime = ViewBindings.findChildViewById(rootView, id);
      if (specificTime == null) {
        break missingId;
      }

      id = R.id.take_away_address_container;
      LinearLayout takeAwayAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (takeAwayAddressContainer == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.total_cost_container;
      LinearLayout totalCostContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalCostContainer == null) {
        break missingId;
      }

      // Last lookup; the holder is built only after it succeeds, so the order of checks here
      // decides which missing ID is reported.
      id = R.id.totalCostView;
      TextView totalCostView = ViewBindings.findChildViewById(rootView, id);
      if (totalCostView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. Arguments must follow the
      // constructor's parameter order; swapping two of the same type, such as two
      // TextInputEditText views, still compiles but binds each field to the other's view.
      return new FragmentOrderCheckoutBinding((FrameLayout) rootView, apartment, apartmentTIL,
          asap, blockingProgressBar, cardCourier, cardOnline, cashCourier, changeFrom,
          changeFromContainer, changeFromLabel, changeFromTIL, chooseAddressOnMap, comment,
          commentTil, cutleryContainer, cutleryLabel, binding_dateTimeBtns,
          deliveryAddressContainer, deliveryCostContainer, deliveryCostView, deliveryTimeContainer,
          entrance, entranceTil, firstLineAddressTil, firstLineAddressTv, floorEditText, floorTil,
          googlePay, nameInput, nameTIL, paymentTypeContainer, paymentTypeSelector, phoneInput,
          phoneTIL, placeOrder, plusMinusContainer, scrollView, selfCateringInput,
          selfCateringShowMapBtn, specificTime, takeAwayAddressContainer, time, totalCostContainer,
          totalCostView);
    }
    // Runs only after a break; getResourceName turns the stored id into its full resource name, so
    // a layout lacking totalCostView yields a name ending in id/totalCostView.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID appears in the message, so if both apartment and time are absent
    // it names apartment.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
