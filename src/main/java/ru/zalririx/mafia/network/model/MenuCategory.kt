/*
 * Describes one menu category as parsed from JSON, with a hand-written parcel format, ordering by
 * position, and helpers that drop categories absent from a product map and break a title onto two
 * lines. writeToParcel and CREATOR must agree field by field, including the presence flag and
 * count that precede each optional image list, because the parcel carries no field names.
 * filterEmpty reads only the keys of the menu map, never the product lists themselves.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.HashMap

import ru.zalririx.mafia.util.Logger

data class MenuCategory(
        @SerializedName("id") var id: Long,
        @SerializedName("title") var title: String?,
        @SerializedName("text_id") var textId: String?,
        @SerializedName("position") var position: Int,
        @SerializedName("visible") var isVisible: Boolean,
        @SerializedName("images_mobile") var images: List<Image>? = null,
        @SerializedName("images_mobile_2") var drawerImages: List<Image>? = null,
        @SerializedName("max_cutlery") var maxCutlery: Int
) : Parcelable, Comparable<MenuCategory> {

    /**
     * Builds a category that has only an id, with no title, position 0, hidden, no images and a
     * zero maxCutlery.
     */
    constructor(id: Long) : this(id, null, null, 0, false, null, null, 0)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares only position, so two categories at the same position compare equal even with
     * different ids.
     */
    override fun compareTo(other: MenuCategory): Int {
        return position.compareTo(other.position)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(textId)
        parcel.writeInt(position)
        parcel.writeInt(if (isVisible) 1 else 0)
        // A null list writes only the 0 flag, while an empty list writes flag 1 and count 0, so
        // the reader can restore null and empty separately.
        if (images == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(images!!.size)
            for (image in images!!) image.writeToParcel(parcel, flags)
        }
        if (drawerImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(drawerImages!!.size)
            for (image in drawerImages!!) image.writeToParcel(parcel, flags)
        }
        parcel.writeInt(maxCutlery)
    }

    companion object {
        const val DRINKS_MENU_ID_MAFIA: Long = 10

        const val PIZZA_TOPPINGS_ID_MAFIA: Long = 20

        const val SOUP_MENU_ID: Long = 713

        private const val DELIMITER = " и "

        /**
         * Returns the categories whose id is a key of menu, in the input order; for ids 1, 2 and 3
         * with keys 1 and 3 it returns 1 and 3 and logs one filtered. A null or empty category
         * list gives an empty result.
         */
        fun filterEmpty(menuCategories: List<MenuCategory>?, menu: HashMap<Long, List<Product>>?): List<MenuCategory> {
            var notEmpty = ArrayList<MenuCategory>()
            val filtered = ArrayList<MenuCategory>()

            menuCategories?.let {
                if (menuCategories.isNotEmpty()) {
                    if (menu != null && menu.isNotEmpty()) {
                        for (category in menuCategories) {
                            var isEmpty = true
                            // Scans every key, so each category costs one pass over the map.
                            for ((k) in menu) {
                                if (category.id == k) {
                                    isEmpty = false
                                }
                            }
                            if (!isEmpty) {
                                notEmpty.add(category)
                            } else {
                                filtered.add(category)
                            }
                        }
                    } else {
                        // With no menu data nothing is filtered and the input list itself is
                        // returned.
                        notEmpty = menuCategories as ArrayList<MenuCategory>
                    }
                }
            }

            Logger.d(message = "filterEmpty. notEmpty=" + notEmpty.size + ", filtered=" + filtered.size)
            return notEmpty
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MenuCategory> {
            override fun createFromParcel(parcel: Parcel): MenuCategory {
                val id = parcel.readLong()
                val title = parcel.readString()
                val textId = parcel.readString()
                val position = parcel.readInt()
                val isVisible = parcel.readInt() != 0
                // Each image list is preceded by a presence flag and its size
                var images: ArrayList<Image>? = null
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    images = ArrayList(size)
                    for (i in 0 until size) {
                        images.add(Image.CREATOR.createFromParcel(parcel))
                    }
                }
                var drawerImages: ArrayList<Image>? = null
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    drawerImages = ArrayList(size)
                    for (i in 0 until size) {
                        drawerImages.add(Image.CREATOR.createFromParcel(parcel))
                    }
                }
                val maxCutlery = parcel.readInt()
                return MenuCategory(id, title, textId, position, isVisible, images, drawerImages, maxCutlery)
            }

            override fun newArray(size: Int): Array<MenuCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Inserts a line break after DELIMITER: a title "A и B" becomes "A и " followed by a newline
     * and "B". Only the first two pieces of the split are kept, so a title "A и B и C" loses "C";
     * a title without DELIMITER, or a null title, is returned as is.
     */
    val titleSplit: String?
        get() {
            val titleWithLineBreak: String?
            if (title != null) {
                if (title!!.contains(DELIMITER)) {
                    val trimmedTitle = title!!.split(DELIMITER)
                    titleWithLineBreak = trimmedTitle[0] + " и \n" + trimmedTitle[1]
                } else {
                    titleWithLineBreak = title
                }
            } else {
                titleWithLineBreak = null
            }
            return titleWithLineBreak
        }
}
