/*
 * Binds the list_item_personal_gift layout: a ConstraintLayout root holding an AddCounterButton, a
 * Barrier, a ShapeableImageView and two TextViews. inflate builds the tree from
 * R.layout.list_item_personal_gift and passes it to bind. bind resolves the five children by id in
 * a fixed order and calls the private constructor only after all of them are found, so a returned
 * binding has every reference set.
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

import com.google.android.material.imageview.ShapeableImageView;

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.AddCounterButton;

/** A ViewBinding implementation for {@code list_item_personal_gift.xml} layout file. */
public final class ListItemPersonalGiftBinding implements ViewBinding {

  /** The root view of this binder. */
  @NonNull
  private final ConstraintLayout rootView;

  /** A reference to id 'add_counter_btn', layout file 'list_item_personal_gift.xml' */
  @NonNull
  public final AddCounterButton addCounterBtn;

  /** A reference to id 'available_qty_tv', layout file 'list_item_personal_gift.xml' */
  @NonNull
  public final TextView availableQtyTv;

  /** A reference to id 'barrier', layout file 'list_item_personal_gift.xml' */
  @NonNull
  public final Barrier barrier;

  /** A reference to id 'product_iv', layout file 'list_item_personal_gift.xml' */
  @NonNull
  public final ShapeableImageView productIv;

  /** A reference to id 'product_title_tv', layout file 'list_item_personal_gift.xml' */
  @NonNull
  public final TextView productTitleTv;

  private ListItemPersonalGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddCounterButton addCounterBtn, @NonNull TextView availableQtyTv,
      @NonNull Barrier barrier, @NonNull ShapeableImageView productIv,
      @NonNull TextView productTitleTv) {
    this.rootView = rootView;
    this.addCounterBtn = addCounterBtn;
    this.availableQtyTv = availableQtyTv;
    this.barrier = barrier;
    this.productIv = productIv;
    this.productTitleTv = productTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPersonalGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes get no container to apply to. Use the three-argument form when the item
    // will sit in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPersonalGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the item root, which bind needs.
    // Attaching, if asked, happens afterwards through addView.
    View root = inflater.inflate(R.layout.list_item_personal_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPersonalGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_counter_btn;
      AddCounterButton addCounterBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCounterBtn == null) {
        break missingId;
      }

      id = R.id.available_qty_tv;
      TextView availableQtyTv = ViewBindings.findChildViewById(rootView, id);
      if (availableQtyTv == null) {
        break missingId;
      }

      // The Barrier is looked up like any other child, so a layout without it fails binding even
      // though a Barrier draws nothing.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.product_iv;
      ShapeableImageView productIv = ViewBindings.findChildViewById(rootView, id);
      if (productIv == null) {
        break missingId;
      }

      id = R.id.product_title_tv;
      TextView productTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (productTitleTv == null) {
        break missingId;
      }

      return new ListItemPersonalGiftBinding((ConstraintLayout) rootView, addCounterBtn,
          availableQtyTv, barrier, productIv, productTitleTv);
    }
    // Reached only by a break, with id left at the first lookup that returned null.
    // getResourceName renders that id as a full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
