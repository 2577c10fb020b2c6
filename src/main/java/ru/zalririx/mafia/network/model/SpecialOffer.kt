/*
 * Models a special offer that Gson parses from JSON and that is passed between Android components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order. Each nullable number or list is preceded by an int flag, 0 for null and 1 for present,
 * and a list also writes its size. An id of -1 marks an empty offer, which isEmpty checks.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * id is the only mutable property and defaults to -1 when no value is given.
 */
data class SpecialOffer(
    var id: Long = EMPTY_ADDRESS_ID,
    @SerializedName("summary_id") val summaryId: Long? = null,
    @SerializedName("has_static_page") val hasStaticPage: Int? = null,
    @SerializedName("searchable_title") val searchableTitle: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("description_stock") val description: String? = null,
    @SerializedName("description_mobile") val descriptionMobile: String? = null,
    @SerializedName("text_id") val textId: String? = null,
    @SerializedName("video") val video: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("stockpage_priority") val stockPagePriority: String? = null,
    @SerializedName("images") val images: List<Image>? = null,
    @SerializedName("products") val products: List<Long>? = null
) : Parcelable {

    companion object {
        private const val EMPTY_ADDRESS_ID: Long = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<SpecialOffer> = Creator()
    }

    /**
     * Returns true only for the id -1, for example on an offer built with no arguments.
     */
    fun isEmpty(): Boolean {
        return id == EMPTY_ADDRESS_ID
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // If summaryId is 42, this writes the int 1 and then the long 42; if it is null, it writes
        // only the int 0. The reader checks this flag before it reads the long.
        if (summaryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(summaryId)
        }
        if (hasStaticPage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hasStaticPage)
        }
        // writeString accepts null, so the strings need no presence flag.
        parcel.writeString(searchableTitle)
        parcel.writeString(link)
        parcel.writeString(description)
        parcel.writeString(descriptionMobile)
        parcel.writeString(textId)
        parcel.writeString(video)
        parcel.writeString(title)
        parcel.writeString(stockPagePriority)
        // Writes the flag, the count and then each Image; two images give 1, 2, image, image.
        // Reading goes through Image.CREATOR, so Image must read back exactly what it writes.
        if (images == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            images.forEach { image -> image.writeToParcel(parcel, flags) }
        }
        // A list such as [5, 7] writes 1, 2, 5, 7.
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(products.size)
            products.forEach { product -> parcel.writeLong(product) }
        }
    }

    /**
     * Kotlin evaluates named arguments in the order they are written, so the reads below follow
     * writeToParcel's order.
     */
    class Creator : Parcelable.Creator<SpecialOffer> {
        override fun createFromParcel(parcel: Parcel): SpecialOffer {
            return SpecialOffer(
                id = parcel.readLong(),
                summaryId = if (parcel.readInt() == 0) null else parcel.readLong(),
                hasStaticPage = if (parcel.readInt() == 0) null else parcel.readInt(),
                searchableTitle = parcel.readString(),
                link = parcel.readString(),
                description = parcel.readString(),
                descriptionMobile = parcel.readString(),
                textId = parcel.readString(),
                video = parcel.readString(),
                title = parcel.readString(),
                stockPagePriority = parcel.readString(),
                images = if (parcel.readInt() == 0) null else 0.until(parcel.readInt())
                    .map { Image.CREATOR.createFromParcel(parcel) }
                    .toCollection(ArrayList<Image>()),
                products = if (parcel.readInt() == 0) null else 0.until(parcel.readInt())
                    .map { parcel.readLong() }
                    .toCollection(ArrayList<Long>())
            )
        }

        /**
         * Slots start as null.
         */
        override fun newArray(size: Int): Array<SpecialOffer?> {
            return arrayOfNulls(size)
        }
    }
}
