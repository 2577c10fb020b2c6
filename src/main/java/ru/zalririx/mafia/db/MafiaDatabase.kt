/*
 * Defines the Room database: its entity tables, one view, the type converters, and one DAO
 * accessor per entity. The companion is a SingletonHolder that builds one shared instance from the
 * application context. When the database opens, Room chains the registered migrations from the
 * stored version up to Configuration.databaseVersion. Versions 13, 14, 16, 17 and 18 jump straight
 * to 19 through one shared legacy step, and each version from 19 on advances one step at a time up
 * to 24. No migration starts at 15 or below 13.
 */
package ru.zalririx.mafia.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.db.dao.AddressDAO
import ru.zalririx.mafia.db.dao.CityDAO
import ru.zalririx.mafia.db.dao.CountryDAO
import ru.zalririx.mafia.db.dao.MenuCategoryDAO
import ru.zalririx.mafia.db.dao.OrderDAO
import ru.zalririx.mafia.db.dao.ProductDAO
import ru.zalririx.mafia.db.dao.ProductGiftDao
import ru.zalririx.mafia.db.dao.ProductInCartDAO
import ru.zalririx.mafia.db.dao.ProductInOrderDAO
import ru.zalririx.mafia.db.dao.StoreDAO
import ru.zalririx.mafia.db.dao.UserDAO
import ru.zalririx.mafia.db.tables.AddressStored
import ru.zalririx.mafia.db.tables.CityStored
import ru.zalririx.mafia.db.tables.CountryStored
import ru.zalririx.mafia.db.tables.MenuCategoryStored
import ru.zalririx.mafia.db.tables.OrderStored
import ru.zalririx.mafia.db.tables.ProductGiftEntity
import ru.zalririx.mafia.db.tables.ProductInCart
import ru.zalririx.mafia.db.tables.ProductInOrderStored
import ru.zalririx.mafia.db.tables.ProductStored
import ru.zalririx.mafia.db.tables.StoreStored
import ru.zalririx.mafia.db.tables.UserStored
import ru.zalririx.mafia.util.SingletonHolder

/**
 * After migrations run, Room checks the schema against these entity classes and the
 * CategoriesAndProducts view. Any column a migration adds must therefore match its entity field.
 */
@Database(
    entities = [
        UserStored::class,
        OrderStored::class,
        MenuCategoryStored::class,
        ProductStored::class,
        ProductInOrderStored::class,
        StoreStored::class,
        CityStored::class,
        ProductInCart::class,
        AddressStored::class,
        CountryStored::class,
        ProductGiftEntity::class
    ],
    views = [CategoriesAndProducts::class],
    version = Configuration.databaseVersion
)
/**
 * Converters apply to every entity and DAO of this database.
 */
@TypeConverters(Converters::class)
abstract class MafiaDatabase : RoomDatabase() {

    /**
     * Room generates the bodies of these DAO accessors.
     */
    abstract fun userDao(): UserDAO
    abstract fun orderDao(): OrderDAO
    abstract fun menuCategoryDao(): MenuCategoryDAO
    abstract fun productDao(): ProductDAO
    abstract fun productInOrderDao(): ProductInOrderDAO
    abstract fun storeDao(): StoreDAO
    abstract fun cityDao(): CityDAO
    abstract fun productInCartDao(): ProductInCartDAO
    abstract fun addressDao(): AddressDAO
    abstract fun countryDao(): CountryDAO
    abstract fun productGiftDao(): ProductGiftDao

