/*
 * Captures where a view sits on screen so that snapshot can travel through a Parcel. The
 * transitionInfo extension measures the visible part of a view, classifies how it is clipped, and
 * maps the rectangle into a parent's coordinates. writeToParcel and CREATOR serialize the four
 * fields in one fixed order, which both sides must keep.
 */
package ru.zalririx.mafia.ui.views

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

data class TransitionInfo(
    val rect: Rect?,
    val clip: RectPosition?,
    val height: Int,
    val width: Int
) : Parcelable {

    companion object {
        fun View?.transitionInfo(parent: ViewGroup?): TransitionInfo? {
            this ?: return null
            val rect = Rect()
            getLocalVisibleRect(rect)
            val position = when {
                // If the visible height equals the full height, nothing is cut off; otherwise a
                // positive top means the upper part is hidden, e.g. a 200px view visible from 50
                // to 200 gets CLIP_TOP.
                rect.height() == height -> RectPosition.NO_CLIP
                rect.top > 0 -> RectPosition.CLIP_TOP
                else -> RectPosition.CLIP_BOTTOM
            }
            // The offset runs after classification because it shifts top, which would break the
            // top > 0 test above.
            parent?.offsetDescendantRectToMyCoords(this, rect)
            return TransitionInfo(rect, position, height, width)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<TransitionInfo> {
            override fun createFromParcel(parcel: Parcel) =
                TransitionInfo(
                    parcel.readParcelable(TransitionInfo::class.java.classLoader),
                    if (parcel.readInt() == 0) null else RectPosition.createFromParcel(
                        parcel
                    ),
                    parcel.readInt(),
                    parcel.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<TransitionInfo>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(rect, flags)
        // A 0/1 flag comes before clip so createFromParcel knows whether to read a RectPosition;
        // height and width then follow in the order the reader expects.
        if (clip == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            clip.writeToParcel(parcel, flags)
        }
        parcel.writeInt(height)
        parcel.writeInt(width)
    }
}
