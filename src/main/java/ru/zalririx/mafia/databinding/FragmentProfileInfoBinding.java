/*
 * Binds the fragment_profile_info layout, a FrameLayout root, to fourteen typed child views. These
 * are one ConstraintLayout, four TextViews, a MaterialButton, three TextInputEditText and three
 * TextInputLayout views, and two MaterialSwitch controls. inflate builds the tree and calls bind,
 * which performs the fourteen id lookups in a fixed order. Field names follow the layout ids with
 * underscores removed and the next letter capitalised, as in bth_day_container to bthDayContainer.
 * Either every field is set or an exception names the first id not found.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zalririx.mafia.R;

public final class FragmentProfileInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout bthDayContainer;

  @NonNull
  public final TextView bthTv;

  @NonNull
  public final MaterialButton btnDay;

  @NonNull
  public final TextView deleteAccountBtn;

  /**
   * emailInput and emailInputTil are looked up independently by their own ids; bind does not check
   * that one contains the other, and the same holds for the name and phone pairs.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputTil;

  @NonNull
  public final MaterialSwitch emailSwitch;

  @NonNull
  public final TextView exitBtn;

  @NonNull
  public final TextView infoBtn;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameInputTil;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout phoneInputTil;

  @NonNull
  public final MaterialSwitch smsSwitch;

  private FragmentProfileInfoBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout bthDayContainer, @NonNull TextView bthTv,
      @NonNull MaterialButton btnDay, @NonNull TextView deleteAccountBtn,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailInputTil,
      @NonNull MaterialSwitch emailSwitch, @NonNull TextView exitBtn, @NonNull TextView infoBtn,
      @NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameInputTil,
      @NonNull TextInputEditText phoneInput, @NonNull TextInputLayout phoneInputTil,
      @NonNull MaterialSwitch smsSwitch) {
    this.rootView = rootView;
    this.bthDayContainer = bthDayContainer;
    this.bthTv = bthTv;
    this.btnDay = btnDay;
    this.deleteAccountBtn = deleteAccountBtn;
    this.emailInput = emailInput;
    this.emailInputTil = emailInputTil;
    this.emailSwitch = emailSwitch;
    this.exitBtn = exitBtn;
    this.infoBtn = infoBtn;
    this.nameInput = nameInput;
    this.nameInputTil = nameInputTil;
    this.phoneInput = phoneInput;
    this.phoneInputTil = phoneInputTil;
    this.smsSwitch = smsSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root with that parent's layout params, while
    // attachment is left to the addView below.
    View root = inflater.inflate(R.layout.fragment_profile_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching. If the first absent view is emailSwitch, the
    // break leaves id at R.id.emailSwitch, and the message shows that name even when smsSwitch is
    // missing too.
    missingId: {
      id = R.id.bth_day_container;
      ConstraintLayout bthDayContainer = ViewBindings.findChildViewById(rootView, id);
      if (bthDayContainer == null) {
        break missingId;
      }

      id = R.id.bth_tv;
      TextView bthTv = ViewBindings.findChildViewById(rootView, id);
      if (bthTv == null) {
        break missingId;
      }

      id = R.id.btnDay;
      // findChildViewById is generic and returns the declared type through an unchecked cast. A
      // view with this id that is not a MaterialButton therefore fails with ClassCastException on
      // this assignment, not with the missing-view exception.
      MaterialButton btnDay = ViewBindings.findChildViewById(rootView, id);
      if (btnDay == null) {
        break missingId;
      }

      id = R.id.delete_account_btn;
      TextView deleteAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountBtn == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_input_til;
      TextInputLayout emailInputTil = ViewBindings.findChildViewById(rootView, id);
      if (emailInputTil == null) {
        break missingId;
      }

      id = R.id.emailSwitch;
      MaterialSwitch emailSwitch = ViewBindings.findChildViewById(rootView, id);
      if (emailSwitch == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      TextView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.info_btn;
      TextView infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.name_input_til;
      TextInputLayout nameInputTil = ViewBindings.findChildViewById(rootView, id);
      if (nameInputTil == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phone_input_til;
      TextInputLayout phoneInputTil = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputTil == null) {
        break missingId;
      }

      // Last lookup; once it passes, every field of the instance is guaranteed non-null.
      id = R.id.smsSwitch;
      MaterialSwitch smsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsSwitch == null) {
        break missingId;
      }

      // All fourteen lookups succeeded; the FrameLayout cast on the root is the last point that
      // can fail.
      return new FragmentProfileInfoBinding((FrameLayout) rootView, bthDayContainer, bthTv, btnDay,
          deleteAccountBtn, emailInput, emailInputTil, emailSwitch, exitBtn, infoBtn, nameInput,
          nameInputTil, phoneInput, phoneInputTil, smsSwitch);
    }
    // getResourceName yields the full package:type/entry name, which is concatenated into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
