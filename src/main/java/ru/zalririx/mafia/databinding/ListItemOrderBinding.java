/*
 * Gives typed references to the four TextViews of the list_item_order layout, which sit under a
 * LinearLayout root, so callers read fields instead of repeating id lookups. Both inflate
 * overloads build the view tree from R.layout.list_item_order and hand it to bind. bind finds each
 * child by id and creates the instance through the private constructor. If a child cannot be
 * found, it throws a NullPointerException that names the first missing id.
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

import ru.zalririx.mafia.R;

/** A ViewBinding implementation for {@code list_item_order.xml} layout file. */
public final class ListItemOrderBinding implements ViewBinding {

  /** The root view of this binder. */
  @NonNull
  private final LinearLayout rootView;

  /** A reference to id 'orderDate', layout file 'list_item_order.xml' */
  @NonNull
  public final TextView orderDate;

  /** A reference to id 'orderNumber', layout file 'list_item_order.xml' */
  @NonNull
  public final TextView orderNumber;

  /** A reference to id 'orderStatus', layout file 'list_item_order.xml' */
  @NonNull
  public final TextView orderStatus;

  /** A reference to id 'orderSum', layout file 'list_item_order.xml' */
  @NonNull
  public final TextView orderSum;

  private ListItemOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView orderDate,
      @NonNull TextView orderNumber, @NonNull TextView orderStatus, @NonNull TextView orderSum) {
    this.rootView = rootView;
    this.orderDate = orderDate;
    this.orderNumber = orderNumber;
    this.orderStatus = orderStatus;
    this.orderSum = orderSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // fixed at false here and done below by hand, so the returned view is the item root, not the
    // parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.list_item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemOrderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that failed. Checks run in field order, so if orderDate and orderSum are both
    // absent, the message names orderDate.
    missingId: {
      id = R.id.orderDate;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderNumber;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.orderSum;
      TextView orderSum = ViewBindings.findChildViewById(rootView, id);
      if (orderSum == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, and only after all four children were found.
      return new ListItemOrderBinding((LinearLayout) rootView, orderDate, orderNumber, orderStatus,
          orderSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
