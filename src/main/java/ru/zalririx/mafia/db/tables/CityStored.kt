/*
 * Converts between rows of the Room "Cities" table and network City models, both one at a time and
 * as whole lists that keep their input order. The banknotes list is kept in the row as a string
 * made by Serializer and is read back as a list of ints by convertToCity.
 * sortFilterTrashAndConvert builds the ordered list for display: two fixed ids go first, and any
 * other row is kept only if its hideChildren flag is true.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.util.Serializer

/**
 * The id is the primary key and is stored in the "_id" column. deliveryTime has no default, so
 * every constructor call must pass it.
 */
@Entity(tableName = "Cities")
data class CityStored(
        @PrimaryKey
        @ColumnInfo(name = "_id")
        var id: Long,
        var cityName: String,
        val textId: String,
        val lat: Double?,
        val lon: Double?,
        val parentId: Long?,
        var phone: String?,
        val isCallBack: Boolean,
        val isDelivery: Boolean,
        var banknotes: String?,
        var region: String?,
        val hideChildren: Boolean,
        val emailGate: String?,
        val countryId: Long,
        val hasPromocodes: Boolean,
        val onlyCash: Boolean,
        val isPickup: Boolean,
        var isSelected: Boolean = false,
        var is24HourCall: Boolean = false,
        var callTimeFrom: String? = null,
        var callTimeTo: String? = null,
        var minDeliveryCart: Float = 0f,
        var isMinDeliveryCartAvailable: Boolean = false,
        var deliveryTime: Int?
) {
    companion object {
        /**
         * Ids of the two rows that sortFilterTrashAndConvert places first, with SPB_ID ahead of
         * MSK_ID.
         */
        private const val SPB_ID = 4L
        private const val MSK_ID = 41L
        fun convertListToCities(citiesStored: List<CityStored>): List<City> {
            val cities = mutableListOf<City>()
            citiesStored.forEach {
                cities.add(it.convertToCity())
            }
            return cities
        }

        fun convertListToStored(cities: List<City>): List<CityStored> {
            val citiesStored = mutableListOf<CityStored>()
            cities.forEach {
                citiesStored.add(convertFromCity(it))
            }
            return citiesStored
        }

        /**
         * The arguments are positional and follow this class's constructor order, which ends with
         * deliveryTime.
         */
        fun convertFromCity(city: City): CityStored {
            val banknotes = Serializer.serializeList(city.banknotes)
            return CityStored(
                    city.id,
                    city.cityName,
                    city.textId,
                    city.lat,
                    city.lon,
                    city.parentId,
                    city.phone,
                    city.isCallBack,
                    city.isDelivery,
                    banknotes,
                    city.region,
                    city.hideChildren,
                    city.emailGate,
                    city.countryId,
                    city.hasPromocodes,
                    city.onlyCash,
                    city.isPickup,
                    city.isSelected,
                    city.is24HourCall,
                    city.callTimeFrom,
                    city.callTimeTo,
                    city.minDeliveryCart,
                    city.isMinDeliveryCartAvailable,
                    city.deliveryTime
            )
        }

        /**
         * Example: rows with ids 41, 4, 7 (hideChildren true) and 9 (hideChildren false) give [4,
         * 41, 7], and row 9 is dropped. The two fixed ids are checked before hideChildren, so
         * those rows are kept whatever their flag. If two rows share one of those ids, the later
         * row wins.
         */
        fun sortFilterTrashAndConvert(citiesStored: List<CityStored>): List<City> {
            val citiesToSort = mutableListOf<City>()
            var cityMSKToPutAtTheTop: City? = null
            var citySPBToPutAtTheTop: City? = null

            citiesStored.forEach {
                when {
                    it.id == SPB_ID -> {
                        citySPBToPutAtTheTop = it.convertToCity()
                    }
                    it.id == MSK_ID -> {
                        cityMSKToPutAtTheTop = it.convertToCity()
                    }
                    it.hideChildren -> {
                        citiesToSort.add(it.convertToCity())
                    }
                }
            }

            // This sorts in place by City's own compareTo, so City must be Comparable.
            citiesToSort.sort()

            val sortedAndFiltered = mutableListOf<City>()
            // Each fixed row is added only if it was present, so a list without them holds just
            // the sorted rows.
            citySPBToPutAtTheTop?.let { sortedAndFiltered.add(it) }
            cityMSKToPutAtTheTop?.let { sortedAndFiltered.add(it) }
            sortedAndFiltered.addAll(citiesToSort)
            return sortedAndFiltered
        }
    }

    /**
     * Rebuilds a City by passing the banknote string through Serializer to get ints. In this call
     * deliveryTime comes right after isPickup, unlike its last place in this class's constructor.
     */
    fun convertToCity(): City {
        val banknotes = Serializer.deserializeListOfInts(banknotes)
        return City(
                id,
                cityName,
                textId,
                lat,
                lon,
                parentId,
                phone,
                isCallBack,
                isDelivery,
                banknotes,
                region,
                hideChildren,
                emailGate,
                countryId,
                hasPromocodes,
                onlyCash,
                isPickup,
                deliveryTime,
                isSelected,
                is24HourCall,
                callTimeFrom,
                callTimeTo,
                minDeliveryCart,
                isMinDeliveryCartAvailable
        )
    }
}
