/*
 * Describes a promotional action parsed from server JSON. Gson maps each field by its
 * SerializedName, and Parcelize generates the Parcelable code so the object can be passed between
 * Android components. Every property has a default, so the class can be built with no arguments;
 * the id then holds -1, which marks a placeholder.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Action(
    var id: Long = EMPTY_ADDRESS_ID,
    @SerializedName("summary_id") val summaryId: Long? = null,
    @SerializedName("has_static_page") val hasStaticPage: Int? = null,
    @SerializedName("searchable_title") val searchableTitle: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("description_mobile") val descriptionMobile: String? = null,
    @SerializedName("text_id") val textId: String? = null,
    @SerializedName("video") val video: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("stockpage_priority") val stockPagePriority: String? = null,
    @SerializedName("images") val images: List<Image>? = null,
    @SerializedName("products") val products: List<Long>? = null
) : Parcelable {

    /**
     * True only while the id still holds the -1 default, e.g. Action() gives true but Action(id =
     * 0) gives false; id is a var, so the answer can change later.
     */
    fun isEmpty(): Boolean {
        return id == EMPTY_ADDRESS_ID
    }

    companion object {
        private const val EMPTY_ADDRESS_ID = -1L
    }
}
