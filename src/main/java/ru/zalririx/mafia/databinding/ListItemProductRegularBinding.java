/*
 * Wraps the list_item_product_regular layout. Its ConstraintLayout root holds an AddCounterButton,
 * an ImageView, an inner ConstraintLayout, eight TextViews and an included sub-layout, which is
 * exposed as its own FeaturesBinding. inflate creates the tree and delegates to bind. bind
 * resolves twelve children in the order the fields are declared, binds the included view through
 * FeaturesBinding.bind, and passes everything to the private constructor. Any absent id aborts the
 * call with a NullPointerException naming it.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.AddCounterButton;

/** A ViewBinding implementation for {@code list_item_product_regular.xml} layout file. */
@SuppressWarnings("unused")
public final class ListItemProductRegularBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the root is typed as ConstraintLayout rather than
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddCounterButton addCounterBtn;

  @NonNull
  public final ConstraintLayout cellBottomLayout;

  @NonNull
  public final TextView composition;

  /**
   * This is not a view but a nested binding for the included sub-layout; its children are reached
   * through this object.
   */
  @NonNull
  public final FeaturesBinding features;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView nonDeliverable;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView productId;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView weight;

  private ListItemProductRegularBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddCounterButton addCounterBtn, @NonNull ConstraintLayout cellBottomLayout,
      @NonNull TextView composition, @NonNull FeaturesBinding features, @NonNull ImageView image,
      @NonNull TextView nonDeliverable, @NonNull TextView oldPrice, @NonNull TextView price,
      @NonNull TextView productId, @NonNull TextView quantity, @NonNull TextView title,
      @NonNull TextView weight) {
    this.rootView = rootView;
    this.addCounterBtn = addCounterBtn;
    this.cellBottomLayout = cellBottomLayout;
    this.composition = composition;
    this.features = features;
    this.image = image;
    this.nonDeliverable = nonDeliverable;
    this.oldPrice = oldPrice;
    this.price = price;
    this.productId = productId;
    this.quantity = quantity;
    this.title = title;
    this.weight = weight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProductRegularBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProductRegularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params. The root comes back unattached and is
    // added to parent by hand when attachToParent is true, which then requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.list_item_product_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProductRegularBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_counter_btn;
      AddCounterButton addCounterBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCounterBtn == null) {
        break missingId;
      }

      // cellBottomLayout is itself a ConstraintLayout inside the root. It is bound as an ordinary
      // child, and views nested in it can still be found by the other lookups because each lookup
      // searches below the root.
      id = R.id.cell_bottom_layout;
      ConstraintLayout cellBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellBottomLayout == null) {
        break missingId;
      }

      id = R.id.composition;
      TextView composition = ViewBindings.findChildViewById(rootView, id);
      if (composition == null) {
        break missingId;
      }

      id = R.id.features;
      // The included layout is first found as a plain View under the id features. Only when that
      // lookup succeeds is it handed to FeaturesBinding.bind, so a missing include is reported
      // with this layout's id.
      View features_ = ViewBindings.findChildViewById(rootView, id);
      if (features_ == null) {
        break missingId;
      }
      // This runs before the lookups from image onward, so any exception it raises surfaces before
      // those views are checked.
      FeaturesBinding features = FeaturesBinding.bind(features_);

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.nonDeliverable;
      TextView nonDeliverable = ViewBindings.findChildViewById(rootView, id);
      if (nonDeliverable == null) {
        break missingId;
      }

      id = R.id.old_price;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.productId;
      TextView productId = ViewBindings.findChildViewById(rootView, id);
      if (productId == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.weight;
      TextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      // The root cast is the last step: a root that is not a ConstraintLayout still passes all
      // twelve lookups and only then throws ClassCastException.
      return new ListItemProductRegularBinding((ConstraintLayout) rootView, addCounterBtn,
          cellBottomLayout, composition, features, image, nonDeliverable, oldPrice, price,
          productId, quantity, title, weight);
    }
    // id still holds the value from the failing step. For example, it holds R.id.old_price when
    // only the oldPrice view is absent, and that id is resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
