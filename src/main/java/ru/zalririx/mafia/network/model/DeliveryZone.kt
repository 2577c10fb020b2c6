/*
 * Describes a delivery zone as a list of polygons, each a list of coordinate arrays, plus a color,
 * an optional id and a title, and lets it travel in a Parcel. writeToParcel and createFromParcel
 * must keep the same field order.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable

class DeliveryZone(var polygons: List<List<DoubleArray>>,
                   var color: String,
                   var id: Int? = null,
                   var title: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each list is preceded by its size so the reader knows how many items follow. For
        // polygons [[a, b], [c]] the stream is 2, 2, a, b, 1, c, then color.
        out.writeInt(polygons.size)
        polygons.forEach { list ->
            out.writeInt(list.size)
            list.forEach { coords ->
                out.writeDoubleArray(coords)
            }
        }
        out.writeString(color)
        // presence flag, then the value if present
        if (id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(id!!)
        }
        out.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<DeliveryZone> {
        override fun createFromParcel(p: Parcel): DeliveryZone {
            val polygonSize = p.readInt()
            val readPolygons = mutableListOf<List<DoubleArray>>()

            (0 until polygonSize).forEach {
                val coordsSize = p.readInt()
                val readCoordList = mutableListOf<DoubleArray>()

                (0 until coordsSize).forEach {
                    val readDouble = p.createDoubleArray()
                    readCoordList.add(readDouble)
                }

                readPolygons.add(readCoordList)
            }

            val readColor = p.readString()
            // Reads the presence flag first and only then the id, mirroring the writer. A 0 flag
            // yields null without consuming another int.
            val readId = if (p.readInt() == 0) null else p.readInt()
            val readTitle = p.readString()

            return DeliveryZone(readPolygons, readColor, readId, readTitle)
        }

        override fun newArray(size: Int): Array<DeliveryZone?> {
            return arrayOfNulls(size)
        }
    }
}
