/*
 * Holds the toolbar_secondary views. inflate creates the layout, and bind looks up the left
 * button, the right button and the title by id, in that order, before building the binding.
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

import com.google.android.material.button.MaterialButton;

import ru.zalririx.mafia.R;

/**
 * Binding for toolbar_secondary: a row with a left button, the title and a right button. Screens
 * include it under their own id (toolbar, city_toolbar, checkout_toolbar).
 */
public final class ToolbarSecondaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton leftToolbarBtn;

  @NonNull
  public final MaterialButton rightToolbarBtn;

  @NonNull
  public final TextView toolbarTitle;

  private ToolbarSecondaryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton leftToolbarBtn, @NonNull MaterialButton rightToolbarBtn,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.leftToolbarBtn = leftToolbarBtn;
    this.rightToolbarBtn = rightToolbarBtn;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params declared on the root are dropped, and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by inflate, so in either case the
    // view handed to bind is the toolbar's root.
    View root = inflater.inflate(R.layout.toolbar_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSecondaryBinding bind(@NonNull View rootView) {
    // The first missing view stops binding and is named in the exception.
    int id;
    // When a lookup returns null, the break leaves the block and id still names that view. A
    // toolbar missing both buttons reports only left_toolbar_btn.
    missingId: {
      id = R.id.left_toolbar_btn;
      MaterialButton leftToolbarBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftToolbarBtn == null) {
        break missingId;
      }

      id = R.id.right_toolbar_btn;
      MaterialButton rightToolbarBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightToolbarBtn == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a root of another type throws
      // ClassCastException.
      return new ToolbarSecondaryBinding((LinearLayout) rootView, leftToolbarBtn, rightToolbarBtn,
          toolbarTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
