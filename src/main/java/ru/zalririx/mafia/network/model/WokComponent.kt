/*
 * Wraps an optional Items pair of wok base and wok sauce Products, whose JSON keys come from Gson
 * field names, and makes both the wrapper and the pair Parcelable. Items writes a presence flag
 * before each product and reads the product back through the kotlinx.parcelize creator for
 * Product. The wrapper's own parcel form is a single int, so items is not written, and a restored
 * WokComponent starts with items null.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

class WokComponent : Parcelable {

    private var items: Items? = null

    data class Items(
        @SerializedName(value = "wok_base")
        val wokBase: Product? = null,
        @SerializedName(value = "wok_sauce")
        val wokSauce: Product? = null,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Items> =
                object : Parcelable.Creator<Items> {
                    // Reads the base and then the sauce, each guarded by its own flag, in the same
                    // order they are written. The two checks are phrased as == 0 and != 0 but test
                    // the same flag.
                    override fun createFromParcel(source: Parcel): Items {
                        return Items(
                            wokBase = if (source.readInt() == 0) {
                                null
                            } else {
                                // Decodes with the creator kotlinx.parcelize provides for Product,
                                // which must read exactly what Product.writeToParcel writes in
                                // writeToParcel below.
                                parcelableCreator<Product>().createFromParcel(source)
                            },
                            wokSauce = if (source.readInt() != 0) {
                                parcelableCreator<Product>().createFromParcel(source)
                            } else {
                                null
                            },
                        )
                    }

                    override fun newArray(size: Int): Array<out Items?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        /**
         * Example: a present base and a null sauce write 1, then the base's own fields, then 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (wokBase == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                wokBase.writeToParcel(dest, flags)
            }
            if (wokSauce == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                wokSauce.writeToParcel(dest, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WokComponent> =
            object : Parcelable.Creator<WokComponent> {
                // Consumes the one marker int that writeToParcel writes, so the parcel position
                // stays in step for whatever is read after this object.
                override fun createFromParcel(source: Parcel): WokComponent {
                    source.readInt()
                    return WokComponent()
                }

                override fun newArray(size: Int): Array<WokComponent?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }
}
