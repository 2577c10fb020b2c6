/*
 * Binds the fragment_payment_online layout, which has a LinearLayout root, to typed fields for
 * four child views: a LinearLayout, an ImageView, a ProgressBar and a WebView. inflate creates the
 * view tree and delegates to bind. bind finds each child by id in a fixed order. It either returns
 * a fully populated instance or throws, naming the first id it could not find.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class FragmentPaymentOnlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout circularProgressBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private FragmentPaymentOnlineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout circularProgressBar, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root matching layout params; attachToRoot
    // stays false and attaching is done by the addView call below.
    View root = inflater.inflate(R.layout.fragment_payment_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentOnlineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run circularProgressBar, imageView, progressBar, then webView. If imageView and
    // webView were both absent, id would still equal R.id.imageView when the block is left, so
    // only that name is reported.
    missingId: {
      id = R.id.circularProgressBar;
      LinearLayout circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new FragmentPaymentOnlineBinding((LinearLayout) rootView, circularProgressBar,
          imageView, progressBar, webView);
    }
    // Converts the id to its resource name for the message, so the error shows the layout id name
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
