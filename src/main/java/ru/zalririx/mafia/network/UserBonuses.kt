/*
 * A user's bonus state from JSON, with its card flag, discount, gift products, promotions and
 * balance all nullable, made Parcelable by hand. Each field is written as a presence int (0 for
 * null, 1 otherwise) followed by its value, and each list is written as its size and then each
 * element's own parcel form, so reading must mirror writing field by field.
 */
package ru.zalririx.mafia.network

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.zalririx.mafia.network.model.Promo

data class UserBonuses(
    @SerializedName("has_card")
    val hasCard: Boolean? = null,
    @SerializedName("discount")
    val discount: Int? = null,
    @SerializedName("products")
    val products: List<ProductGiftApi>? = null,
    @SerializedName("promotions")
    val promotions: List<Promo>? = null,
    @SerializedName("balance")
    val balance: Int? = null,
): Parcelable {
  override fun describeContents(): Int = 0
  override fun writeToParcel(out: Parcel, flags: Int) {
    if (hasCard == null) out.writeInt(0) else {
      out.writeInt(1)
      // The Boolean is stored as an int, 1 for true; on reading, any non-zero value counts as
      // true.
      out.writeInt(if (hasCard) 1 else 0)
    }
    if (discount == null) out.writeInt(0) else {
      out.writeInt(1)
      out.writeInt(discount)
    }
    if (products == null) out.writeInt(0) else {
      out.writeInt(1)
      out.writeInt(products.size)
      products.forEach { it.writeToParcel(out, flags) }
    }
    if (promotions == null) out.writeInt(0) else {
      out.writeInt(1)
      out.writeInt(promotions.size)
      promotions.forEach { it.writeToParcel(out, flags) }
    }
    if (balance == null) out.writeInt(0) else {
      out.writeInt(1)
      out.writeInt(balance)
    }
  }

  companion object CREATOR : Parcelable.Creator<UserBonuses> {
    /**
     * Arguments are evaluated left to right, so the reads follow the write order. For example, a
     * null discount reads only its 0 marker and takes no value int.
     */
    override fun createFromParcel(parcel: Parcel): UserBonuses {
      return UserBonuses(
        if (0 == parcel.readInt()) null else 0 != parcel.readInt(),
        if (0 == parcel.readInt()) null else parcel.readInt(),
        if (0 == parcel.readInt()) null else List(parcel.readInt()) { ProductGiftApi.createFromParcel(parcel) },
        if (0 == parcel.readInt()) null else List(parcel.readInt()) { Promo.createFromParcel(parcel) },
        if (0 == parcel.readInt()) null else parcel.readInt(),
      )
    }

    override fun newArray(size: Int): Array<UserBonuses?> {
      return arrayOfNulls(size)
    }
  }

}
