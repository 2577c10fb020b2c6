/*
 * Room row holding gift data for one product. It is keyed by that product's id, and the cascading
 * foreign key updates or removes it together with the matching ProductStored row. equals compares
 * all four fields, while hashCode leaves id out, which still gives equal objects equal hashes.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date
import ru.zalririx.mafia.util.hashValue

// Key, foreign key and index as MafiaDatabase.MIGRATION_23_24 creates them: a gift row is keyed
// by its product's id.
@Entity(tableName = "ProductGift",
        foreignKeys = [ForeignKey(entity = ProductStored::class, parentColumns = ["_id"], childColumns = ["_id"],
                onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE)],
        indices = [Index(value = ["_id"])])
data class ProductGiftEntity(
        @PrimaryKey @ColumnInfo(name = "_id") var id: Long,
        val availableQuantity: Int,
        var dateExpiration: Date?,
        var countInCart: Int
) {

    companion object {
        const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }

    /**
     * Gifts that differ only in id get the same hash but are still unequal.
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
