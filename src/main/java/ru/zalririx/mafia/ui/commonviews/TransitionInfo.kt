/*
 * Records a view's visible rectangle, which edge is clipped and the view's full size, and makes
 * them Parcelable. transitionInfo builds one from a live view. CREATOR reads the fields back in
 * the order writeToParcel writes them.
 */
package ru.zalririx.mafia.ui.commonviews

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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(rect, flags)
        // A leading 0 or 1 marks whether a clip value follows, so a null clip round-trips.
        if (clip == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            clip.writeToParcel(parcel, flags)
        }
        parcel.writeInt(height)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        fun transitionInfo(view: View?, coordinator: ViewGroup?): TransitionInfo? {
            if (view == null) return null

            val rect = Rect()
            view.getLocalVisibleRect(rect)

            // For example, a 100px-tall view whose visible rect spans 30..100 is CLIP_TOP, and one
            // spanning 0..60 is CLIP_BOTTOM.
            val clip = when {
                rect.height() == view.height -> RectPosition.NO_CLIP
                rect.top > 0 -> RectPosition.CLIP_TOP
                else -> RectPosition.CLIP_BOTTOM
            }

            return TransitionInfo(rect, clip, view.height, view.width).also {
                // This changes the same Rect stored in the result. So rect ends up in coordinator
                // coordinates while clip was judged in local ones, and it stays local when
                // coordinator is null.
                coordinator?.offsetDescendantRectToMyCoords(view, rect)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TransitionInfo> = object : Parcelable.Creator<TransitionInfo> {
            override fun createFromParcel(parcel: Parcel): TransitionInfo {
                // Arguments are evaluated left to right, which matches the write order.
                return TransitionInfo(
                    parcel.readParcelable(TransitionInfo::class.java.classLoader),
                    if (parcel.readInt() == 0) null else RectPosition.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<TransitionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
