/*
 * The eleven tables and the view are described twice: as CREATE statements in createAllTables and
 * as expected TableInfo and ViewInfo values in onValidateSchema. The tables are also listed by
 * name in dropAllTables, createInvalidationTracker and clearAllTables. Because onValidateSchema
 * rejects any difference, a schema change must be made in each of these places. createOpenHelper
 * wires the RoomOpenHelper delegate into the SQLite helper that Room opens. onOpen then turns on
 * foreign keys and starts the invalidation tracker, whose view map ties CategoriesAndProducts to
 * its two source tables. Each DAO is built on first request and then reused.
 */
package ru.zalririx.mafia.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.zalririx.mafia.db.dao.UserDAO;
import ru.zalririx.mafia.db.dao.OrderDAO;
import ru.zalririx.mafia.db.dao.MenuCategoryDAO;
import ru.zalririx.mafia.db.dao.ProductDAO;
import ru.zalririx.mafia.db.dao.ProductInOrderDAO;
import ru.zalririx.mafia.db.dao.StoreDAO;
import ru.zalririx.mafia.db.dao.CityDAO;
import ru.zalririx.mafia.db.dao.ProductInCartDAO;
import ru.zalririx.mafia.db.dao.AddressDAO;
import ru.zalririx.mafia.db.dao.CountryDAO;
import ru.zalririx.mafia.db.dao.ProductGiftDao;
import ru.zalririx.mafia.db.dao.UserDAO_Impl;
import ru.zalririx.mafia.db.dao.OrderDAO_Impl;
import ru.zalririx.mafia.db.dao.MenuCategoryDAO_Impl;
import ru.zalririx.mafia.db.dao.ProductDAO_Impl;
import ru.zalririx.mafia.db.dao.ProductInOrderDAO_Impl;
import ru.zalririx.mafia.db.dao.StoreDAO_Impl;
import ru.zalririx.mafia.db.dao.CityDAO_Impl;
import ru.zalririx.mafia.db.dao.ProductInCartDAO_Impl;
import ru.zalririx.mafia.db.dao.AddressDAO_Impl;
import ru.zalririx.mafia.db.dao.CountryDAO_Impl;
import ru.zalririx.mafia.db.dao.ProductGiftDao_Impl;

