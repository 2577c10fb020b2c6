/*
 * Result values passed between fragments, made Parcelable so they can travel in a Bundle. Neutral
 * carries an integer id. Ok and Cancel are singletons that write a placeholder int; their creators
 * read it back and return the same object, so identity checks still hold after unparceling.
 */
package ru.zalririx.mafia.ui.core

import android.os.Parcel
import android.os.Parcelable

sealed class FragmentResult: Parcelable {
    /**
     * Only the id is written, and CREATOR reads it back in the same order.
     */
    class Neutral(val id: Int) : FragmentResult() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(id)

        /**
         * Naming the companion CREATOR gives Neutral the static CREATOR field that Parcelable
         * lookup needs.
         */
        companion object CREATOR : Parcelable.Creator<Neutral> {
            override fun createFromParcel(parcel: Parcel): Neutral {
                return Neutral(parcel.readInt())
            }
            override fun newArray(size: Int): Array<Neutral?> = arrayOfNulls(size)
        }
    }

    object Ok : FragmentResult() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Ok> = object : Parcelable.Creator<Ok> {
            override fun createFromParcel(source: Parcel): Ok {
                // Consumes the int written by writeToParcel so the parcel's read position stays
                // aligned.
                source.readInt()
                return Ok
            }

            override fun newArray(size: Int): Array<Ok?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Cancel : FragmentResult() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
        @JvmField
        val CREATOR: Parcelable.Creator<Cancel> = object : Parcelable.Creator<Cancel> {
            override fun createFromParcel(source: Parcel): Cancel {
                // Reads the placeholder int so later reads start at the right position.
                source.readInt()
                return Cancel
            }

            override fun newArray(size: Int): Array<Cancel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
