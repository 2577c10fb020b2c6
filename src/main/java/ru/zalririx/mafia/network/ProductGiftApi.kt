/*
 * A product gift entry that Gson maps from snake_case JSON keys and that can also be passed
 * through Android Parcels.
 */
package ru.zalririx.mafia.network

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductGiftApi(
    @SerializedName("product_id")
    val productId: Long,
    @SerializedName("qty")
    val quantity: Int,
    @SerializedName("expires")
    val expirationDate: String?,
): Parcelable {
  override fun describeContents(): Int = 0
  /**
   * Fields are written as a long, an int and a nullable string, and createFromParcel must read
   * them back in exactly this order or every value shifts.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(productId)
    out.writeInt(quantity)
    out.writeString(expirationDate)
  }

  companion object CREATOR : Parcelable.Creator<ProductGiftApi> {
    override fun createFromParcel(parcel: Parcel): ProductGiftApi {
      return ProductGiftApi(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<ProductGiftApi?> {
      return arrayOfNulls(size)
    }
  }
}
