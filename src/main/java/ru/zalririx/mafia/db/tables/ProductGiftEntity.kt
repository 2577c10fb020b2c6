package ru.zalririx.mafia.db.tables

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import ru.zalririx.mafia.util.hashValue

@Entity(tableName = "ProductGift")
data class ProductGiftEntity(
        @PrimaryKey var id: Long,
        val availableQuantity: Int,
        var dateExpiration: Date?,
        var countInCart: Int
) {

    companion object {
        const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }

    /**
     * id is left out of the hash but checked in equals. Equal gifts still hash alike, but gifts
     * that differ only in id collide.
     */
    override fun hashCode(): Int = hashValue(availableQuantity, dateExpiration, countInCart)

    override fun equals(other: Any?) = (other as? ProductGiftEntity)?.let { deepEquals(it) } ?: false

    private fun deepEquals(other: ProductGiftEntity): Boolean {
        return this.id == other.id
                && this.availableQuantity == other.availableQuantity
                && this.dateExpiration == other.dateExpiration
                && this.countInCart == other.countInCart
    }
}
