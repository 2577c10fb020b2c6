/*
 * Binds a small suggestion row layout, a LinearLayout root holding one TextView. The inflate
 * methods build the row and pass its root to bind, which throws unless that TextView is found.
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

public final class ItemAutoCompleteTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSuggAddress;

  private ItemAutoCompleteTextViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSuggAddress) {
    this.rootView = rootView;
    this.tvSuggAddress = tvSuggAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoCompleteTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoCompleteTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root itself; when attachToParent is true the
    // root is added to parent explicitly, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_auto_complete_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoCompleteTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvSuggAddress;
      TextView tvSuggAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggAddress == null) {
        break missingId;
      }

      return new ItemAutoCompleteTextViewBinding((LinearLayout) rootView, tvSuggAddress);
    }
    // Reached only by a break from the block above; id still holds the id of the failed lookup, so
    // the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
