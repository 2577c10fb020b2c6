/*
 * Holds one address record that can be built from an AddressSuggestion, formatted as display text,
 * written to a Parcel and described for JSON coding through CodingKeys. getFullAddress builds its
 * text on demand from localized format strings. constructAddressDescription fills
 * addressDescription once and keeps any existing value. Parcel writing and reading share one field
 * order, with a 0/1 presence flag before each nullable number, and an id of -1 (the default) marks
 * the record as empty.
 */
package ru.zalririx.mafia.network.model

import android.content.res.Resources
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import ru.zalririx.mafia.R
import ru.zalririx.mafia.maps.adapter.LocationFactory
import ru.zalririx.mafia.util.Codable
import ru.zalririx.mafia.util.CodingKey

@Suppress("MemberVisibilityCanBePrivate")
data class Address(var id: Long = -1,
                   var city: String? = null,
                   var street: String? = null,
                   var house: String? = null,
                   var entrance: String? = null,
                   var apartment: String? = null,
                   var floor: Int? = null,
                   var latitude: Double? = null,
                   var longitude: Double? = null,
                   var addressDescription: String? = null) : Codable(), Parcelable {
  /**
   * Builds an address from street and house only; every other field stays null and id stays -1, so
   * isEmpty is true.
   */
  constructor(street: String?,
              house: String?) : this(
      city = null,
      street = street,
      house = house
  )

  /**
   * Null unless both latitude and longitude are set; a new Location is created on each read.
   */
  val location: Location?
    get() {
      val lt = latitude
      val ln = longitude
      return if (lt != null && ln != null) {
        LocationFactory.create(lt, ln)
      } else {
        null
      }
    }

  /**
   * A non-null fullCityName replaces city. Apartment, entrance and floor are appended only inside
   * the street branch, so an empty street drops them even when they are set. Each unit follows ",
   * " and is rendered by formatting its string resource with the value. For example, city "Kazan",
   * street "Lenina", house "5" and floor 3 give "Kazan, Lenina, 5, " followed by the floor
   * resource formatted with 3.
   */
  fun getFullAddress(res: Resources, fullCityName: String? = null): String {
    val sb = StringBuilder()

    // City
    val city = fullCityName ?: city

    if (!city.isNullOrEmpty()) {
      sb.append(city)
      sb.append(", ")
    }

    // Street and house
    if (!street.isNullOrEmpty()) {
      sb.append(this.street)
      sb.append(", ")
      if (!this.house.isNullOrEmpty()) {
        sb.append(this.house)
      }

      // Extra Address Units
      if (!this.apartment.isNullOrEmpty()) {
        sb.append(", ")
        val apText = res.getString(R.string.common_apartment_abbr)
        val apStr = String.format(apText, apartment)
        sb.append(apStr)
      }

      if (!this.entrance.isNullOrEmpty()) {
        sb.append(", ")
        val apText = res.getString(R.string.common_entrance_abbr)
        val apStr = String.format(apText, entrance)
        sb.append(apStr)
      }

      if (floor != null) {
        sb.append(", ")
        val apText = res.getString(R.string.common_floor_abbr)
        val apStr = String.format(apText, floor)
        sb.append(apStr)
      }
    }

    return sb.toString()
  }

  /**
   * Builds the same city, street and house text as getFullAddress without the extra units. It runs
   * only while addressDescription is null, so an existing description, such as one copied by
   * from(), is kept.
   */
  fun constructAddressDescription(fullCityName: String?) {
    if (addressDescription == null) {
      val sb = StringBuilder()

      // City
      val city = fullCityName ?: city

      if (!city.isNullOrEmpty()) {
        sb.append(city)
        sb.append(", ")
      }

      // Street and house
      if (!street.isNullOrEmpty()) {
        sb.append(street)
        sb.append(", ")
        if (!house.isNullOrEmpty()) {
          sb.append(house)
        }
      }

      addressDescription = sb.toString()
    }
  }

  enum class CodingKeys {
    @CodingKey(serializableField = "id") ID,
    @CodingKey(serializableField = "city") CITY,
    @CodingKey(serializableField = "street") STREET,
    @CodingKey(serializableField = "house") HOUSE,
    @CodingKey(serializableField = "entrance") ENTRANCE,
    @CodingKey(serializableField = "apartment") APARTMENT,
    @CodingKey(serializableField = "floor") FLOOR,
    @CodingKey(serializableField = "latitude") LATITUDE,
    @CodingKey(serializableField = "longitude") LONGITUDE,
    @CodingKey(serializableField = "addressDescription") ADDRESS_DESCRIPTION
  }

  enum class AddressUnit {
    APARTMENT,
    ENTRANCE,
    FLOOR
  }

  /**
   * True for the default id of -1, for example after from() or the two-argument constructor.
   */
  val isEmpty get() = id == EMPTY_ADDRESS_ID

  /**
   * Checks only for null, so empty strings pass; entrance, apartment and floor are not required.
   */
  fun isValid() = city != null && street != null && house != null && latitude != null && longitude != null

  companion object {
    private const val EMPTY_ADDRESS_ID = -1L

    @JvmField
    val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
      // Reads in the order writeToParcel writes. For each nullable number, the first readInt is
      // the presence flag, and the value is read only when that flag is nonzero.
      override fun createFromParcel(parcel: Parcel): Address = Address(
          id = parcel.readLong(),
          city = parcel.readString(),
          street = parcel.readString(),
          house = parcel.readString(),
          entrance = parcel.readString(),
          apartment = parcel.readString(),
          floor = if (parcel.readInt() == 0) null else parcel.readInt(),
          latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
          longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
          addressDescription = parcel.readString()
      )

      override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
    }

    /**
     * Returns null for a null suggestion. Otherwise it copies the suggestion's fields, puts
     * suggest.address into addressDescription, and leaves id at -1 and the extra units null.
     */
    fun from(suggest: AddressSuggestion?): Address? {
      return suggest?.let { Address(
          city = suggest.city,
          street = suggest.street,
          house = suggest.house,
          entrance = null,
          apartment = null,
          floor = null,
          latitude = suggest.latitude,
          longitude = suggest.longitude,
          addressDescription = suggest.address
      ) }
    }
  }

  override fun describeContents() = 0

  /**
   * The field order must match CREATOR.createFromParcel; changing one side alone shifts every
   * later field.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeString(city)
    dest.writeString(street)
    dest.writeString(house)
    dest.writeString(entrance)
    dest.writeString(apartment)
    // Null is written as a single 0, and a value as 1 followed by the value, so a set floor takes
    // two ints.
    floor.let { value ->
      if (value == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeInt(value)
      }
    }
    latitude.let { value ->
      if (value == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeDouble(value)
      }
    }
    longitude.let { value ->
      if (value == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeDouble(value)
      }
    }
    dest.writeString(addressDescription)
  }
}

/**
 * Omits the property entirely when value is null, instead of writing a JSON null.
 */
fun JsonObject.addIfNotNull(property: String, value: Any?, context: JsonSerializationContext) {
  if (value != null) {
    add(property, context.serialize(value))
  }
}
