/*
 * Binds the fragment_personal_gift_list layout, a FrameLayout root holding one RecyclerView with
 * id gifts_rv. inflate builds the tree and calls bind, which either returns the binding or throws
 * when that RecyclerView is missing.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentPersonalGiftListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView giftsRv;

  private FragmentPersonalGiftListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView giftsRv) {
    this.rootView = rootView;
    this.giftsRv = giftsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalGiftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalGiftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is left to the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_personal_gift_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalGiftListBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view the block has one exit: a null lookup skips the constructor and
    // falls through to the exception.
    missingId: {
      id = R.id.gifts_rv;
      RecyclerView giftsRv = ViewBindings.findChildViewById(rootView, id);
      if (giftsRv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new FragmentPersonalGiftListBinding((FrameLayout) rootView, giftsRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
