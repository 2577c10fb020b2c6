/*
 * Builds a version 18 database file with raw SQLite by running the VERSION_18 statements and
 * inserting one category, one product and one cart line, then marks the file as version 18. Room
 * then opens the same file name with the migration chain. From version 18, the chain can run 18→19
 * and then each step up to 24, and Room validates the schema once that is done. All checks run on
 * a single-thread executor because Room refuses queries on the main thread, and the executor's
 * get() brings any assertion failure back to the test. The database is closed afterwards.
 */
package ru.zalririx.mafia.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalririx.mafia.db.tables.ProductGiftEntity

/**
 * An install at version 18 opens at 24 through MafiaDatabase's migrations: Room checks the migrated
 * schema against the one the DAOs use, and the cart the user had is still there.
 */
@RunWith(RobolectricTestRunner::class)
class MafiaDatabaseMigrationTest {

    @Test
    fun version18OpensAtVersion24WithItsCart() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getDatabasePath("MafiaDB-v18")
        // openOrCreateDatabase does not create parent folders, so the databases folder is made
        // first.
        file.parentFile!!.mkdirs()
        // use closes this handle before Room opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            VERSION_18.forEach(old::execSQL)
            // Values follow the v18 column order: id, title, position, isVisible, images,
            // drawerImages.
            old.execSQL("INSERT INTO MenuCategories VALUES (1, 'Pizza', 1, 1, NULL, NULL)")
            // The product points at category 1, which the v18 Products foreign key requires.
            old.execSQL("INSERT INTO Products (_id, menuCategoryId, countInCart, title, isNew, isDelivery, isAction, isStarred, price) " +
                    "VALUES (10, 1, 2, 'Margherita', 0, 1, 0, 0, 450)")
            // This cart line (product 10, count 2) is what must survive the migrations.
            old.execSQL("INSERT INTO productsInCart (productId, menuCategoryId, title, isNew, isDelivery, isAction, countInCart, isStarred, price) " +
                    "VALUES (10, 1, 'Margherita', 0, 1, 0, 2, 0, 450)")
            // Sets SQLite's user_version, which Room reads as the version on disk and uses to pick
            // the migrations to run.
            old.version = 18
        }

        // Every migration is registered, including ones that start below 18. Room uses only those
        // on a path from 18 to 24.
        val db = Room.databaseBuilder(app, MafiaDatabase::class.java, "MafiaDB-v18")
            .addMigrations(
                MafiaDatabase.MIGRATION_13_19, MafiaDatabase.MIGRATION_14_19, MafiaDatabase.MIGRATION_16_19,
                MafiaDatabase.MIGRATION_17_19, MafiaDatabase.MIGRATION_18_19, MafiaDatabase.MIGRATION_19_20,
                MafiaDatabase.MIGRATION_20_21, MafiaDatabase.MIGRATION_21_22, MafiaDatabase.MIGRATION_22_23,
                MafiaDatabase.MIGRATION_23_24
            ).build()
        // get() blocks until the checks finish and rethrows any failure from the executor thread.
        Executors.newSingleThreadExecutor().submit {
            // blockingGet waits for the Single, so the cart read is complete before the check.
            val cart = db.productInCartDao().loadAllSingle().blockingGet()
            assertEquals(listOf(10L to 2), cart.map { it.productId to it.countInCart })
            // Confirms the chain reached 24, not just that the file opened.
            assertEquals(24, db.openHelper.readableDatabase.version)

            // columns added on the way read as their migration defaults
            val category = db.menuCategoryDao().getList().blockingFirst().single()
            // Neither maxCutlery nor textId is in the v18 MenuCategories table. The category reads
            // 1 and null, the values the migrations give rows that existed before.
            assertEquals(1, category.maxCutlery)
            assertNull(category.textId)
            // apiTypeMinToppings is also absent from the v18 Products table and reads null.
            assertNull(db.productDao().getByIdSingle(10).blockingGet().apiTypeMinToppings)

            // the gift table created by 23 -> 24 is usable, keyed by its product
            db.productGiftDao().insertCompletable(ProductGiftEntity(10, 1, null, 0)).blockingAwait()
            // The quantity read back is the second ProductGiftEntity argument, 1.
            assertEquals(1, db.productGiftDao().findByIdSingle(10).blockingGet().availableQuantity)
        }.get()
        // Closed after the executor's work is done, since get() has already returned.
        db.close()
    }

    /**
     * The statements run in list order. Each table is created before anything that depends on it:
     * MenuCategories before Products, whose foreign key names it, and the view, which joins both,
     * last.
     */
    private companion object {
        /** The tables as version 18 had them: without the columns and the table added since. */
        val VERSION_18 = listOf(
            "CREATE TABLE users (id INTEGER NOT NULL, name TEXT, phoneNumber TEXT, email TEXT, birthDay TEXT, sex TEXT, " +
                    "smsSubscription INTEGER NOT NULL, emailSubscription INTEGER NOT NULL, emailConfirmed TEXT, " +
                    "phoneConfirmed TEXT, vkId TEXT, fbId TEXT, okId TEXT, twId TEXT, hasFranchise INTEGER NOT NULL, " +
                    "phoneSubscription INTEGER NOT NULL, uber INTEGER NOT NULL, orderCount INTEGER NOT NULL, PRIMARY KEY(id))",
            "CREATE TABLE orders (hash TEXT NOT NULL, name TEXT, phone TEXT, total REAL, delivery_cost REAL, status_id INTEGER, " +
                    "created_at TEXT, payment_type TEXT, is_pickup INTEGER NOT NULL, delivery_date TEXT, payment_status INTEGER, " +
                    "status TEXT, store_address TEXT, address TEXT, products_ids TEXT, PRIMARY KEY(hash))",
            "CREATE TABLE MenuCategories (id INTEGER NOT NULL, title TEXT, position INTEGER NOT NULL, isVisible INTEGER NOT NULL, " +
                    "images TEXT, drawerImages TEXT, PRIMARY KEY(id))",
            "CREATE TABLE Products (_id INTEGER NOT NULL, menuCategoryId INTEGER NOT NULL, countInCart INTEGER NOT NULL, title TEXT, " +
                    "weight REAL, weightType TEXT, type TEXT, typeId INTEGER, textId TEXT, isNew INTEGER NOT NULL, popular INTEGER, " +
                    "position INTEGER, isDelivery INTEGER NOT NULL, tags TEXT, composition TEXT, toppings TEXT, toppingsCount TEXT, " +
                    "images TEXT, price REAL, priceOld REAL, isAction INTEGER NOT NULL, productTypeName TEXT, wokBaseId INTEGER, " +
                    "wokSauceId INTEGER, isStarred INTEGER NOT NULL, constructorBaseCost REAL, productComponents TEXT, menus TEXT, " +
                    "PRIMARY KEY(_id), FOREIGN KEY(menuCategoryId) REFERENCES `MenuCategories`(id) ON UPDATE CASCADE ON DELETE CASCADE)",
            "CREATE INDEX index_Products_menuCategoryId ON Products (menuCategoryId)",
            "CREATE TABLE ProductsInOrder (_id INTEGER NOT NULL, productId INTEGER NOT NULL, title TEXT, parentId INTEGER NOT NULL, " +
                    "priceInOrder REAL, qty INTEGER NOT NULL, priceOrig TEXT, isGift INTEGER NOT NULL, images TEXT, orderHash TEXT, " +
                    "toppings TEXT, toppingsCount TEXT, PRIMARY KEY(_id))",
            "CREATE TABLE Stores (id INTEGER NOT NULL, image TEXT, cityId INTEGER NOT NULL, address TEXT, latitude REAL NOT NULL, " +
                    "longitude REAL NOT NULL, phone TEXT, workTimeFrom TEXT NOT NULL, workTimeTo TEXT NOT NULL, " +
                    "pickupBeforeClose TEXT NOT NULL, cookingTime TEXT NOT NULL, hasOnlinePayment INTEGER NOT NULL, " +
                    "isSelected INTEGER NOT NULL, stoppedProductsIds TEXT, PRIMARY KEY(id))",
            "CREATE TABLE Cities (_id INTEGER NOT NULL, cityName TEXT NOT NULL, textId TEXT NOT NULL, lat REAL, lon REAL, " +
                    "parentId INTEGER, phone TEXT, isCallBack INTEGER NOT NULL, isDelivery INTEGER NOT NULL, banknotes TEXT, " +
                    "region TEXT, hideChildren INTEGER NOT NULL, emailGate TEXT, countryId INTEGER NOT NULL, " +
                    "hasPromocodes INTEGER NOT NULL, onlyCash INTEGER NOT NULL, isPickup INTEGER NOT NULL, isSelected INTEGER NOT NULL, " +
                    "is24HourCall INTEGER NOT NULL, callTimeFrom TEXT, callTimeTo TEXT, minDeliveryCart REAL NOT NULL, " +
                    "isMinDeliveryCartAvailable INTEGER NOT NULL, PRIMARY KEY(_id))",
            "CREATE TABLE productsInCart (id INTEGER PRIMARY KEY AUTOINCREMENT, productId INTEGER NOT NULL, " +
                    "menuCategoryId INTEGER NOT NULL, title TEXT, weight REAL, weightType TEXT, type TEXT, typeId INTEGER, " +
                    "textId TEXT, isNew INTEGER NOT NULL, popular INTEGER, position INTEGER, isDelivery INTEGER NOT NULL, tags TEXT, " +
                    "composition TEXT, toppings TEXT, toppingsCount TEXT, images TEXT, price REAL, priceOld REAL, " +
                    "isAction INTEGER NOT NULL, productTypeName TEXT, countInCart INTEGER NOT NULL, isStarred INTEGER NOT NULL, " +
                    "constructorBaseCost REAL)",
            "CREATE TABLE Addresses (id INTEGER NOT NULL, cityId TEXT, street TEXT, house TEXT, building TEXT, entrance TEXT, " +
                    "apartment TEXT, doorPhone TEXT, floor INTEGER, isSelected INTEGER NOT NULL, PRIMARY KEY(id))",
            "CREATE TABLE Countries (_id INTEGER NOT NULL, name TEXT, PRIMARY KEY(_id))",
            "CREATE TABLE CalculatedOrderSum (id INTEGER NOT NULL PRIMARY KEY, total REAL)",
            "CREATE TABLE DeliveryConditions (id INTEGER NOT NULL PRIMARY KEY, minSum REAL)",
            "CREATE VIEW `CategoriesAndProducts` AS SELECT MenuCategories.id AS categoryId, " +
                    "MenuCategories.title AS categoryTitle, Products._id AS productId, Products.title AS productTitle " +
                    "FROM MenuCategories INNER JOIN Products ON Products.menuCategoryId = MenuCategories.id"
        )
    }
}
