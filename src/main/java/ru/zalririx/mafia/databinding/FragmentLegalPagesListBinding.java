/*
 * Inflates or binds the fragment_legal_pages_list layout and exposes its LinearLayout root and the
 * one RecyclerView found under it. Both inflate overloads end in bind, and bind throws a
 * NullPointerException if the RecyclerView is absent.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentLegalPagesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewPages;

  private FragmentLegalPagesListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewPages) {
    this.rootView = rootView;
    this.recyclerViewPages = recyclerViewPages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalPagesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegalPagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so that layout params can be read from it; attaching is done
    // by hand below, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_legal_pages_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalPagesListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last ID tried, so breaking out of this block lets the lines after it name
    // exactly the view that was missing.
    missingId: {
      id = R.id.recyclerViewPages;
      RecyclerView recyclerViewPages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPages == null) {
        break missingId;
      }

      return new FragmentLegalPagesListBinding((LinearLayout) rootView, recyclerViewPages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
