/*
 * Gives the offer-list screen typed access to its views. Either inflate overload creates the
 * layout and passes its root to bind. bind finds the empty-list text, the progress bar, the
 * loading container and the RecyclerView by ID, then builds the holder. If any of them is absent
 * it throws a NullPointerException naming that ID instead. getRoot hands back the same FrameLayout
 * that bind received.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentOfferListBinding implements ViewBinding {
  /**
   * The root given to bind; it stays private and is exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyListTv;

  @NonNull
  public final ProgressBar loaderProgress;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final RecyclerView offersListId;

  /**
   * Private, so every instance comes from bind after all its lookups succeeded; the final fields
   * are set once here and never reassigned.
   */
  private FragmentOfferListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyListTv,
      @NonNull ProgressBar loaderProgress, @NonNull FrameLayout loadingLayout,
      @NonNull RecyclerView offersListId) {
    this.rootView = rootView;
    this.emptyListTv = emptyListTv;
    this.loaderProgress = loaderProgress;
    this.loadingLayout = loadingLayout;
    this.offersListId = offersListId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent, while attaching is left to the branch below.
    View root = inflater.inflate(R.layout.fragment_offer_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.empty_list_tv;
      TextView emptyListTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTv == null) {
        break missingId;
      }

      id = R.id.loader_progress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.offers_list_id;
      RecyclerView offersListId = ViewBindings.findChildViewById(rootView, id);
      if (offersListId == null) {
        break missingId;
      }

      return new FragmentOfferListBinding((FrameLayout) rootView, emptyListTv, loaderProgress,
          loadingLayout, offersListId);
    }
    // The block is left only by a break, so id still holds the lookup that returned null; a layout
    // without loader_progress, for example, produces a message naming that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