    /**
     * The builder runs with the Context passed to SingletonHolder. It keeps only
     * applicationContext, so the shared database does not hold on to an Activity.
     */
    companion object : SingletonHolder<MafiaDatabase, Context>({
        Room.databaseBuilder(it.applicationContext, MafiaDatabase::class.java, Configuration.databaseName)
            .addMigrations(
                MafiaDatabase.MIGRATION_13_19,
                MafiaDatabase.MIGRATION_14_19,
                MafiaDatabase.MIGRATION_16_19,
                MafiaDatabase.MIGRATION_17_19,
                MafiaDatabase.MIGRATION_18_19,
                MafiaDatabase.MIGRATION_19_20,
                MafiaDatabase.MIGRATION_20_21,
                MafiaDatabase.MIGRATION_21_22,
                MafiaDatabase.MIGRATION_22_23,
                MafiaDatabase.MIGRATION_23_24
            )
            .build()
    }) {

        // These five ranges all share legacyMigration, so one ALTER-and-DROP sequence serves every
        // supported pre-19 version.
        internal val MIGRATION_13_19: Migration = object : Migration(13, 19) {
            override fun migrate(database: SupportSQLiteDatabase) = legacyMigration(database)
        }

        internal val MIGRATION_14_19: Migration = object : Migration(14, 19) {
            override fun migrate(database: SupportSQLiteDatabase) = legacyMigration(database)
        }

        internal val MIGRATION_16_19: Migration = object : Migration(16, 19) {
            override fun migrate(database: SupportSQLiteDatabase) = legacyMigration(database)
        }

        internal val MIGRATION_17_19: Migration = object : Migration(17, 19) {
            override fun migrate(database: SupportSQLiteDatabase) = legacyMigration(database)
        }

        internal val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) = legacyMigration(database)
        }

        internal val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new columns default to NULL, so existing product rows stay valid without a
                // backfill.
                database.execSQL("ALTER TABLE Products ADD apiTypeMinToppings INTEGER DEFAULT NULL")
                database.execSQL("ALTER TABLE Products ADD apiTypeMaxToppings INTEGER DEFAULT NULL")
            }
        }

        internal val MIGRATION_20_21: Migration = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both columns are nullable, so existing city and store rows need no values.
                database.execSQL("ALTER TABLE `Cities` ADD `deliveryTime` INTEGER DEFAULT NULL")
                database.execSQL("ALTER TABLE `Stores` ADD `schedule` TEXT DEFAULT NULL")
            }
        }

        internal val MIGRATION_21_22: Migration = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Addresses` ADD `latitude` REAL DEFAULT NULL")
                database.execSQL("ALTER TABLE `Addresses` ADD `longitude` REAL DEFAULT NULL")
            }
        }

        internal val MIGRATION_22_23: Migration = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite needs a non-null default to add a NOT NULL column. Every existing
                // category therefore gets maxCutlery 1.
                database.execSQL("ALTER TABLE MenuCategories ADD maxCutlery INTEGER NOT NULL DEFAULT 1")
            }
        }

        internal val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The gift row shares its _id with a product. ON DELETE CASCADE removes the gift
                // when its product is deleted, and ON UPDATE CASCADE follows a changed product id.
                // This DDL must match ProductGiftEntity, or Room's validation fails on open.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `ProductGift` (" +
                            "`_id` INTEGER NOT NULL, " +
                            "`availableQuantity` INTEGER NOT NULL, " +
                            "`dateExpiration` TEXT, " +
                            "`countInCart` INTEGER NOT NULL, " +
                            "PRIMARY KEY(`_id`), " +
                            "FOREIGN KEY(`_id`) REFERENCES `Products`(`_id`) " +
                            "ON UPDATE CASCADE ON DELETE CASCADE" +
                            ")"
                )
                // The index follows Room's naming, index_<table>_<column>. Table ProductGift and
                // column _id give index_ProductGift__id, which is the name Room's schema check
                // expects for this entity.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_ProductGift__id` ON `ProductGift` (`_id`)")
            }
        }

        // DROP TABLE has no IF EXISTS here, so both tables must exist in the old schema, or the
        // migration throws and the open fails.
        private fun legacyMigration(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE MenuCategories ADD COLUMN textId TEXT DEFAULT NULL")
            database.execSQL("DROP TABLE CalculatedOrderSum")
            database.execSQL("DROP TABLE DeliveryConditions")
        }
    }

}
