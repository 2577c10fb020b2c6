/*
 * Holds typed references to the address form in fragment_edit_address. There are five Material
 * text fields (street, house, entrance, floor, apartment), each held as both its TextInputEditText
 * and its enclosing TextInputLayout, plus a ConstraintLayout Flow helper. Callers inflate through
 * either inflate overload or call bind on an existing view. bind resolves all eleven children by
 * id and constructs the binding only if none is missing. Text is read through the edit fields,
 * while error and hint state belong to the TextInputLayout fields ending in Til.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zalririx.mafia.R;

public final class FragmentEditAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each edit field has a matching Til field holding the TextInputLayout that wraps it; bind
   * requires both.
   */
  @NonNull
  public final TextInputEditText apartment;

  @NonNull
  public final TextInputLayout apartmentTil;

  @NonNull
  public final TextInputEditText entrance;

  @NonNull
  public final TextInputLayout entranceTil;

  @NonNull
  public final TextInputEditText floor;

  @NonNull
  public final TextInputLayout floorTil;

  /**
   * A Flow virtual helper: it positions other views it references by id and has no children of its
   * own.
   */
  @NonNull
  public final Flow flowLayout;

  @NonNull
  public final TextInputEditText house;

  @NonNull
  public final TextInputLayout houseTil;

  @NonNull
  public final TextInputEditText street;

  @NonNull
  public final TextInputLayout streetTil;

  /**
   * Several arguments share a type, so the compiler cannot catch two swapped values; keep this
   * order aligned with the call in bind.
   */
  private FragmentEditAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText apartment, @NonNull TextInputLayout apartmentTil,
      @NonNull TextInputEditText entrance, @NonNull TextInputLayout entranceTil,
      @NonNull TextInputEditText floor, @NonNull TextInputLayout floorTil,
      @NonNull Flow flowLayout, @NonNull TextInputEditText house,
      @NonNull TextInputLayout houseTil, @NonNull TextInputEditText street,
      @NonNull TextInputLayout streetTil) {
    this.rootView = rootView;
    this.apartment = apartment;
    this.apartmentTil = apartmentTil;
    this.entrance = entrance;
    this.entranceTil = entranceTil;
    this.floor = floor;
    this.floorTil = floorTil;
    this.flowLayout = flowLayout;
    this.house = house;
    this.houseTil = houseTil;
    this.street = street;
    this.streetTil = streetTil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root; the addView below attaches it
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAddressBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id and then looks it up; a null result breaks out here, leaving id on the
    // view that failed. With apartment present but apartment_til absent, the exception names
    // apartment_til.
    missingId: {
      id = R.id.apartment;
      TextInputEditText apartment = ViewBindings.findChildViewById(rootView, id);
      if (apartment == null) {
        break missingId;
      }

      id = R.id.apartment_til;
      TextInputLayout apartmentTil = ViewBindings.findChildViewById(rootView, id);
      if (apartmentTil == null) {
        break missingId;
      }

      id = R.id.entrance;
      TextInputEditText entrance = ViewBindings.findChildViewById(rootView, id);
      if (entrance == null) {
        break missingId;
      }

      id = R.id.entrance_til;
      TextInputLayout entranceTil = ViewBindings.findChildViewById(rootView, id);
      if (entranceTil == null) {
        break missingId;
      }

      id = R.id.floor;
      TextInputEditText floor = ViewBindings.findChildViewById(rootView, id);
      if (floor == null) {
        break missingId;
      }

      id = R.id.floor_til;
      TextInputLayout floorTil = ViewBindings.findChildViewById(rootView, id);
      if (floorTil == null) {
        break missingId;
      }

      id = R.id.flow_layout;
      Flow flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.house;
      TextInputEditText house = ViewBindings.findChildViewById(rootView, id);
      if (house == null) {
        break missingId;
      }

      id = R.id.house_til;
      TextInputLayout houseTil = ViewBindings.findChildViewById(rootView, id);
      if (houseTil == null) {
        break missingId;
      }

      id = R.id.street;
      TextInputEditText street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      id = R.id.street_til;
      TextInputLayout streetTil = ViewBindings.findChildViewById(rootView, id);
      if (streetTil == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentEditAddressBinding((ConstraintLayout) rootView, apartment, apartmentTil,
          entrance, entranceTil, floor, floorTil, flowLayout, house, houseTil, street, streetTil);
    }
    // Reached only through a break, so id always holds one of the R.id values assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
