/*
 * Binds the fragment_map layout, whose FrameLayout root holds a TextInputEditText, a CardView,
 * four ImageViews, two MaterialTextViews and a nested FrameLayout. inflate and bind share one
 * path: the layout is inflated unattached, optionally added to the parent, and bind then resolves
 * the nine children in declaration order. The binding exists only once every lookup succeeds, so
 * each public field is non-null for the object's whole lifetime.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import ru.zalririx.mafia.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText addressSearch;

  @NonNull
  public final CardView buttonChooseLocation;

  @NonNull
  public final ImageView buttonMyLocation;

  @NonNull
  public final ImageView buttonResetLocation;

  @NonNull
  public final ImageView buttonStoresList;

  @NonNull
  public final MaterialTextView coordinatesDebugText;

  @NonNull
  public final MaterialTextView currentAddress;

  @NonNull
  public final ImageView markerMapCenter;

  /**
   * A FrameLayout child distinct from the root; bind looks it up by
   * R.id.some_definitely_unique_map_id like the others rather than taking it from the root cast.
   */
  @NonNull
  public final FrameLayout someDefinitelyUniqueMapId;

  private FragmentMapBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText addressSearch, @NonNull CardView buttonChooseLocation,
      @NonNull ImageView buttonMyLocation, @NonNull ImageView buttonResetLocation,
      @NonNull ImageView buttonStoresList, @NonNull MaterialTextView coordinatesDebugText,
      @NonNull MaterialTextView currentAddress, @NonNull ImageView markerMapCenter,
      @NonNull FrameLayout someDefinitelyUniqueMapId) {
    this.rootView = rootView;
    this.addressSearch = addressSearch;
    this.buttonChooseLocation = buttonChooseLocation;
    this.buttonMyLocation = buttonMyLocation;
    this.buttonResetLocation = buttonResetLocation;
    this.buttonStoresList = buttonStoresList;
    this.coordinatesDebugText = coordinatesDebugText;
    this.currentAddress = currentAddress;
    this.markerMapCenter = markerMapCenter;
    this.someDefinitelyUniqueMapId = someDefinitelyUniqueMapId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; when attachToParent is true, the explicit
    // addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup under way; a break from any of the nine checks lands after the block
    // with id still holding the one that failed.
    missingId: {
      id = R.id.addressSearch;
      TextInputEditText addressSearch = ViewBindings.findChildViewById(rootView, id);
      if (addressSearch == null) {
        break missingId;
      }

      id = R.id.buttonChooseLocation;
      CardView buttonChooseLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonChooseLocation == null) {
        break missingId;
      }

      id = R.id.buttonMyLocation;
      ImageView buttonMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonMyLocation == null) {
        break missingId;
      }

      id = R.id.buttonResetLocation;
      ImageView buttonResetLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetLocation == null) {
        break missingId;
      }

      id = R.id.buttonStoresList;
      ImageView buttonStoresList = ViewBindings.findChildViewById(rootView, id);
      if (buttonStoresList == null) {
        break missingId;
      }

      // The field name differs from the ID spelling here: coordinates_debug_text in the layout
      // becomes coordinatesDebugText, so search the layout by the ID, not by the field.
      id = R.id.coordinates_debug_text;
      MaterialTextView coordinatesDebugText = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesDebugText == null) {
        break missingId;
      }

      id = R.id.currentAddress;
      MaterialTextView currentAddress = ViewBindings.findChildViewById(rootView, id);
      if (currentAddress == null) {
        break missingId;
      }

      id = R.id.markerMapCenter;
      ImageView markerMapCenter = ViewBindings.findChildViewById(rootView, id);
      if (markerMapCenter == null) {
        break missingId;
      }

      // Last lookup in the chain; reaching the return below means all nine children resolved.
      id = R.id.some_definitely_unique_map_id;
      FrameLayout someDefinitelyUniqueMapId = ViewBindings.findChildViewById(rootView, id);
      if (someDefinitelyUniqueMapId == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException, which can happen
      // only after all the child lookups have passed.
      return new FragmentMapBinding((FrameLayout) rootView, addressSearch, buttonChooseLocation,
          buttonMyLocation, buttonResetLocation, buttonStoresList, coordinatesDebugText,
          currentAddress, markerMapCenter, someDefinitelyUniqueMapId);
    }
    // Reached only through a break. The message carries the full resource name, for example ending
    // in ":id/markerMapCenter" when that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
