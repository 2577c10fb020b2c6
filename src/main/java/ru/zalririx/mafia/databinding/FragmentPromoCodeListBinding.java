/*
 * Wraps the inflated promo code list layout and exposes its RecyclerView as a typed field. inflate
 * builds the tree and passes the root to bind, and bind either returns an instance holding both
 * views or throws, so callers never get a partly bound object.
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

public final class FragmentPromoCodeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView promoCodesRv;

  private FragmentPromoCodeListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView promoCodesRv) {
    this.rootView = rootView;
    this.promoCodesRv = promoCodesRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoCodeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the layout root's own layout parameters are
    // not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoCodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_promo_code_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoCodeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, the message below names the exact
      // view that was not found.
      id = R.id.promo_codes_rv;
      RecyclerView promoCodesRv = ViewBindings.findChildViewById(rootView, id);
      if (promoCodesRv == null) {
        break missingId;
      }

      return new FragmentPromoCodeListBinding((FrameLayout) rootView, promoCodesRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
