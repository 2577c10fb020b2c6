/*
 * Carries one address suggestion whose JSON key is_house is mapped to isHouse through the Gson
 * @SerializedName annotation, and passes it between components as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order. Each nullable number or boolean is preceded by a 0/1
 * presence flag, so a null value takes one int and a set value takes the flag plus its data.
 */
package ru.zalririx.mafia.network.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.zalririx.mafia.maps.adapter.LocationFactory

data class AddressSuggestion(var address: String?,
                             var city: String?,
                             var street: String?,
                             var house: String?,
                             var latitude: Double?,
                             var longitude: Double?,
                             @SerializedName("is_house") var isHouse: Boolean?) : Parcelable {

  /**
   * Null unless both coordinates are set; a new Location is created on each read.
   */
  val latLng: Location?
    get() {
      val lt = latitude
      val ln = longitude
      return if (lt != null && ln != null) {
        LocationFactory.create(lt, ln)
      } else {
        null
      }
    }

  override fun describeContents() = 0

  override fun writeToParcel(data: Parcel, flags: Int) {
    data.writeString(address)
    data.writeString(city)
    data.writeString(street)
    data.writeString(house)
    latitude.let { value ->
      if (value == null) {
        data.writeInt(0)
      } else {
        data.writeInt(1)
        data.writeDouble(value)
      }
    }
    longitude.let { value ->
      if (value == null) {
        data.writeInt(0)
      } else {
        data.writeInt(1)
        data.writeDouble(value)
      }
    }
    // A non-null isHouse is written as the flag 1 followed by 1 for true or 0 for false, and a
    // null isHouse as a single 0.
    isHouse.let { value ->
      if (value == null) {
        data.writeInt(0)
      } else {
        data.writeInt(1)
        data.writeInt(if (value) 1 else 0)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AddressSuggestion> = object : Parcelable.Creator<AddressSuggestion> {
      // Reads in the order writeToParcel writes; for isHouse, any nonzero second int becomes true.
      override fun createFromParcel(parcel: Parcel): AddressSuggestion = AddressSuggestion(
          address = parcel.readString(),
          city = parcel.readString(),
          street = parcel.readString(),
          house = parcel.readString(),
          latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
          longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
          isHouse = if (parcel.readInt() == 0) null else parcel.readInt() != 0
      )

      override fun newArray(size: Int): Array<AddressSuggestion?> = arrayOfNulls(size)
    }
  }
}
