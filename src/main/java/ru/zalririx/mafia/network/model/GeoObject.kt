/*
 * Represents a delivery address with optional coordinates and offers three ways to create or
 * persist it: a JSON string through encode and the companion decode, a Parcel through
 * writeToParcel and createFromParcel, and construction from an Address or an AddressSuggestion.
 * encode writes every field under the companion's key constants, and decode reads the same keys
 * back, so both must share those names. In the Parcel form, the nullable floor, lat and lng are
 * each written as a 0/1 presence flag followed by the value, and the reader expects exactly that
 * order.
 */
package ru.zalririx.mafia.network.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import ru.zalririx.mafia.maps.adapter.LocationFactory

data class GeoObject(val address: String?,
                     val city: String?, val street: String?, val house: String?,
                     var entrance: String?, var apartment: String?,
                     var floor: Int?, val lat: Double?, val lng: Double?) : Parcelable {

    /**
     * When built from an Address, the free-form address is left null, so toString falls back to
     * composing city, street and house.
     */
    constructor(address: Address) : this(
            null,
            address.city, address.street, address.house,
            address.entrance, address.apartment, address.floor,
            address.latitude, address.longitude
    )

    /**
     * A suggestion carries no entrance, apartment or floor, so those start as null.
     */
    constructor(suggestion: AddressSuggestion) : this(
            suggestion.address,
            suggestion.city, suggestion.street, suggestion.house,
            null, null, null,
            suggestion.latitude, suggestion.longitude
    )

    /**
     * City, street and house must all be non-null and non-empty. Entrance, apartment, floor and
     * coordinates are not checked.
     */
    fun isAddressValid(): Boolean {
        return city != null && street != null && house != null &&
                !TextUtils.isEmpty(city) && !TextUtils.isEmpty(street)
                && !TextUtils.isEmpty(house)
    }

    fun getLocation(): Location? {
        // A location needs both coordinates; if either one is null, null is returned.
        return if (lat != null && lng != null) LocationFactory.create(lat, lng) else null
    }

    @Throws(IOException::class)
    fun encode(): String {
        val writer = StringWriter()
        val jsonWriter = JsonWriter(writer)
        jsonWriter.beginObject()

        jsonWriter.name(ADDRESS).value(address)
        jsonWriter.name(CITY).value(city)
        jsonWriter.name(STREET).value(street)
        jsonWriter.name(HOUSE).value(house)
        jsonWriter.name(ENTRANCE).value(entrance)
        jsonWriter.name(APARTMENT).value(apartment)
        jsonWriter.name(FLOOR).value(floor)
        jsonWriter.name(LATITUDE).value(lat)
        jsonWriter.name(LONGITUDE).value(lng)

        jsonWriter.endObject()

        // StringWriter keeps its text in a StringBuffer, so once endObject has run the buffer
        // holds the whole object.
        return writer.buffer.toString()
    }

    override fun toString(): String {

        // The elvis applies to the whole concatenation. A non-null address is returned as is;
        // otherwise city and street are joined, with house appended only when it is present. For
        // example, city A, street B and a null house give "A, B".
        return address ?: "$city, $street" + (if (house == null) "" else ", $house")
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeString(city)
        out.writeString(street)
        out.writeString(house)
        out.writeString(entrance)
        out.writeString(apartment)

        // Uses the same presence-flag scheme for each optional number: a single 0 for null,
        // otherwise 1 followed by the value.
        if (floor == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(floor!!)
        }

        if (lat == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(lat)
        }

        if (lng == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(lng)
        }
    }

    companion object CREATOR : Parcelable.Creator<GeoObject> {

        const val ADDRESS            = "address"
        const val CITY               = "city"
        const val STREET             = "street"
        const val HOUSE              = "house"
        const val ENTRANCE           = "entrance"
        const val APARTMENT          = "apartment"
        const val FLOOR              = "floor"
        const val LATITUDE           = "latitude"
        const val LONGITUDE          = "longitude"

        @Throws(IOException::class)
        fun decode(from: String): GeoObject? {
            var address: String? = null
            var city: String? = null
            var street: String? = null
            var house: String? = null
            var entrance: String? = null
            var apartment: String? = null
            var floor: Int? = null
            var lat: Double? = null
            var lng: Double? = null

            val jsonReader = JsonReader(StringReader(from))
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {

                // a null value left unread after its name is skipped here
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                val name = jsonReader.nextName()

                // An exception from reading a value is caught here, which leaves that field at its
                // earlier value.
                try {
                    when (name) {
                        ADDRESS  -> address = jsonReader.nextString()
                        CITY -> city = jsonReader.nextString()
                        STREET -> street = jsonReader.nextString()
                        HOUSE -> house = jsonReader.nextString()
                        ENTRANCE -> entrance = jsonReader.nextString()
                        APARTMENT -> apartment = jsonReader.nextString()
                        FLOOR -> floor = jsonReader.nextInt()
                        LATITUDE -> lat = jsonReader.nextDouble()
                        LONGITUDE -> lng = jsonReader.nextDouble()
                        else -> {
                        }
                    }
                } catch (ignored: Exception) {
                }

            }
            jsonReader.endObject()

            // Without a city the stored address counts as absent, and null is returned. Other
            // missing fields stay null in the result.
            if(city == null) return null

            return GeoObject(address, city, street, house, entrance, apartment, floor, lat, lng)
        }

        override fun createFromParcel(p: Parcel): GeoObject {
            val address = p.readString()
            val city = p.readString()
            val street = p.readString()
            val house = p.readString()
            val entrance = p.readString()
            val apartment = p.readString()

            // Each optional number reads its flag first, and a non-zero flag means the value
            // follows, matching writeToParcel.
            var floor: Int? = null
            if (p.readInt() != 0) {
                floor = p.readInt()
            }

            var lat: Double? = null
            if (p.readInt() != 0) {
                lat = p.readDouble()
            }

            var lng: Double? = null
            if (p.readInt() != 0) {
                lng = p.readDouble()
            }

            return GeoObject(address, city, street, house, entrance, apartment, floor, lat, lng)
        }

        override fun newArray(size: Int): Array<GeoObject?> {
            return arrayOfNulls(size)
        }
    }
}
