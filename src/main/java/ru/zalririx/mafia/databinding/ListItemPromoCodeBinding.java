/*
 * Exposes the list_item_promo_code layout as typed fields: a MaterialStateDrawableButton, a
 * Barrier and three TextViews under a ConstraintLayout root. The inflate overloads create the view
 * tree from R.layout.list_item_promo_code and defer to bind. bind resolves the five ids one after
 * another and stops at the first absent one with a NullPointerException; otherwise it builds the
 * binding through the private constructor.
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

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.MaterialStateDrawableButton;

/** A ViewBinding implementation for {@code list_item_promo_code.xml} layout file. */
public final class ListItemPromoCodeBinding implements ViewBinding {

  /** The root view of this binder. */
  @NonNull
  private final ConstraintLayout rootView;

  /** A reference to id 'apply_btn', layout file 'list_item_promo_code.xml' */
  @NonNull
  public final MaterialStateDrawableButton applyBtn;

  /** A reference to id 'barrier', layout file 'list_item_promo_code.xml' */
  @NonNull
  public final Barrier barrier;

  /** A reference to id 'code_tv', layout file 'list_item_promo_code.xml' */
  @NonNull
  public final TextView codeTv;

  /** A reference to id 'expiration_date_tv', layout file 'list_item_promo_code.xml' */
  @NonNull
  public final TextView expirationDateTv;

  /** A reference to id 'title_tv', layout file 'list_item_promo_code.xml' */
  @NonNull
  public final TextView titleTv;

  /**
   * All fields are final and assigned only here, so a binding keeps pointing at the same views for
   * its whole life.
   */
  private ListItemPromoCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialStateDrawableButton applyBtn, @NonNull Barrier barrier,
      @NonNull TextView codeTv, @NonNull TextView expirationDateTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.barrier = barrier;
    this.codeTv = codeTv;
    this.expirationDateTv = expirationDateTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created with no parent, so its layout_
    // attributes have no container to apply to, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation because with attachToRoot true the inflater would
    // return parent instead of the new item root. parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.list_item_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPromoCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.apply_btn;
      // The lookup is typed by the assignment target, so a view under apply_btn that is not a
      // MaterialStateDrawableButton fails with a ClassCastException, not the missing-view error.
      MaterialStateDrawableButton applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.code_tv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.expiration_date_tv;
      TextView expirationDateTv = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ListItemPromoCodeBinding((ConstraintLayout) rootView, applyBtn, barrier, codeTv,
          expirationDateTv, titleTv);
    }
    // The message is the fixed prefix followed by the full resource name, for example the name of
    // expiration_date_tv when that TextView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
