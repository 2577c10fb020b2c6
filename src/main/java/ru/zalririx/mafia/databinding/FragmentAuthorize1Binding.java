/*
 * Wraps fragment_authorize1, a ConstraintLayout root, in one object. The root holds a ScrollView,
 * three CheckBoxes with a TextView each, a Guideline, an EditText, another TextView, and an
 * included button kept as a ButtonAnimatedProgressBinding. Both inflate overloads end in bind,
 * which resolves ten ids in declaration order. The button is bound through its own binding as soon
 * as it is found, before the checkboxes are searched. Any absent id ends the search with an
 * exception naming it, and none of the views found before it are kept.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentAuthorize1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView agreeContainer;

  /**
   * This is a nested binding for the included button, not a View; its children are reached through
   * its fields.
   */
  @NonNull
  public final ButtonAnimatedProgressBinding btnFurther;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final CheckBox checkBox3;

  @NonNull
  public final TextView checkBoxLabel1;

  @NonNull
  public final TextView checkBoxLabel2;

  @NonNull
  public final TextView checkBoxLabel3;

  /**
   * Guideline is a View subclass, so it is found by id like the widgets; a layout without it fails
   * binding just as a missing checkbox would.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView timerTv;

  /**
   * Private; bind is the only caller, after every lookup has returned non-null.
   */
  private FragmentAuthorize1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView agreeContainer, @NonNull ButtonAnimatedProgressBinding btnFurther,
      @NonNull CheckBox checkBox1, @NonNull CheckBox checkBox2, @NonNull CheckBox checkBox3,
      @NonNull TextView checkBoxLabel1, @NonNull TextView checkBoxLabel2,
      @NonNull TextView checkBoxLabel3, @NonNull Guideline guideline, @NonNull EditText phoneInput,
      @NonNull TextView timerTv) {
    this.rootView = rootView;
    this.agreeContainer = agreeContainer;
    this.btnFurther = btnFurther;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBoxLabel1 = checkBoxLabel1;
    this.checkBoxLabel2 = checkBoxLabel2;
    this.checkBoxLabel3 = checkBoxLabel3;
    this.guideline = guideline;
    this.phoneInput = phoneInput;
    this.timerTv = timerTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorize1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorize1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards hands bind the layout's root rather than the
    // parent; attachToParent true needs a non-null parent.
    View view = inflater.inflate(R.layout.fragment_authorize1, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAuthorize1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.agree_container;
      ScrollView agreeContainer = ViewBindings.findChildViewById(rootView, id);
      if (agreeContainer == null) {
        break missingId;
      }

      id = R.id.btnFurther;
      View btnFurther = ViewBindings.findChildViewById(rootView, id);
      if (btnFurther == null) {
        break missingId;
      }
      // The nested bind runs before checkBox1 is searched; if it throws, the remaining ids are
      // never checked and that exception propagates in place of this method's own.
      ButtonAnimatedProgressBinding binding_btnFurther = ButtonAnimatedProgressBinding.bind(btnFurther);

      // Example: in a layout without checkBox3, agree_container, btnFurther, checkBox1 and
      // checkBox2 are found, then id is left at R.id.checkBox3. The break skips all three labels
      // and the later views, and the message names checkBox3.
      id = R.id.checkBox1;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.checkBox2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.checkBox3;
      CheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.checkBoxLabel1;
      TextView checkBoxLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLabel1 == null) {
        break missingId;
      }

      id = R.id.checkBoxLabel2;
      TextView checkBoxLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLabel2 == null) {
        break missingId;
      }

      id = R.id.checkBoxLabel3;
      TextView checkBoxLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLabel3 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // Snake-case ids map to camelCase fields, as timer_tv becomes timerTv and agree_container
      // becomes agreeContainer.
      id = R.id.timer_tv;
      TextView timerTv = ViewBindings.findChildViewById(rootView, id);
      if (timerTv == null) {
        break missingId;
      }

      // Expects a ConstraintLayout root; any other root type throws ClassCastException here, after
      // all ten lookups have succeeded.
      return new FragmentAuthorize1Binding((ConstraintLayout) rootView, agreeContainer,
          binding_btnFurther, checkBox1, checkBox2, checkBox3, checkBoxLabel1, checkBoxLabel2,
          checkBoxLabel3, guideline, phoneInput, timerTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
