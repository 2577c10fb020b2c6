/*
 * Wraps fragment_address_list, a LinearLayout root holding a RecyclerView, two TextViews and a
 * nested LinearLayout, in one object of typed references. Both inflate overloads end in bind,
 * which checks four ids in declaration order. It throws with the resource name of the first id it
 * cannot find and builds the object only when every id resolves.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentAddressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView addressesList;

  @NonNull
  public final TextView listIsEmpty;

  @NonNull
  public final TextView openAuthorizeActivity;

  @NonNull
  public final LinearLayout unauthorized;

  /**
   * Private; bind is the only caller, and it passes only references that passed their null checks.
   */
  private FragmentAddressListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView addressesList, @NonNull TextView listIsEmpty,
      @NonNull TextView openAuthorizeActivity, @NonNull LinearLayout unauthorized) {
    this.rootView = rootView;
    this.addressesList = addressesList;
    this.listIsEmpty = listIsEmpty;
    this.openAuthorizeActivity = openAuthorizeActivity;
    this.unauthorized = unauthorized;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards hands bind the layout's root, not the
    // parent; attachToParent true with a null parent fails at addView.
    View view = inflater.inflate(R.layout.fragment_address_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAddressListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.addressesList;
      RecyclerView addressesList = ViewBindings.findChildViewById(rootView, id);
      if (addressesList == null) {
        break missingId;
      }

      id = R.id.listIsEmpty;
      TextView listIsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listIsEmpty == null) {
        break missingId;
      }

      id = R.id.openAuthorizeActivity;
      TextView openAuthorizeActivity = ViewBindings.findChildViewById(rootView, id);
      if (openAuthorizeActivity == null) {
        break missingId;
      }

      id = R.id.unauthorized;
      // The result of findChildViewById is cast on assignment, so a view with this id that is not
      // a LinearLayout fails with ClassCastException instead of taking the missing-id path.
      LinearLayout unauthorized = ViewBindings.findChildViewById(rootView, id);
      if (unauthorized == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; otherwise this cast throws only after all
      // four lookups have succeeded.
      return new FragmentAddressListBinding((LinearLayout) rootView, addressesList, listIsEmpty,
          openAuthorizeActivity, unauthorized);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
