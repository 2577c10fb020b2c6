/*
 * Converts between rows of the Room "Countries" table, which hold an id in the "_id" column and a
 * nullable name, and network Country models. It works either for one country or for a whole list,
 * and the output list keeps the input order.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.Country

@Entity(tableName = "Countries")
class CountryStored(
        @PrimaryKey
        @ColumnInfo(name = "_id")
        var id: Long,
        var name: String?,
) {

    companion object {
        fun convertListToCountries(countriesStored: List<CountryStored>): List<Country> {
            val countries = mutableListOf<Country>()
            countriesStored.forEach {
                countries.add(it.convertToCountry())
            }
            return countries
        }

        /**
         * Each element goes through the private convertFromCountry, and an empty input gives an
         * empty list.
         */
        fun convertListToStored(countries: List<Country>): List<CountryStored> {
            val countriesStored = mutableListOf<CountryStored>()
            countries.forEach {
                countriesStored.add(convertFromCountry(it))
            }
            return countriesStored
        }

        private fun convertFromCountry(country: Country): CountryStored {
            return CountryStored(
                    country.id,
                    country.name
            )
        }
    }

    /**
     * Copies the id and name by position into a new Country, so a null name stays null.
     */
    fun convertToCountry(): Country {
        return Country(
                id,
                name
        )
    }

}
