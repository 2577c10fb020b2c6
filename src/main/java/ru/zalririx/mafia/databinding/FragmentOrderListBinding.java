/*
 * Wraps the fragment_order_list layout in an object holding typed references to its root and four
 * named child views. Both inflate overloads inflate the layout and pass the result to bind. bind
 * looks up each required child by id and builds the instance, so every field is non-null once an
 * instance exists. pullToRefreshView is not looked up like the other children: it is the root
 * itself cast to SwipeRefreshLayout, so it and getRoot return the same object.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView listIsEmpty;

  @NonNull
  public final TextView openAuthorizeActivity;

  @NonNull
  public final RecyclerView ordersList;

  @NonNull
  public final SwipeRefreshLayout pullToRefreshView;

  @NonNull
  public final LinearLayout unauthorized;

  private FragmentOrderListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView listIsEmpty, @NonNull TextView openAuthorizeActivity,
      @NonNull RecyclerView ordersList, @NonNull SwipeRefreshLayout pullToRefreshView,
      @NonNull LinearLayout unauthorized) {
    this.rootView = rootView;
    this.listIsEmpty = listIsEmpty;
    this.openAuthorizeActivity = openAuthorizeActivity;
    this.ordersList = ordersList;
    this.pullToRefreshView = pullToRefreshView;
    this.unauthorized = unauthorized;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately below, which is why attachToRoot is false here.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id being
    // searched, so the exception below names the first missing view in check order.
    missingId: {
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

      id = R.id.ordersList;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      // No lookup and no id change here; the root must be a SwipeRefreshLayout, or this cast
      // throws ClassCastException.
      SwipeRefreshLayout pullToRefreshView = (SwipeRefreshLayout) rootView;

      id = R.id.unauthorized;
      LinearLayout unauthorized = ViewBindings.findChildViewById(rootView, id);
      if (unauthorized == null) {
        break missingId;
      }

      return new FragmentOrderListBinding((SwipeRefreshLayout) rootView, listIsEmpty,
          openAuthorizeActivity, ordersList, pullToRefreshView, unauthorized);
    }
    // Turns the numeric id into its full resource name (package, type and entry) so the error
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
