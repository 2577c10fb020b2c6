/*
 * Defines the Room table row for a saved address and converts it to and from the network Address
 * model. The primary key is not generated, so each row keeps the id it came with from Address.
 * Building, doorPhone and isSelected have no counterpart in Address. Converting from Address sets
 * them to null, null and false. Converting back to Address drops them.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.Address

@Entity(tableName = "Addresses")
data class AddressStored(

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    var id: Long,
    @ColumnInfo(name = "cityId")
    var cityName: String?,
    @ColumnInfo(name = "street")
    var street: String?,
    @ColumnInfo(name = "house")
    var house: String?,
    @ColumnInfo(name = "building")
    var building: String?,
    @ColumnInfo(name = "entrance")
    var entrance: String?,
    @ColumnInfo(name = "apartment")
    var apartment: String?,
    @ColumnInfo(name = "doorPhone")
    var doorPhone: String?,
    @ColumnInfo(name = "floor")
    var floor: Int?,
    @ColumnInfo(name = "isSelected")
    var isSelected: Boolean,
    @ColumnInfo(name = "latitude")
    val latitude: Double?,
    @ColumnInfo(name = "longitude")
    val longitude: Double?){
    companion object {
        fun convertFromAddress(address: Address): AddressStored {
            return AddressStored(
                address.id,
                cityName = address.city,
                street = address.street,
                house = address.house,
                building = null,
                entrance = address.entrance,
                apartment = address.apartment,
                doorPhone = null,
                floor = address.floor,
                isSelected = false,
                latitude = address.latitude,
                longitude = address.longitude
            )
        }
        
        /**
         * Maps each address in input order, and an empty input gives an empty list.
         */
        fun convertListToStored(addresses: List<Address>): List<AddressStored> {
            val result = ArrayList<AddressStored>()
            addresses.forEach { result.add(convertFromAddress(it)) }
            return result
        }
        fun convertListToAddresses(addressesStored: List<AddressStored>): List<Address> {
            val result = ArrayList<Address>()
            addressesStored.forEach { result.add(it.convertToAddress()) }
            return result
        }
    }
    
    fun convertToAddress(): Address {
        // The arguments are positional, so their order must match the parameter order of Address's
        // constructor.
        return Address(this.id,
            this.cityName,
            this.street,
            this.house,
            this.entrance,
            this.apartment,
            this.floor,
            this.latitude,
            this.longitude)
        
    }
}