/**
 * Room's implementation of MafiaDatabase ("MafiaDB", version 24): creates the tables the DAO
 * implementations read and write, checks after every migration that the schema is the one they expect,
 * and hands out one instance of each DAO. Older files are brought to 24 by MafiaDatabase's migrations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MafiaDatabase_Impl extends MafiaDatabase {
  // Each DAO field stays null until its getter first runs, and then holds that one instance for
  // the life of this database. The fields are volatile because the getters read them outside the
  // lock. A thread that sees a non-null value therefore also sees the DAO fully built by the
  // thread that assigned it under synchronized(this).
  private volatile UserDAO _userDAO;

  private volatile OrderDAO _orderDAO;

  private volatile MenuCategoryDAO _menuCategoryDAO;

  private volatile ProductDAO _productDAO;

  private volatile ProductInOrderDAO _productInOrderDAO;

  private volatile StoreDAO _storeDAO;

  private volatile CityDAO _cityDAO;

  private volatile ProductInCartDAO _productInCartDAO;

  private volatile AddressDAO _addressDAO;

  private volatile CountryDAO _countryDAO;

  // Filled by productGiftDao, the last of the eleven getters; like the others, it is never reset
  // to null here.
  private volatile ProductGiftDao _productGiftDao;

  // Room calls this while building the database, with the configuration from its builder. The
  // returned helper opens the file only when a readable or writable database is first requested.
  // The delegate methods below then run from that open, inside RoomOpenHelper's create, upgrade
  // and open handling.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 24 passed to the Delegate is the schema version written to the file. RoomOpenHelper
    // receives the same hash string twice, as identity hash and as legacy hash. It compares them
    // with what room_master_table holds to tell whether an existing file already has this schema.
    // createAllTables writes that value, so both strings must stay equal to the one inserted
    // there.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(24) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // users keys rows by id, with no AUTOINCREMENT. Every NOT NULL column here must match a
        // notNull of true in onValidateSchema: smsSubscription is NOT NULL here and its
        // TableInfo.Column passes true, while name is nullable and passes false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `name` TEXT, `phoneNumber` TEXT, `email` TEXT, `birthDay` TEXT, `sex` TEXT, `smsSubscription` INTEGER NOT NULL, `emailSubscription` INTEGER NOT NULL, `emailConfirmed` TEXT, `phoneConfirmed` TEXT, `vkId` TEXT, `fbId` TEXT, `okId` TEXT, `twId` TEXT, `hasFranchise` INTEGER NOT NULL, `phoneSubscription` INTEGER NOT NULL, `uber` INTEGER NOT NULL, `orderCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // orders is keyed by the TEXT column hash, so two orders with the same hash cannot both be
        // stored. Line items in ProductsInOrder point to an order only through their plain
        // orderHash column, with no foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`hash` TEXT NOT NULL, `name` TEXT, `phone` TEXT, `total` REAL, `delivery_cost` REAL, `status_id` INTEGER, `created_at` TEXT, `payment_type` TEXT, `is_pickup` INTEGER NOT NULL, `delivery_date` TEXT, `payment_status` INTEGER, `status` TEXT, `store_address` TEXT, `address` TEXT, `products_ids` TEXT, PRIMARY KEY(`hash`))");
        // MenuCategories gives maxCutlery a DEFAULT of 1, so an insert that leaves the column out
        // stores 1. The default is part of the schema check, which expects the text "1", so a
        // migration adding the column must declare the same default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MenuCategories` (`id` INTEGER NOT NULL, `title` TEXT, `textId` TEXT, `position` INTEGER NOT NULL, `isVisible` INTEGER NOT NULL, `images` TEXT, `drawerImages` TEXT, `maxCutlery` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`id`))");
        // Products references MenuCategories through menuCategoryId, with CASCADE on both update
        // and delete. For example, deleting category 5 deletes every product whose menuCategoryId
        // is 5, and changing a category id from 5 to 6 rewrites those products to 6. SQLite
        // applies this only on connections where onOpen has turned foreign keys on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Products` (`_id` INTEGER NOT NULL, `menuCategoryId` INTEGER NOT NULL, `countInCart` INTEGER NOT NULL, `title` TEXT, `weight` REAL, `weightType` TEXT, `type` TEXT, `typeId` INTEGER, `textId` TEXT, `isNew` INTEGER NOT NULL, `popular` INTEGER, `position` INTEGER, `isDelivery` INTEGER NOT NULL, `tags` TEXT, `composition` TEXT, `toppings` TEXT, `toppingsCount` TEXT, `images` TEXT, `price` REAL, `priceOld` REAL, `isAction` INTEGER NOT NULL, `productTypeName` TEXT, `wokBaseId` INTEGER, `wokSauceId` INTEGER, `isStarred` INTEGER NOT NULL, `constructorBaseCost` REAL, `productComponents` TEXT, `menus` TEXT, `apiTypeMinToppings` INTEGER, `apiTypeMaxToppings` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`menuCategoryId`) REFERENCES `MenuCategories`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The non-unique index on menuCategoryId lets SQLite find a category's products without a
        // full scan, for the cascades and the view's join. onValidateSchema expects it under
        // exactly this name, so renaming it means changing that check too.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Products_menuCategoryId` ON `Products` (`menuCategoryId`)");
        // ProductsInOrder has no foreign key to orders or Products, so deleting an order or a
        // product leaves these rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProductsInOrder` (`_id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `title` TEXT, `parentId` INTEGER NOT NULL, `priceInOrder` REAL, `qty` INTEGER NOT NULL, `priceOrig` TEXT, `isGift` INTEGER NOT NULL, `images` TEXT, `orderHash` TEXT, `toppings` TEXT, `toppingsCount` TEXT, PRIMARY KEY(`_id`))");
        // Stores keeps schedule as TEXT: Converters turns a WeekSchedule into that text and back,
        // and a null schedule is stored as NULL. The four time columns are NOT NULL TEXT, so a
        // store must carry all of them to be inserted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Stores` (`id` INTEGER NOT NULL, `image` TEXT, `cityId` INTEGER NOT NULL, `address` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `phone` TEXT, `workTimeFrom` TEXT NOT NULL, `workTimeTo` TEXT NOT NULL, `pickupBeforeClose` TEXT NOT NULL, `cookingTime` TEXT NOT NULL, `hasOnlinePayment` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `stoppedProductsIds` TEXT, `schedule` TEXT, PRIMARY KEY(`id`))");
        // Cities requires cityName and textId. countryId is a plain integer with no foreign key to
        // Countries, so a city may name a country that is not stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Cities` (`_id` INTEGER NOT NULL, `cityName` TEXT NOT NULL, `textId` TEXT NOT NULL, `lat` REAL, `lon` REAL, `parentId` INTEGER, `phone` TEXT, `isCallBack` INTEGER NOT NULL, `isDelivery` INTEGER NOT NULL, `banknotes` TEXT, `region` TEXT, `hideChildren` INTEGER NOT NULL, `emailGate` TEXT, `countryId` INTEGER NOT NULL, `hasPromocodes` INTEGER NOT NULL, `onlyCash` INTEGER NOT NULL, `isPickup` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `is24HourCall` INTEGER NOT NULL, `callTimeFrom` TEXT, `callTimeTo` TEXT, `minDeliveryCart` REAL NOT NULL, `isMinDeliveryCartAvailable` INTEGER NOT NULL, `deliveryTime` INTEGER, PRIMARY KEY(`_id`))");
        // productsInCart is the one table whose key is AUTOINCREMENT and nullable. An insert with
        // a null id gets a new id larger than any used before, even after the largest row is
        // deleted, so ids of removed cart lines are not reused. productId is not unique, so one
        // product may fill several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `productsInCart` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `productId` INTEGER NOT NULL, `menuCategoryId` INTEGER NOT NULL, `title` TEXT, `weight` REAL, `weightType` TEXT, `type` TEXT, `typeId` INTEGER, `textId` TEXT, `isNew` INTEGER NOT NULL, `popular` INTEGER, `position` INTEGER, `isDelivery` INTEGER NOT NULL, `tags` TEXT, `composition` TEXT, `toppings` TEXT, `toppingsCount` TEXT, `images` TEXT, `price` REAL, `priceOld` REAL, `isAction` INTEGER NOT NULL, `productTypeName` TEXT, `countInCart` INTEGER NOT NULL, `isStarred` INTEGER NOT NULL, `constructorBaseCost` REAL)");
        // Addresses keys rows by id, without AUTOINCREMENT; isSelected is the only NOT NULL column
        // besides the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Addresses` (`id` INTEGER NOT NULL, `cityId` TEXT, `street` TEXT, `house` TEXT, `building` TEXT, `entrance` TEXT, `apartment` TEXT, `doorPhone` TEXT, `floor` INTEGER, `isSelected` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Countries` (`_id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`_id`))");
        // ProductGift shares its key with Products: _id is both the primary key and a foreign key
        // to Products._id with CASCADE. While foreign keys are on, a gift row can exist only for a
        // stored product and is deleted with it. dateExpiration holds the text Converters writes
        // in ProductGiftEntity.DATE_PATTERN, or NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ProductGift` (`_id` INTEGER NOT NULL, `availableQuantity` INTEGER NOT NULL, `dateExpiration` TEXT, `countInCart` INTEGER NOT NULL, PRIMARY KEY(`_id`), FOREIGN KEY(`_id`) REFERENCES `Products`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // onValidateSchema expects this index under exactly this name, on _id ascending and not
        // unique.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ProductGift__id` ON `ProductGift` (`_id`)");
        // The view's SQL must stay equal, character for character, to the string onValidateSchema
        // passes to ViewInfo, since that check compares the stored SQL text. The statement has no
        // IF NOT EXISTS, so it fails where the view already exists; dropAllTables removes the view
        // before a rebuild.
        db.execSQL("CREATE VIEW `CategoriesAndProducts` AS SELECT MenuCategories.id AS categoryId, MenuCategories.title AS categoryTitle, Products._id AS productId, Products.title AS productTitle FROM MenuCategories INNER JOIN Products ON Products.menuCategoryId = MenuCategories.id");
        // room_master_table holds the identity hash of the schema this file was built with, and
        // RoomOpenHelper reads it on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running createAllTables
        // again overwrites the hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '006dcb3e6ecfa3ed72da0e0c9dd4b685')");
      }

      // RoomOpenHelper calls this for a destructive migration, when no migration path reaches
      // version 24 and the builder allows dropping data. Every table and the view are dropped,
      // losing all stored rows, and createAllTables then rebuilds the schema empty.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `users`");
        db.execSQL("DROP TABLE IF EXISTS `orders`");
        db.execSQL("DROP TABLE IF EXISTS `MenuCategories`");
        db.execSQL("DROP TABLE IF EXISTS `Products`");
        db.execSQL("DROP TABLE IF EXISTS `ProductsInOrder`");
        db.execSQL("DROP TABLE IF EXISTS `Stores`");
        db.execSQL("DROP TABLE IF EXISTS `Cities`");
        db.execSQL("DROP TABLE IF EXISTS `productsInCart`");
        db.execSQL("DROP TABLE IF EXISTS `Addresses`");
        db.execSQL("DROP TABLE IF EXISTS `Countries`");
        db.execSQL("DROP TABLE IF EXISTS `ProductGift`");
        // The view is dropped after its tables, with IF EXISTS, so a file that lacks it does not
        // stop the rebuild.
        db.execSQL("DROP VIEW IF EXISTS `CategoriesAndProducts`");
        // mCallbacks is read once into a local. It is null when the builder registered no
        // callbacks, and then the loop is skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks hear of the drop after all tables are gone and before the empty schema is
            // created again.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs once, when the file is first created and after createAllTables, so callbacks can
      // insert seed rows into the finished schema.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open of the file, after any create or migration.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set first so that the tracker setup and the callbacks below work on this
        // connection.
        mDatabase = db;
        // Products and ProductGift declare ON DELETE/ON UPDATE CASCADE foreign keys.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Set up before the callbacks run, so tracking for the tables listed in
        // createInvalidationTracker is in place by the time they use the database.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before the migration steps, on the connection being upgraded. DBUtil drops the sync
      // triggers Room keeps for FTS tables, so a migration does not fire them while it rewrites
      // tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is restored after migrating, since createAllTables defines no FTS table whose
      // triggers would need recreating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Tables are checked in the same order as createAllTables, and the method returns on the
      // first difference. The failure message names that table, its entity class, and the expected
      // and found descriptions. RoomOpenHelper treats a false result as a failed open, so a
      // migration that leaves any column, key or index different from the description here stops
      // the database from opening.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each TableInfo.Column takes the name, the declared type, whether the column is NOT NULL,
        // its position in the primary key (0 when outside it) and its default. So ("id",
        // "INTEGER", true, 1, null) says id is a non-null INTEGER, the first and only key column,
        // with no default. The 18 is the number of users columns.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(18);
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("birthDay", new TableInfo.Column("birthDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("smsSubscription", new TableInfo.Column("smsSubscription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("emailSubscription", new TableInfo.Column("emailSubscription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("emailConfirmed", new TableInfo.Column("emailConfirmed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phoneConfirmed", new TableInfo.Column("phoneConfirmed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("vkId", new TableInfo.Column("vkId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("fbId", new TableInfo.Column("fbId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("okId", new TableInfo.Column("okId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("twId", new TableInfo.Column("twId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("hasFranchise", new TableInfo.Column("hasFranchise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phoneSubscription", new TableInfo.Column("phoneSubscription", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("uber", new TableInfo.Column("uber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("orderCount", new TableInfo.Column("orderCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // users is expected to have no foreign keys and no indices. TableInfo compares these sets
        // too, so an index added to users by a migration would fail the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // TableInfo.read describes the table as it exists in the file; equals then compares that
        // with the description built above.
        final TableInfo _existingUsers = TableInfo.read(db, "users");
        if (!_infoUsers.equals(_existingUsers)) {
          // The message ties the table to its entity class, UserStored, and prints both
          // descriptions so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "users(ru.zalririx.mafia.db.tables.UserStored).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // orders has a single key column, hash, a non-null TEXT; besides it, only is_pickup is NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsOrders = new HashMap<String, TableInfo.Column>(15);
        _columnsOrders.put("hash", new TableInfo.Column("hash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("total", new TableInfo.Column("total", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("delivery_cost", new TableInfo.Column("delivery_cost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("status_id", new TableInfo.Column("status_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("payment_type", new TableInfo.Column("payment_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("is_pickup", new TableInfo.Column("is_pickup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("delivery_date", new TableInfo.Column("delivery_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("payment_status", new TableInfo.Column("payment_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("store_address", new TableInfo.Column("store_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("products_ids", new TableInfo.Column("products_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrders = new TableInfo("orders", _columnsOrders, _foreignKeysOrders, _indicesOrders);
        final TableInfo _existingOrders = TableInfo.read(db, "orders");
        if (!_infoOrders.equals(_existingOrders)) {
          return new RoomOpenHelper.ValidationResult(false, "orders(ru.zalririx.mafia.db.tables.OrderStored).\n"
                  + " Expected:\n" + _infoOrders + "\n"
                  + " Found:\n" + _existingOrders);
        }
        // Eight columns for MenuCategories; position, isVisible and maxCutlery are NOT NULL, along
        // with id.
        final HashMap<String, TableInfo.Column> _columnsMenuCategories = new HashMap<String, TableInfo.Column>(8);
        _columnsMenuCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuCategories.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuCategories.put("textId", new TableInfo.Column("textId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuCategories.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuCategories.put("isVisible", new TableInfo.Column("isVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuCategories.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMenuCategories.put("drawerImages", new TableInfo.Column("drawerImages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "1" is compared as text with the default SQLite reports for the column. A
        // file whose maxCutlery has no default, or a different one, fails here.
        _columnsMenuCategories.put("maxCutlery", new TableInfo.Column("maxCutlery", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuCategories = new TableInfo("MenuCategories", _columnsMenuCategories, _foreignKeysMenuCategories, _indicesMenuCategories);
        final TableInfo _existingMenuCategories = TableInfo.read(db, "MenuCategories");
        if (!_infoMenuCategories.equals(_existingMenuCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "MenuCategories(ru.zalririx.mafia.db.tables.MenuCategoryStored).\n"
                  + " Expected:\n" + _infoMenuCategories + "\n"
                  + " Found:\n" + _existingMenuCategories);
        }
        // Products is the widest table checked, with 30 columns; its key column is _id, not id.
        final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(30);
        _columnsProducts.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("menuCategoryId", new TableInfo.Column("menuCategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("countInCart", new TableInfo.Column("countInCart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("weight", new TableInfo.Column("weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("weightType", new TableInfo.Column("weightType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("typeId", new TableInfo.Column("typeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("textId", new TableInfo.Column("textId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("popular", new TableInfo.Column("popular", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("isDelivery", new TableInfo.Column("isDelivery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("composition", new TableInfo.Column("composition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("toppings", new TableInfo.Column("toppings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("toppingsCount", new TableInfo.Column("toppingsCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("priceOld", new TableInfo.Column("priceOld", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("isAction", new TableInfo.Column("isAction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("productTypeName", new TableInfo.Column("productTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("wokBaseId", new TableInfo.Column("wokBaseId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("wokSauceId", new TableInfo.Column("wokSauceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("isStarred", new TableInfo.Column("isStarred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("constructorBaseCost", new TableInfo.Column("constructorBaseCost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("productComponents", new TableInfo.Column("productComponents", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("menus", new TableInfo.Column("menus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("apiTypeMinToppings", new TableInfo.Column("apiTypeMinToppings", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProducts.put("apiTypeMaxToppings", new TableInfo.Column("apiTypeMaxToppings", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(1);
        // TableInfo.ForeignKey lists the referenced table, the ON DELETE and ON UPDATE actions,
        // then the local and referenced columns. Here Products.menuCategoryId refers to
        // MenuCategories.id with CASCADE for both actions, matching the CREATE statement.
        _foreignKeysProducts.add(new TableInfo.ForeignKey("MenuCategories", "CASCADE", "CASCADE", Arrays.asList("menuCategoryId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(1);
        // TableInfo.Index takes the name, whether it is unique, its columns and their sort orders.
        // The check fails if the index is missing, renamed, made unique or placed on other
        // columns.
        _indicesProducts.add(new TableInfo.Index("index_Products_menuCategoryId", false, Arrays.asList("menuCategoryId"), Arrays.asList("ASC")));
        final TableInfo _infoProducts = new TableInfo("Products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final TableInfo _existingProducts = TableInfo.read(db, "Products");
        if (!_infoProducts.equals(_existingProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "Products(ru.zalririx.mafia.db.tables.ProductStored).\n"
                  + " Expected:\n" + _infoProducts + "\n"
                  + " Found:\n" + _existingProducts);
        }
        // ProductsInOrder is keyed by _id, with productId, parentId, qty and isGift NOT NULL; no
        // foreign keys or indices are expected.
        final HashMap<String, TableInfo.Column> _columnsProductsInOrder = new HashMap<String, TableInfo.Column>(12);
        _columnsProductsInOrder.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("priceInOrder", new TableInfo.Column("priceInOrder", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("qty", new TableInfo.Column("qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("priceOrig", new TableInfo.Column("priceOrig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("isGift", new TableInfo.Column("isGift", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("orderHash", new TableInfo.Column("orderHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("toppings", new TableInfo.Column("toppings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInOrder.put("toppingsCount", new TableInfo.Column("toppingsCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductsInOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductsInOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductsInOrder = new TableInfo("ProductsInOrder", _columnsProductsInOrder, _foreignKeysProductsInOrder, _indicesProductsInOrder);
        final TableInfo _existingProductsInOrder = TableInfo.read(db, "ProductsInOrder");
        if (!_infoProductsInOrder.equals(_existingProductsInOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductsInOrder(ru.zalririx.mafia.db.tables.ProductInOrderStored).\n"
                  + " Expected:\n" + _infoProductsInOrder + "\n"
                  + " Found:\n" + _existingProductsInOrder);
        }
        // Stores: besides id, the NOT NULL columns are cityId, the coordinates, the four time
        // columns, hasOnlinePayment and isSelected. schedule is the nullable TEXT that the
        // WeekSchedule converter fills.
        final HashMap<String, TableInfo.Column> _columnsStores = new HashMap<String, TableInfo.Column>(15);
        _columnsStores.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("workTimeFrom", new TableInfo.Column("workTimeFrom", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("workTimeTo", new TableInfo.Column("workTimeTo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("pickupBeforeClose", new TableInfo.Column("pickupBeforeClose", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("cookingTime", new TableInfo.Column("cookingTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("hasOnlinePayment", new TableInfo.Column("hasOnlinePayment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("stoppedProductsIds", new TableInfo.Column("stoppedProductsIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStores.put("schedule", new TableInfo.Column("schedule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStores = new TableInfo("Stores", _columnsStores, _foreignKeysStores, _indicesStores);
        final TableInfo _existingStores = TableInfo.read(db, "Stores");
        if (!_infoStores.equals(_existingStores)) {
          return new RoomOpenHelper.ValidationResult(false, "Stores(ru.zalririx.mafia.db.tables.StoreStored).\n"
                  + " Expected:\n" + _infoStores + "\n"
                  + " Found:\n" + _existingStores);
        }
        // Cities has 24 columns keyed by _id. cityName and textId are its NOT NULL TEXT columns,
        // and deliveryTime is a nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCities = new HashMap<String, TableInfo.Column>(24);
        _columnsCities.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("cityName", new TableInfo.Column("cityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("textId", new TableInfo.Column("textId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("lon", new TableInfo.Column("lon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("parentId", new TableInfo.Column("parentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("isCallBack", new TableInfo.Column("isCallBack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("isDelivery", new TableInfo.Column("isDelivery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("banknotes", new TableInfo.Column("banknotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("hideChildren", new TableInfo.Column("hideChildren", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("emailGate", new TableInfo.Column("emailGate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("hasPromocodes", new TableInfo.Column("hasPromocodes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("onlyCash", new TableInfo.Column("onlyCash", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("isPickup", new TableInfo.Column("isPickup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("is24HourCall", new TableInfo.Column("is24HourCall", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("callTimeFrom", new TableInfo.Column("callTimeFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("callTimeTo", new TableInfo.Column("callTimeTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("minDeliveryCart", new TableInfo.Column("minDeliveryCart", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("isMinDeliveryCartAvailable", new TableInfo.Column("isMinDeliveryCartAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("deliveryTime", new TableInfo.Column("deliveryTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCities = new TableInfo("Cities", _columnsCities, _foreignKeysCities, _indicesCities);
        final TableInfo _existingCities = TableInfo.read(db, "Cities");
        if (!_infoCities.equals(_existingCities)) {
          return new RoomOpenHelper.ValidationResult(false, "Cities(ru.zalririx.mafia.db.tables.CityStored).\n"
                  + " Expected:\n" + _infoCities + "\n"
                  + " Found:\n" + _existingCities);
        }
        final HashMap<String, TableInfo.Column> _columnsProductsInCart = new HashMap<String, TableInfo.Column>(25);
        // The cart key is checked as nullable (false) at key position 1, matching INTEGER PRIMARY
        // KEY AUTOINCREMENT without NOT NULL. A migration that declares it NOT NULL would fail
        // this table's check.
        _columnsProductsInCart.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("menuCategoryId", new TableInfo.Column("menuCategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("weight", new TableInfo.Column("weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("weightType", new TableInfo.Column("weightType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("typeId", new TableInfo.Column("typeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("textId", new TableInfo.Column("textId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("popular", new TableInfo.Column("popular", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("isDelivery", new TableInfo.Column("isDelivery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("composition", new TableInfo.Column("composition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("toppings", new TableInfo.Column("toppings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("toppingsCount", new TableInfo.Column("toppingsCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("priceOld", new TableInfo.Column("priceOld", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("isAction", new TableInfo.Column("isAction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("productTypeName", new TableInfo.Column("productTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("countInCart", new TableInfo.Column("countInCart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("isStarred", new TableInfo.Column("isStarred", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsInCart.put("constructorBaseCost", new TableInfo.Column("constructorBaseCost", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductsInCart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductsInCart = new HashSet<TableInfo.Index>(0);
        // The table is named productsInCart with a lowercase p, as in its CREATE statement, and
        // TableInfo.read looks it up by this exact name.
        final TableInfo _infoProductsInCart = new TableInfo("productsInCart", _columnsProductsInCart, _foreignKeysProductsInCart, _indicesProductsInCart);
        final TableInfo _existingProductsInCart = TableInfo.read(db, "productsInCart");
        if (!_infoProductsInCart.equals(_existingProductsInCart)) {
          return new RoomOpenHelper.ValidationResult(false, "productsInCart(ru.zalririx.mafia.db.tables.ProductInCart).\n"
                  + " Expected:\n" + _infoProductsInCart + "\n"
                  + " Found:\n" + _existingProductsInCart);
        }
        // Addresses has 12 columns keyed by id. cityId is checked as TEXT, so a migration must
        // keep that type for it.
        final HashMap<String, TableInfo.Column> _columnsAddresses = new HashMap<String, TableInfo.Column>(12);
        _columnsAddresses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("cityId", new TableInfo.Column("cityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("house", new TableInfo.Column("house", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("building", new TableInfo.Column("building", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("entrance", new TableInfo.Column("entrance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("apartment", new TableInfo.Column("apartment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("doorPhone", new TableInfo.Column("doorPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("floor", new TableInfo.Column("floor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddresses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddresses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddresses = new TableInfo("Addresses", _columnsAddresses, _foreignKeysAddresses, _indicesAddresses);
        final TableInfo _existingAddresses = TableInfo.read(db, "Addresses");
        if (!_infoAddresses.equals(_existingAddresses)) {
          return new RoomOpenHelper.ValidationResult(false, "Addresses(ru.zalririx.mafia.db.tables.AddressStored).\n"
                  + " Expected:\n" + _infoAddresses + "\n"
                  + " Found:\n" + _existingAddresses);
        }
        // Countries holds only _id and a nullable name.
        final HashMap<String, TableInfo.Column> _columnsCountries = new HashMap<String, TableInfo.Column>(2);
        _columnsCountries.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountries = new TableInfo("Countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
        final TableInfo _existingCountries = TableInfo.read(db, "Countries");
        if (!_infoCountries.equals(_existingCountries)) {
          return new RoomOpenHelper.ValidationResult(false, "Countries(ru.zalririx.mafia.db.tables.CountryStored).\n"
                  + " Expected:\n" + _infoCountries + "\n"
                  + " Found:\n" + _existingCountries);
        }
        // ProductGift has four columns keyed by _id; dateExpiration is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsProductGift = new HashMap<String, TableInfo.Column>(4);
        _columnsProductGift.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductGift.put("availableQuantity", new TableInfo.Column("availableQuantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductGift.put("dateExpiration", new TableInfo.Column("dateExpiration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductGift.put("countInCart", new TableInfo.Column("countInCart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductGift = new HashSet<TableInfo.ForeignKey>(1);
        // Maps ProductGift._id to Products._id with CASCADE on delete and update, matching the
        // CREATE statement.
        _foreignKeysProductGift.add(new TableInfo.ForeignKey("Products", "CASCADE", "CASCADE", Arrays.asList("_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesProductGift = new HashSet<TableInfo.Index>(1);
        _indicesProductGift.add(new TableInfo.Index("index_ProductGift__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoProductGift = new TableInfo("ProductGift", _columnsProductGift, _foreignKeysProductGift, _indicesProductGift);
        final TableInfo _existingProductGift = TableInfo.read(db, "ProductGift");
        if (!_infoProductGift.equals(_existingProductGift)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductGift(ru.zalririx.mafia.db.tables.ProductGiftEntity).\n"
                  + " Expected:\n" + _infoProductGift + "\n"
                  + " Found:\n" + _existingProductGift);
        }
        // ViewInfo compares the view's name and the exact SQL stored for it, not its columns, so
        // this string must match the CREATE VIEW in createAllTables.
        final ViewInfo _infoCategoriesAndProducts = new ViewInfo("CategoriesAndProducts", "CREATE VIEW `CategoriesAndProducts` AS SELECT MenuCategories.id AS categoryId, MenuCategories.title AS categoryTitle, Products._id AS productId, Products.title AS productTitle FROM MenuCategories INNER JOIN Products ON Products.menuCategoryId = MenuCategories.id");
        final ViewInfo _existingCategoriesAndProducts = ViewInfo.read(db, "CategoriesAndProducts");
        if (!_infoCategoriesAndProducts.equals(_existingCategoriesAndProducts)) {
          return new RoomOpenHelper.ValidationResult(false, "CategoriesAndProducts(ru.zalririx.mafia.db.CategoriesAndProducts).\n"
                  + " Expected:\n" + _infoCategoriesAndProducts + "\n"
                  + " Found:\n" + _existingCategoriesAndProducts);
        }
        // Reached only when all eleven tables and the view match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "006dcb3e6ecfa3ed72da0e0c9dd4b685", "006dcb3e6ecfa3ed72da0e0c9dd4b685");
    // The helper opens the file named config.name with the callback above; SupportSQLiteOpenHelper
    // treats a null name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder's configuration; Room's default one opens the file
    // through the platform's SQLite.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the eleven tables whose writes are tracked, so observers of a query learn when its
  // tables change. The view has no tracking of its own: the map sends an observer of
  // CategoriesAndProducts to MenuCategories and Products, so a change to either table notifies it.
  // The key is lowercase because the tracker looks view names up in lowercase.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables, as none of these tables is an FTS table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    final HashSet<String> _tables = new HashSet<String>(2);
    _tables.add("MenuCategories");
    _tables.add("Products");
    _viewTables.put("categoriesandproducts", _tables);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","orders","MenuCategories","Products","ProductsInOrder","Stores","Cities","productsInCart","Addresses","Countries","ProductGift");
  }

  // Deletes every row of the eleven tables in one transaction, then compacts the file. It throws
  // when called on the main thread, through assertNotMainThread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // getWritableDatabase opens the file if it is not open yet, running any create or migration
    // first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // defer_foreign_keys postpones foreign key checks to the commit, so the deletes need no
      // order between referencing and referenced tables. Cascades still run, so deleting
      // MenuCategories already removes the Products rows before their own DELETE.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `orders`");
      _db.execSQL("DELETE FROM `MenuCategories`");
      _db.execSQL("DELETE FROM `Products`");
      _db.execSQL("DELETE FROM `ProductsInOrder`");
      _db.execSQL("DELETE FROM `Stores`");
      _db.execSQL("DELETE FROM `Cities`");
      _db.execSQL("DELETE FROM `productsInCart`");
      _db.execSQL("DELETE FROM `Addresses`");
      _db.execSQL("DELETE FROM `Countries`");
      _db.execSQL("DELETE FROM `ProductGift`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a DELETE throws; if setTransactionSuccessful was not
      // reached, the deletes are rolled back.
      super.endTransaction();
      // A full WAL checkpoint copies committed pages into the main file. The query's cursor is
      // closed at once, since no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already had one
      // open. In that case super.beginTransaction only nested inside it, and endTransaction left
      // the outer one active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation lists as required. Room
  // checks that each listed class was added to the builder as a provided converter, and fails
  // otherwise.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDAO.class, UserDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderDAO.class, OrderDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(MenuCategoryDAO.class, MenuCategoryDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductDAO.class, ProductDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductInOrderDAO.class, ProductInOrderDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(StoreDAO.class, StoreDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CityDAO.class, CityDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductInCartDAO.class, ProductInCartDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AddressDAO.class, AddressDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CountryDAO.class, CountryDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductGiftDao.class, ProductGiftDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, and getAutoMigrations below returns none, so Room adds no
  // automatic steps to the migration path.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  // An empty list, whatever the specs map holds.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // Double-checked lazy creation: once the DAO exists, the first read returns it without locking.
  // Otherwise the lock on this database is taken and the field is checked again, so two threads
  // racing on the first call still build one UserDAO_Impl and both get it.
  @Override
  public UserDAO userDao() {
    if (_userDAO != null) {
      return _userDAO;
    } else {
      // The same monitor, this, guards all eleven getters, so first calls for different DAOs on
      // different threads briefly wait for each other.
      synchronized(this) {
        if(_userDAO == null) {
          // The DAO is built with this database, through which its queries run.
          _userDAO = new UserDAO_Impl(this);
        }
        return _userDAO;
      }
    }
  }

  // Same pattern as userDao; the OrderDAO_Impl made here is reused by all later callers.
  @Override
  public OrderDAO orderDao() {
    if (_orderDAO != null) {
      return _orderDAO;
    } else {
      synchronized(this) {
        if(_orderDAO == null) {
          _orderDAO = new OrderDAO_Impl(this);
        }
        return _orderDAO;
      }
    }
  }

  // Same lazy pattern; a second call returns the instance from the first.
  @Override
  public MenuCategoryDAO menuCategoryDao() {
    if (_menuCategoryDAO != null) {
      return _menuCategoryDAO;
    } else {
      synchronized(this) {
        if(_menuCategoryDAO == null) {
          _menuCategoryDAO = new MenuCategoryDAO_Impl(this);
        }
        return _menuCategoryDAO;
      }
    }
  }

  // Built on first request under the shared lock and then kept in _productDAO.
  @Override
  public ProductDAO productDao() {
    if (_productDAO != null) {
      return _productDAO;
    } else {
      synchronized(this) {
        if(_productDAO == null) {
          _productDAO = new ProductDAO_Impl(this);
        }
        return _productDAO;
      }
    }
  }

  // Lazily built like the others; the instance lives in _productInOrderDAO from then on.
  @Override
  public ProductInOrderDAO productInOrderDao() {
    if (_productInOrderDAO != null) {
      return _productInOrderDAO;
    } else {
      synchronized(this) {
        if(_productInOrderDAO == null) {
          _productInOrderDAO = new ProductInOrderDAO_Impl(this);
        }
        return _productInOrderDAO;
      }
    }
  }

  // The unlocked read returns the stored StoreDAO once it exists; only the first calls contend for
  // the lock.
  @Override
  public StoreDAO storeDao() {
    if (_storeDAO != null) {
      return _storeDAO;
    } else {
      synchronized(this) {
        if(_storeDAO == null) {
          _storeDAO = new StoreDAO_Impl(this);
        }
        return _storeDAO;
      }
    }
  }

  // Same double-checked creation, keeping one CityDAO_Impl for this database.
  @Override
  public CityDAO cityDao() {
    if (_cityDAO != null) {
      return _cityDAO;
    } else {
      synchronized(this) {
        if(_cityDAO == null) {
          _cityDAO = new CityDAO_Impl(this);
        }
        return _cityDAO;
      }
    }
  }

  // The cart DAO is created once, under the lock on this, and shared afterwards.
  @Override
  public ProductInCartDAO productInCartDao() {
    if (_productInCartDAO != null) {
      return _productInCartDAO;
    } else {
      synchronized(this) {
        if(_productInCartDAO == null) {
          _productInCartDAO = new ProductInCartDAO_Impl(this);
        }
        return _productInCartDAO;
      }
    }
  }

  // Same pattern; the re-check inside the lock stops a second AddressDAO_Impl from being built.
  @Override
  public AddressDAO addressDao() {
    if (_addressDAO != null) {
      return _addressDAO;
    } else {
      synchronized(this) {
        if(_addressDAO == null) {
          _addressDAO = new AddressDAO_Impl(this);
        }
        return _addressDAO;
      }
    }
  }

  // Returns the single CountryDAO_Impl, creating it on the first call.
  @Override
  public CountryDAO countryDao() {
    if (_countryDAO != null) {
      return _countryDAO;
    } else {
      synchronized(this) {
        if(_countryDAO == null) {
          _countryDAO = new CountryDAO_Impl(this);
        }
        return _countryDAO;
      }
    }
  }

  // Last of the lazy getters; the ProductGiftDao_Impl created here is the one held in
  // _productGiftDao.
  @Override
  public ProductGiftDao productGiftDao() {
    if (_productGiftDao != null) {
      return _productGiftDao;
    } else {
      synchronized(this) {
        if(_productGiftDao == null) {
          _productGiftDao = new ProductGiftDao_Impl(this);
        }
        return _productGiftDao;
      }
    }
  }
}
