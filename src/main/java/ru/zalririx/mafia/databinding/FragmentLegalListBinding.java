/*
 * Wraps the fragment_legal_list layout, which needs no child references, so the binding holds only
 * its ConstraintLayout root. Both inflate overloads end in bind, which rejects a null root and
 * then casts it.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalririx.mafia.R;

public final class FragmentLegalListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentLegalListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_legal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalListBinding bind(@NonNull View rootView) {
    // An explicit guard, since @NonNull is not enforced at runtime. Without it a null root would
    // pass the cast and yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new FragmentLegalListBinding((ConstraintLayout) rootView);
  }
}
