/*
 * Holds a promo image and an optional list of links, with hand-written Parcelable support. The
 * parcel holds the image string, then a flag for whether the link list exists, then the list size
 * and each link's url in order. createFromParcel reads these back in the same order, so the writer
 * and the reader must change together.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

import ru.zalririx.mafia.util.AppUtils

class Promo(
    val image: String?, private val links: List<Link>?
) : Parcelable {
    class Link(
        val url: String?
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<Link> {
            override fun createFromParcel(parcel: Parcel) = Link(parcel.readString())

            override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns the first link's url when AppUtils.notEmpty accepts the list, and null otherwise.
     */
    fun getUrl() = if (AppUtils.notEmpty(links)) links?.get(0)?.url else null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(image)
        // Flag 0 keeps a null list distinct from an empty one, which is written as 1 followed by
        // size 0.
        if (links == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(links.size)
            links.forEach { it.writeToParcel(out, flags) }
        }
    }

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<Promo> {
        override fun createFromParcel(parcel: Parcel) = Promo(
            image = parcel.readString(),
            links = when (parcel.readInt()) {
                0 -> null
                else -> List(parcel.readInt()) { Link.createFromParcel(parcel) }
            }
        )

        override fun newArray(size: Int): Array<Promo?> = arrayOfNulls(size)
    }
}
