/*
 * Binds the fragment_product_list layout, whose root is itself the RecyclerView, so no child
 * lookups occur and bind cannot fail for a missing id. The same object is returned by getRoot and
 * stored in productPageRv.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.zalririx.mafia.R;

public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Not a separate child: holds the root view, cast to RecyclerView.
   */
  @NonNull
  public final RecyclerView productPageRv;

  private FragmentProductListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView productPageRv) {
    this.rootView = rootView;
    this.productPageRv = productPageRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    // With no child ids to check, the only validation is this explicit null check, which throws
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RecyclerView makes this cast throw ClassCastException.
    RecyclerView productPageRv = (RecyclerView) rootView;

    return new FragmentProductListBinding((RecyclerView) rootView, productPageRv);
  }
}
