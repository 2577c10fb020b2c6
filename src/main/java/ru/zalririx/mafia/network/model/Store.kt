/*
 * Holds one store as decoded from JSON through Gson's SerializedName keys, and lets it travel
 * between Android components as a Parcelable. The hand-written parcel format writes each nullable
 * list or nested object after an int presence flag, and createFromParcel must read fields in
 * exactly the order writeToParcel writes them. The companion turns store lists into map Places.
 * compareTo orders stores by address. isWorkingOn tests a date against the attached WeekSchedule,
 * narrowing each day's interval by the cooking time and falling back to the previous day's
 * interval for hours past midnight.
 */
package ru.zalririx.mafia.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import ru.zalririx.mafia.extensions.addingTimeInterval
import ru.zalririx.mafia.extensions.getDayBeforeForPointedDate
import ru.zalririx.mafia.extensions.getStartOfDay
import ru.zalririx.mafia.maps.Place
import ru.zalririx.mafia.util.DateUtil
import ru.zalririx.mafia.util.WeekSchedule

/**
 * The id default of EMPTY_STORE_ID is what isEmpty detects, so a store built without an id counts
 * as empty. workTime has no default and must always be passed.
 */
data class Store(
    @SerializedName("id") var id: Long = EMPTY_STORE_ID,
    @SerializedName("image") var image: String? = null,
    @SerializedName("city_id") var cityId: Int = 0,
    @SerializedName("store_name_site") var address: String? = null,
    @SerializedName("latitude") val latitude: Double = 0.0,
    @SerializedName("longitude") var longitude: Double = 0.0,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("worktime_from") var workTimeFrom: String = "",
    @SerializedName("worktime_to") var workTimeTo: String = "",
    @SerializedName("pickup_before_close") var pickupBeforeClose: String = "",
    @SerializedName("cooking_time") var cookingTime: String = "",
    @SerializedName("has_online_payment") var hasOnlinePayment: Boolean = false,
    var isSelected: Boolean = false,
    var stoppedProductsIds: List<Long>? = null,
    @SerializedName("worktime") val workTime: List<StoreSchedule?>?,
    var schedule: WeekSchedule? = null,
) : Comparable<Store>, Parcelable {
    companion object {
        /**
         * Sentinel id for a placeholder store; isEmpty compares against it.
         */
        private const val EMPTY_STORE_ID: Long = -1L

        /**
         * A null list yields an empty result. Stores whose address is null are skipped, so the
         * result can be shorter than the input. The fifth Place argument is always null.
         */
        fun convertStoresToMapPlaces(stores: List<Store>?): ArrayList<Place> {
            val places = ArrayList<Place>()

            stores ?: return places

            stores.forEach {
                if (it.address != null) {
                    val place = Place(
                        it.id,
                        it.address!!,
                        it.latitude,
                        it.longitude,
                        null,
                        it.workTimeFrom,
                        it.workTimeTo
                    )
                    places.add(place)
                }
            }
            return places
        }

        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Store> = object : Parcelable.Creator<Store> {
            // The reads mirror writeToParcel step by step; any field added or moved must change
            // both. The non-null assertions rely on writeToParcel having written these four fields
            // from non-null Strings.
            override fun createFromParcel(parcel: Parcel): Store {
                val id = parcel.readLong()
                val image = parcel.readString()
                val cityId = parcel.readInt()
                val address = parcel.readString()
                val latitude = parcel.readDouble()
                val longitude = parcel.readDouble()
                val phone = parcel.readString()
                val workTimeFrom = parcel.readString()!!
                val workTimeTo = parcel.readString()!!
                val pickupBeforeClose = parcel.readString()!!
                val cookingTime = parcel.readString()!!
                val hasOnlinePayment = parcel.readInt() != 0
                val isSelected = parcel.readInt() != 0
                // A leading 0 means a null list; otherwise a size follows, then that many longs.
                // For example, [5, 7] arrives as 1, 2, 5, 7.
                val stoppedProductsIds: List<Long>? = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val size = parcel.readInt()
                        (0 until size).map { parcel.readLong() }
                    }
                }
                // The range 1..len yields len elements. Each element carries its own null flag,
                // and a present StoreSchedule is read inline from the same parcel. For example,
                // [null, s] arrives as 1, 2, 0, 1, then the fields of s.
                val workTime = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        val len = parcel.readInt()
                        (1..len).map {
                            when (parcel.readInt()) {
                                0 -> null
                                else -> StoreSchedule.CREATOR.createFromParcel(parcel)
                            }
                        }
                    }
                }
                // Same presence-flag rule as above; the WeekSchedule reads its own fields from the
                // parcel.
                val schedule: WeekSchedule? = when (parcel.readInt()) {
                    0 -> null
                    else -> WeekSchedule.CREATOR.createFromParcel(parcel)
                }
                return Store(
                    id,
                    image,
                    cityId,
                    address,
                    latitude,
                    longitude,
                    phone,
                    workTimeFrom,
                    workTimeTo,
                    pickupBeforeClose,
                    cookingTime,
                    hasOnlinePayment,
                    isSelected,
                    stoppedProductsIds,
                    workTime,
                    schedule,
                )
            }

            override fun newArray(size: Int): Array<Store?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Sorts by address text with null addresses last, and two null addresses compare equal. For
     * example, "A", null, "B" sorts to "A", "B", null.
     */
    override fun compareTo(other: Store) : Int {
        return when {
            this.address == null && other.address == null -> 0
            this.address == null -> 1
            other.address == null -> -1
            else -> this.address!!.compareTo(other.address!!)
        }
    }

    fun isEmpty(): Boolean {
        return id == EMPTY_STORE_ID
    }

    /**
     * A null cityPhone leaves phone untouched. Otherwise the city number replaces the phone only
     * when the phone is null or empty.
     */
    fun setPhoneIfNeeded(cityPhone: String?) {
        cityPhone ?: return

        if (phone.isNullOrEmpty()) {
            phone = cityPhone
        }
    }

    /**
     * The cooking time, in milliseconds, trims both ends of the day's interval. For example, an
     * interval from 10:00 lasting 12 hours with 30 minutes of cooking accepts orders only from
     * 10:30 to 21:30.
     */
    fun isWorkingOn(chosenDate: Calendar): Boolean {
        schedule?.let { schedule ->
            val initialDelay = DateUtil.timeMillisOf(cookingTime)
            // A day with no interval can still be covered by the previous day's interval running
            // past midnight.
            when (val interval = schedule.scheduleFor(chosenDate)) {
                null -> {
                    return checkPreviousDayOf(initialDelay, chosenDate, schedule)
                }
                else -> {
                    chosenDate.getStartOfDay().let { startOfDay ->
                        val from = startOfDay.addingTimeInterval(interval.fromMs + initialDelay)
                        // Before today's opening, the date may belong to yesterday's late
                        // interval.
                        if (chosenDate < from) {
                            return checkPreviousDayOf(initialDelay, chosenDate, schedule)
                        }
                        // Past this point the date is at or after today's opening, so a date later
                        // than the closing bound returns false without consulting the previous
                        // day.
                        val to = startOfDay.addingTimeInterval(interval.fromMs + interval.durationMs - initialDelay)
                        // The range is inclusive, so the exact opening and closing instants count
                        // as working.
                        if (chosenDate in from..to) {
                            return true
                        }
                        return false
                    }
                }
            }
        }
        // A store with no schedule is treated as always working.
        return true
    }

    // Checks whether the date falls into the previous day's working interval (one running past midnight)
    private fun checkPreviousDayOf(initialDelay: Long, date: Calendar, schedule: WeekSchedule): Boolean {
        // Offsets are measured from the previous day's midnight, so an interval whose fromMs plus
        // durationMs exceeds a day reaches into the given date. For example, Friday 20:00 lasting
        // 8 hours with zero cooking time ends Saturday 04:00, and Saturday 02:00 falls inside.
        val previousDate = date.getDayBeforeForPointedDate().getStartOfDay()
        when (val interval = schedule.scheduleFor(previousDate)) {
            null -> {
                return false
            }
            else -> {
                val from = previousDate.addingTimeInterval(interval.fromMs + initialDelay)
                val to = previousDate.addingTimeInterval(interval.fromMs + interval.durationMs - initialDelay)
                if (date in from..to) {
                    return true
                }
            }
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as 1 or 0 ints, and each nullable list or object is preceded by a 0 or 1
     * flag. The order here is the contract createFromParcel reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeString(image)
            writeInt(cityId)
            writeString(address)
            writeDouble(latitude)
            writeDouble(longitude)
            writeString(phone)
            writeString(workTimeFrom)
            writeString(workTimeTo)
            writeString(pickupBeforeClose)
            writeString(cookingTime)
            writeInt(when (hasOnlinePayment) {
                true -> 1
                else -> 0
            })
            writeInt(when (isSelected) {
                true -> 1
                else -> 0
            })
            when (val nzStoppedProducts = stoppedProductsIds) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(nzStoppedProducts.size)
                    nzStoppedProducts.forEach {
                        writeLong(it)
                    }
                }
            }
            when (val nzWorkTime = workTime) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(nzWorkTime.size)
                    nzWorkTime.forEach {
                        when (it) {
                            null -> writeInt(0)
                            else -> {
                                writeInt(1)
                                it.writeToParcel(dest, flags)
                            }
                        }
                    }
                }
            }
            when (val nzSchedule = schedule) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    nzSchedule.writeToParcel(dest, flags)
                }
            }
        }
    }

    /**
     * One weekday entry from the worktime JSON array, holding a day number and opening and closing
     * strings. Store writes it inline inside its own parcel.
     */
    data class StoreSchedule(
        val day: Int?,
        @SerializedName("worktime_from") val workTimeFrom: String?,
        @SerializedName("worktime_to") val workTimeTo: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                // A nullable day needs a presence flag, since a plain int cannot carry null.
                when (day) {
                    null -> writeInt(0)
                    else -> {
                        writeInt(1)
                        writeInt(day)
                    }
                }
                writeString(workTimeFrom)
                writeString(workTimeTo)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StoreSchedule> = object : Parcelable.Creator<StoreSchedule>{
                // Kotlin evaluates arguments left to right, so the flag and day are read before
                // the two strings, matching the order writeToParcel used.
                override fun createFromParcel(parcel: Parcel): StoreSchedule {
                    return StoreSchedule(
                        when (parcel.readInt()) {
                            0 -> null
                            else -> parcel.readInt()
                        },
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<StoreSchedule?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }
}
