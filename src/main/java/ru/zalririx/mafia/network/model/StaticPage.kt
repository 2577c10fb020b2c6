/*
 * Holds a static page (description, title, text id, optional image list) mapped from JSON by Gson
 * and passed between Android components as a Parcelable. CREATOR rebuilds it by reading the parcel
 * fields in the order writeToParcel writes them. StaticPageKind lists the raw identifiers of known
 * pages.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StaticPage(
    @SerializedName("description") var description: String,
    @SerializedName("title") var title: String,
    @SerializedName("text_id") var textId: String,
    @SerializedName("images") var images: List<String>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<StaticPage> {
        /**
         * The three strings are read with !!, so a parcel holding a null string throws here.
         * Images may come back null.
         */
        override fun createFromParcel(parcel: Parcel): StaticPage {
            return StaticPage(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<StaticPage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(description)
            writeString(title)
            writeString(textId)
            writeStringList(images)
        }
    }

    enum class StaticPageKind(val raw: String) {
        TERMS("terms"),
        RULES("rules"),
        PRAVILA_PRODAZHI("pravila_prodazhi__i_vozvrata_denezhnyih_sredstv"),
        POLITIKA_CONFIDEN("politika_konfidentsial_nosti")
    }
}
