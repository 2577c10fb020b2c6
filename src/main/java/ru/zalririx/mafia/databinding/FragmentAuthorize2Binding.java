/*
 * Wraps fragment_authorize2, a ConstraintLayout root holding an included button, an EditText, a
 * Guideline and a TextView, in one object. The button is kept as a ButtonAnimatedProgressBinding.
 * Both inflate overloads end in bind, which checks btnFurther first and binds it at once, then
 * resolves the other three ids in order. The first missing id stops the search and is named in the
 * thrown exception.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentAuthorize2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding for the included button; each outer binding resolves btnFurther
   * within its own root, so sharing the id with another layout does not mix them up.
   */
  @NonNull
  public final ButtonAnimatedProgressBinding btnFurther;

  @NonNull
  public final EditText confirmationCodeInput;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView resendCode;

  /**
   * Private; bind constructs it only after all four references are non-null.
   */
  private FragmentAuthorize2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonAnimatedProgressBinding btnFurther,
      @NonNull EditText confirmationCodeInput, @NonNull Guideline guideline,
      @NonNull TextView resendCode) {
    this.rootView = rootView;
    this.btnFurther = btnFurther;
    this.confirmationCodeInput = confirmationCodeInput;
    this.guideline = guideline;
    this.resendCode = resendCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorize2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorize2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps the layout's root as the view
    // handed to bind; attachToParent true needs a non-null parent.
    View view = inflater.inflate(R.layout.fragment_authorize2, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAuthorize2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.btnFurther;
      View btnFurther = ViewBindings.findChildViewById(rootView, id);
      if (btnFurther == null) {
        break missingId;
      }
      // The nested bind runs before the other three lookups; if it throws, they never happen.
      ButtonAnimatedProgressBinding binding_btnFurther = ButtonAnimatedProgressBinding.bind(btnFurther);

      id = R.id.confirmationCodeInput;
      EditText confirmationCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeInput == null) {
        break missingId;
      }

      id = R.id.guideline;
      // The lookup result is cast to Guideline on assignment, so a view with this id of another
      // type throws ClassCastException rather than taking the missing-id path.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.resendCode;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all four lookups pass.
      return new FragmentAuthorize2Binding((ConstraintLayout) rootView, binding_btnFurther,
          confirmationCodeInput, guideline, resendCode);
    }
    // getResourceName gives the package:type/name form, for example
    // ru.zalririx.mafia:id/resendCode for a missing resend view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that want to handle it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
