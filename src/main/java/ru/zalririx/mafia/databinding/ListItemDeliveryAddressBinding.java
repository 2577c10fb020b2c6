/*
 * Binds the delivery address row, a FrameLayout root holding one AppCompatTextView. inflate builds
 * the row and passes its root to bind, which throws unless the customerAddresses view is found, so
 * a returned instance holds both views.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class ListItemDeliveryAddressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView customerAddresses;

  private ListItemDeliveryAddressBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView customerAddresses) {
    this.rootView = rootView;
    this.customerAddresses = customerAddresses;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeliveryAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row root because attachToRoot is false; attaching is done
    // afterwards by hand, so a null parent with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.list_item_delivery_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeliveryAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customerAddresses;
      AppCompatTextView customerAddresses = ViewBindings.findChildViewById(rootView, id);
      if (customerAddresses == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new ListItemDeliveryAddressBinding((FrameLayout) rootView, customerAddresses);
    }
    // Only reached after the break above, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
