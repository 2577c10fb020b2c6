/*
 * Wraps a button_date_time view tree. inflate builds the tree from the layout and passes it to
 * bind, which finds the two buttons by id and returns a binding that also exposes the root as
 * container.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.zalririx.mafia.R;

/**
 * Binding for button_date_time: a row holding the day and the time button of an order.
 */
public final class ButtonDateTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDay;

  @NonNull
  public final MaterialButton btnTime;

  @NonNull
  public final LinearLayout container;

  private ButtonDateTimeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDay,
      @NonNull MaterialButton btnTime, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.btnDay = btnDay;
    this.btnTime = btnTime;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters declared on the root in the XML are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards by addView. That way root is
    // the layout's own LinearLayout and not the parent, which inflate would return if it did the
    // attaching itself.
    View root = inflater.inflate(R.layout.button_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDateTimeBinding bind(@NonNull View rootView) {
    // The first missing view stops binding and is named in the exception.
    int id;
    // A break out of the labelled block skips the return and lands on the throw, with id still set
    // to the id that was not found.
    missingId: {
      id = R.id.btnDay;
      MaterialButton btnDay = ViewBindings.findChildViewById(rootView, id);
      if (btnDay == null) {
        break missingId;
      }

      id = R.id.btnTime;
      MaterialButton btnTime = ViewBindings.findChildViewById(rootView, id);
      if (btnTime == null) {
        break missingId;
      }

      // container is the root itself (its id gives way to the include's id).
      LinearLayout container = (LinearLayout) rootView;

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new ButtonDateTimeBinding((LinearLayout) rootView, btnDay, btnTime, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
