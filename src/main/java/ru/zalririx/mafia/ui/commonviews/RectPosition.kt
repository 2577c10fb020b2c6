/*
 * Parcelable enum that says which edge of a view's visible rectangle is cut off.
 */
package ru.zalririx.mafia.ui.commonviews

import android.os.Parcel
import android.os.Parcelable

enum class RectPosition : Parcelable {
    NO_CLIP, CLIP_TOP, CLIP_BOTTOM;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<RectPosition> {
        override fun createFromParcel(parcel: Parcel): RectPosition {
            // The value travels as its constant name, so renaming a constant breaks reading older
            // parcels. A null string makes this throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RectPosition?> {
            return arrayOfNulls(size)
        }
    }
}
