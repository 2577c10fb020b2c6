/*
 * Collects marker settings into a Bundle under the companion keys, and a map implementation reads
 * them back. Any setter the caller never invokes leaves its key absent.
 */
package ru.zalririx.mafia.maps.adapter

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable

public class MarkerInfoBuilder {
    val bundle = Bundle()

    companion object{
        const val TITLE = "title"
        const val DESCRIPTION = "description"
        const val ICON = "icon"
        const val TAG = "tag"
        const val INFO_WINDOW = "info_window"
    }

    fun title (title : String?){
        bundle.putString(TITLE, title)
    }

    fun description(description: String ?){
        bundle.putString(DESCRIPTION, description)
    }

    /**
     * Bitmap is Parcelable, so the icon fits in the same Bundle as the tag.
     */
    fun icon(icon : Bitmap?){
        bundle.putParcelable(ICON,icon)
    }

    fun tag(tag : Parcelable?){
        bundle.putParcelable(TAG, tag)
    }
}
