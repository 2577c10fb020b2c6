/*
 * Holds five optional text fields that Gson fills from JSON by their serialized names, and carries
 * them between Android components as a Parcelable. The Parcel constructor reads strings in the
 * exact order writeToParcel writes them, and CREATOR unparcels through that constructor, so the
 * two orders must stay in step. Equality compares all five fields, and hashCode passes the same
 * five to hashValue.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import ru.zalririx.mafia.util.hashValue

data class ApplicationInfo(
    @SerializedName("system_name") var systemName: String?,
    @SerializedName("short_text") var shortText: String?,
    @SerializedName("text_color") val textColor: String?,
    @SerializedName("background_color") val backgroundColor: String?,
    @SerializedName("long_text") var longText: String?
) : Parcelable {

    /**
     * Reads systemName, shortText, textColor, backgroundColor, longText in the order writeToParcel
     * writes them; swapping either side would silently move values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * True only when all five fields are null; an empty string still counts as present.
     */
    val isEmpty: Boolean get() =
        systemName == null && shortText == null && textColor == null && backgroundColor == null && longText == null

    override fun hashCode() = hashValue(systemName, shortText, textColor, backgroundColor, longText)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ApplicationInfo

        if (systemName != other.systemName) return false
        if (shortText != other.shortText) return false
        if (textColor != other.textColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (longText != other.longText) return false

        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(systemName)
        parcel.writeString(shortText)
        parcel.writeString(textColor)
        parcel.writeString(backgroundColor)
        parcel.writeString(longText)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "ApplicationInfo(systemName=$systemName, shortText=$shortText, textColor=$textColor, backgroundColor=$backgroundColor, longText=$longText)"
    }

    companion object CREATOR : Parcelable.Creator<ApplicationInfo> {
        override fun createFromParcel(parcel: Parcel): ApplicationInfo {
            return ApplicationInfo(parcel)
        }

        override fun newArray(size: Int): Array<ApplicationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
