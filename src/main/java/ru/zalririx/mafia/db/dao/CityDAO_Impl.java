/*
 * Stores and reads city rows in the `Cities` table of a Room database and exposes each operation
 * as an RxJava `Completable`, `Flowable` or `Single`. The constructor builds four statement
 * helpers over the shared `RoomDatabase`: an insert-or-replace adapter, a delete-by-`_id` adapter,
 * a delete-everything statement and an upsert adapter. The write methods reuse these helpers
 * inside a transaction. Each read method binds its SQL once, and a callable then turns cursor rows
 * into `CityStored` objects on every run. `getCurrentCityWithCountry` reads the selected city in
 * two passes, and a private helper loads the `Countries` rows it refers to by id.
 */
package ru.zalririx.mafia.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import ru.zalririx.mafia.db.domains.CountryAndCity;
import ru.zalririx.mafia.db.tables.CityStored;
import ru.zalririx.mafia.db.tables.CountryStored;

/**
 * Implements `CityDAO` with one database handle and helpers that are built once and reused by
 * every call. The unchecked and deprecation warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CityDAO_Impl implements CityDAO {
  // Every transaction, query and statement in this class goes through this handle, so all methods
  // share its connection and its transaction state.
  private final RoomDatabase __db;

  // Used only by `insert`. Its statement is `INSERT OR REPLACE`, so inserting a city whose `_id`
  // already exists overwrites that row rather than failing.
  private final EntityInsertionAdapter<CityStored> __insertionAdapterOfCityStored;

  // Used only by `delete(CityStored...)`. It matches rows on `_id` alone, so the other fields of
  // the passed entities play no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<CityStored> __deletionAdapterOfCityStored;

  // A parameterless `DELETE FROM Cities` that the no-argument `delete()` acquires and releases on
  // each call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Used only by `upsert`. It pairs a plain `INSERT` with a full-row `UPDATE` keyed on `_id`.
  private final EntityUpsertionAdapter<CityStored> __upsertionAdapterOfCityStored;

  // Only builds the helpers. Their SQL text and bind order are fixed here, and the methods below
  // depend on them matching the `Cities` column layout.
  public CityDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass that supplies the SQL text and the column-by-column binding for one
    // `CityStored`.
    this.__insertionAdapterOfCityStored = new EntityInsertionAdapter<CityStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With SQLite's `OR REPLACE`, a conflicting row is deleted and a new row is written from
        // all 24 bound values. Every column comes from the passed entity, and nothing is kept from
        // the old row. For example, if a stored city has a phone and is re-inserted with a null
        // phone, the phone column ends up NULL.
        return "INSERT OR REPLACE INTO `Cities` (`_id`,`cityName`,`textId`,`lat`,`lon`,`parentId`,`phone`,`isCallBack`,`isDelivery`,`banknotes`,`region`,`hideChildren`,`emailGate`,`countryId`,`hasPromocodes`,`onlyCash`,`isPickup`,`isSelected`,`is24HourCall`,`callTimeFrom`,`callTimeTo`,`minDeliveryCart`,`isMinDeliveryCartAvailable`,`deliveryTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 in the same order as the column list in the query string.
      // Moving a column in one place without moving it in the other writes values into the wrong
      // columns with no error, because many of them share a type.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CityStored entity) {
        // The id is bound as a plain long with no null branch, so this column never receives NULL
        // from this adapter.
        statement.bindLong(1, entity.getId());
        // `cityName` and `textId` are bound with `bindString` and no null check. Unlike the
        // optional text columns below, they are expected to be non-null when inserted.
        statement.bindString(2, entity.getCityName());
        statement.bindString(3, entity.getTextId());
        // Optional values are bound as SQL NULL when absent rather than as a default. For example,
        // a city with no latitude stores NULL in `lat`, and readers then get back a null `Double`
        // rather than 0.0.
        if (entity.getLat() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getLat());
        }
        if (entity.getLon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getLon());
        }
        // `parentId` is an optional long, so a missing parent is stored as NULL rather than as 0.
        if (entity.getParentId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getParentId());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhone());
        }
        // Booleans are stored as integers 1 and 0. The readers below treat any non-zero value as
        // true.
        final int _tmp = entity.isCallBack() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.isDelivery() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getBanknotes() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBanknotes());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRegion());
        }
        final int _tmp_2 = entity.getHideChildren() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getEmailGate() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getEmailGate());
        }
        // `countryId` is bound directly as a long. This adapter never stores NULL there, although
        // `getCurrentCityWithCountry` still checks that column for NULL when it reads.
        statement.bindLong(14, entity.getCountryId());
        final int _tmp_3 = entity.getHasPromocodes() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        final int _tmp_4 = entity.getOnlyCash() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5 = entity.isPickup() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
        final int _tmp_6 = entity.isSelected() ? 1 : 0;
        statement.bindLong(18, _tmp_6);
        final int _tmp_7 = entity.is24HourCall() ? 1 : 0;
        statement.bindLong(19, _tmp_7);
        // Call-time bounds are optional text and are stored exactly as given, with NULL when
        // absent.
        if (entity.getCallTimeFrom() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getCallTimeFrom());
        }
        if (entity.getCallTimeTo() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getCallTimeTo());
        }
        // The minimum cart value is widened to double when bound. The readers below take it back
        // with `getFloat`, so a stored 499.5f comes back as 499.5f.
        statement.bindDouble(22, entity.getMinDeliveryCart());
        final int _tmp_8 = entity.isMinDeliveryCartAvailable() ? 1 : 0;
        statement.bindLong(23, _tmp_8);
        // The optional delivery time is an `Integer` widened to long for binding. The readers take
        // it back with `getInt`.
        if (entity.getDeliveryTime() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getDeliveryTime());
        }
      }
    };
    // Deletes by key only. The count of affected rows is produced per entity by the library, and
    // the calling method does not use it.
    this.__deletionAdapterOfCityStored = new EntityDeletionOrUpdateAdapter<CityStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A single `_id` placeholder, filled from the entity each time the adapter handles one
        // item.
        return "DELETE FROM `Cities` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CityStored entity) {
        // Only the id is needed. An entity whose id matches no row deletes nothing and raises no
        // error.
        statement.bindLong(1, entity.getId());
      }
    };
    // Compiled once and shared between calls. `acquire` and `release` in `delete()` must be paired
    // so that the next call can reuse it.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so every row in `Cities` is removed.
        final String _query = "DELETE FROM Cities";
        return _query;
      }
    };
    // Room's upsertion adapter first runs the insert adapter below. When that insert fails on a
    // uniqueness conflict, it runs the update adapter for the same entity instead, so an existing
    // row is updated in place rather than deleted and re-created.
    this.__upsertionAdapterOfCityStored = new EntityUpsertionAdapter<CityStored>(new EntityInsertionAdapter<CityStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A plain `INSERT`, without `OR REPLACE`, so an existing `_id` raises the conflict that
        // sends the upsert down its update path.
        return "INSERT INTO `Cities` (`_id`,`cityName`,`textId`,`lat`,`lon`,`parentId`,`phone`,`isCallBack`,`isDelivery`,`banknotes`,`region`,`hideChildren`,`emailGate`,`countryId`,`hasPromocodes`,`onlyCash`,`isPickup`,`isSelected`,`is24HourCall`,`callTimeFrom`,`callTimeTo`,`minDeliveryCart`,`isMinDeliveryCartAvailable`,`deliveryTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the same 24 values in the same order as the insert-or-replace adapter. Any column
      // added to the table has to be added to all three binders.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CityStored entity) {
        // Position 1 is the id here too. The update binder repeats it at position 25 for its WHERE
        // clause.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getCityName());
        statement.bindString(3, entity.getTextId());
        if (entity.getLat() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getLat());
        }
        if (entity.getLon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getLon());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getParentId());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhone());
        }
        final int _tmp = entity.isCallBack() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.isDelivery() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getBanknotes() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBanknotes());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRegion());
        }
        final int _tmp_2 = entity.getHideChildren() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getEmailGate() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getEmailGate());
        }
        statement.bindLong(14, entity.getCountryId());
        final int _tmp_3 = entity.getHasPromocodes() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        final int _tmp_4 = entity.getOnlyCash() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5 = entity.isPickup() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
        final int _tmp_6 = entity.isSelected() ? 1 : 0;
        statement.bindLong(18, _tmp_6);
        final int _tmp_7 = entity.is24HourCall() ? 1 : 0;
        statement.bindLong(19, _tmp_7);
        if (entity.getCallTimeFrom() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getCallTimeFrom());
        }
        if (entity.getCallTimeTo() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getCallTimeTo());
        }
        statement.bindDouble(22, entity.getMinDeliveryCart());
        final int _tmp_8 = entity.isMinDeliveryCartAvailable() ? 1 : 0;
        statement.bindLong(23, _tmp_8);
        if (entity.getDeliveryTime() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getDeliveryTime());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<CityStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sets every column, including `_id` itself, and the WHERE clause selects the row by
        // `_id`. This means 25 placeholders rather than 24.
        return "UPDATE `Cities` SET `_id` = ?,`cityName` = ?,`textId` = ?,`lat` = ?,`lon` = ?,`parentId` = ?,`phone` = ?,`isCallBack` = ?,`isDelivery` = ?,`banknotes` = ?,`region` = ?,`hideChildren` = ?,`emailGate` = ?,`countryId` = ?,`hasPromocodes` = ?,`onlyCash` = ?,`isPickup` = ?,`isSelected` = ?,`is24HourCall` = ?,`callTimeFrom` = ?,`callTimeTo` = ?,`minDeliveryCart` = ?,`isMinDeliveryCartAvailable` = ?,`deliveryTime` = ? WHERE `_id` = ?";
      }

      // Positions 1–24 mirror the insert binders, and position 25 fills the WHERE clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CityStored entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getCityName());
        statement.bindString(3, entity.getTextId());
        if (entity.getLat() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getLat());
        }
        if (entity.getLon() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getLon());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getParentId());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhone());
        }
        final int _tmp = entity.isCallBack() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.isDelivery() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getBanknotes() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBanknotes());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRegion());
        }
        final int _tmp_2 = entity.getHideChildren() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        if (entity.getEmailGate() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getEmailGate());
        }
        statement.bindLong(14, entity.getCountryId());
        final int _tmp_3 = entity.getHasPromocodes() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        final int _tmp_4 = entity.getOnlyCash() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5 = entity.isPickup() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
        final int _tmp_6 = entity.isSelected() ? 1 : 0;
        statement.bindLong(18, _tmp_6);
        final int _tmp_7 = entity.is24HourCall() ? 1 : 0;
        statement.bindLong(19, _tmp_7);
        if (entity.getCallTimeFrom() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getCallTimeFrom());
        }
        if (entity.getCallTimeTo() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getCallTimeTo());
        }
        statement.bindDouble(22, entity.getMinDeliveryCart());
        final int _tmp_8 = entity.isMinDeliveryCartAvailable() ? 1 : 0;
        statement.bindLong(23, _tmp_8);
        if (entity.getDeliveryTime() == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, entity.getDeliveryTime());
        }
        // The same id as position 1, so the row found by `_id` keeps its key while every other
        // column is overwritten from the entity.
        statement.bindLong(25, entity.getId());
      }
    });
  }

  // Nothing runs when this method is called. The work happens when the returned `Completable` is
  // subscribed, and it runs again on every new subscription.
  @Override
  @NonNull
  public Completable insert(@NonNull final CityStored... city) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // One transaction covers the whole array, so the insert is all-or-nothing. If the third of
        // five cities fails, the exception skips `setTransactionSuccessful`, and `endTransaction`
        // rolls back the first two.
        __db.beginTransaction();
        try {
          // Binds and executes the statement once per element in array order. An empty array
          // writes nothing and commits an empty transaction.
          __insertionAdapterOfCityStored.insert(city);
          // Marking success before the `finally` block runs is what makes `endTransaction` commit
          // rather than roll back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Runs on both success and failure, so the transaction is always closed even when the
          // insert throws.
          __db.endTransaction();
        }
      }
    });
  }

  // Deferred like `insert`. It removes the rows whose ids match the given entities when the
  // `Completable` is subscribed.
  @Override
  @NonNull
  public Completable delete(@NonNull final CityStored... city) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // Wraps all deletions in one transaction, so a failure part way through leaves every row
        // in place.
        __db.beginTransaction();
        try {
          // Deletes each entity by id in turn. Entities with ids that are not stored simply affect
          // zero rows.
          __deletionAdapterOfCityStored.handleMultiple(city);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Unlike the other write methods, this runs at once on the caller's thread and blocks it until
  // the table is cleared.
  @Override
  public void delete() {
    // Room check that this blocking call is not made while a suspending transaction is active,
    // before any statement is taken.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The outer `finally` hands it back even when execution
    // or the transaction fails, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    try {
      // The transaction is opened inside the acquire/release block, so `release` runs only after
      // `endTransaction` has completed.
      __db.beginTransaction();
      try {
        // Returns the number of removed rows, which is ignored. An already empty table removes 0
        // rows and still succeeds.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returning the statement here keeps the shared statement available for the next `delete()`.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Deferred single-entity upsert. An unknown `_id` is inserted, and a known `_id` has its row
  // updated column by column.
  @Override
  @NonNull
  public Completable upsert(@NonNull final CityStored city) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // A transaction makes the insert-then-update fallback a single unit, so no one sees a
        // half-applied upsert.
        __db.beginTransaction();
        try {
          // Tries the insert first, then falls back to the update on conflict, as set up in the
          // constructor.
          __upsertionAdapterOfCityStored.upsert(city);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Streams the city with the given id. It re-emits whenever `Cities` changes, not just when this
  // row changes.
  @Override
  @NonNull
  public Flowable<CityStored> getById(final long id) {
    // Filters by `_id`. If more than one row matched, only the first would be read below.
    final String _sql = "SELECT * FROM Cities WHERE _id = ?";
    // Takes a pooled query object sized for one argument. It is bound once here and reused for
    // every re-run of the callable, so the id is fixed for the life of the stream.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room runs the callable on subscription and again after each invalidation of `Cities`. The
    // `false` argument means the callable is not wrapped in a transaction. When the callable
    // returns null, Room's `Flowable` emits nothing for that run rather than a null item.
    return RxRoom.createFlowable(__db, false, new String[] {"Cities"}, new Callable<CityStored>() {
      @Override
      @Nullable
      public CityStored call() throws Exception {
        // Runs the bound query against the database. The cursor is closed in the `finally` block
        // below whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run. A missing column throws here
          // rather than being read from a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsCallBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCallBack");
          final int _cursorIndexOfIsDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivery");
          final int _cursorIndexOfBanknotes = CursorUtil.getColumnIndexOrThrow(_cursor, "banknotes");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfHideChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hideChildren");
          final int _cursorIndexOfEmailGate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailGate");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfHasPromocodes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPromocodes");
          final int _cursorIndexOfOnlyCash = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyCash");
          final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "isPickup");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIs24HourCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is24HourCall");
          final int _cursorIndexOfCallTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeFrom");
          final int _cursorIndexOfCallTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeTo");
          final int _cursorIndexOfMinDeliveryCart = CursorUtil.getColumnIndexOrThrow(_cursor, "minDeliveryCart");
          final int _cursorIndexOfIsMinDeliveryCartAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMinDeliveryCartAvailable");
          final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
          // Holds either the mapped first row or null, and is assigned exactly once in the branch
          // below.
          final CityStored _result;
          // Reads only the first row. An empty cursor takes the else branch and yields null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // Required columns are read directly. Nullable columns go through an `isNull` check
            // first so that a NULL becomes a Java null rather than 0.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            final String _tmpTextId;
            _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
            // A NULL latitude becomes null rather than 0.0, which matches how the binders store an
            // absent value.
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            // Stored as an integer and read as one. Any non-zero value, such as 1 or 2, becomes
            // true, and only 0 becomes false.
            final boolean _tmpIsCallBack;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCallBack);
            _tmpIsCallBack = _tmp != 0;
            final boolean _tmpIsDelivery;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelivery);
            _tmpIsDelivery = _tmp_1 != 0;
            final String _tmpBanknotes;
            if (_cursor.isNull(_cursorIndexOfBanknotes)) {
              _tmpBanknotes = null;
            } else {
              _tmpBanknotes = _cursor.getString(_cursorIndexOfBanknotes);
            }
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final boolean _tmpHideChildren;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHideChildren);
            _tmpHideChildren = _tmp_2 != 0;
            final String _tmpEmailGate;
            if (_cursor.isNull(_cursorIndexOfEmailGate)) {
              _tmpEmailGate = null;
            } else {
              _tmpEmailGate = _cursor.getString(_cursorIndexOfEmailGate);
            }
            // Read with `getLong` and no null check, so a NULL in this column would come back as
            // 0.
            final long _tmpCountryId;
            _tmpCountryId = _cursor.getLong(_cursorIndexOfCountryId);
            final boolean _tmpHasPromocodes;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPromocodes);
            _tmpHasPromocodes = _tmp_3 != 0;
            final boolean _tmpOnlyCash;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOnlyCash);
            _tmpOnlyCash = _tmp_4 != 0;
            final boolean _tmpIsPickup;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
            _tmpIsPickup = _tmp_5 != 0;
            final boolean _tmpIsSelected;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_6 != 0;
            final boolean _tmpIs24HourCall;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIs24HourCall);
            _tmpIs24HourCall = _tmp_7 != 0;
            final String _tmpCallTimeFrom;
            if (_cursor.isNull(_cursorIndexOfCallTimeFrom)) {
              _tmpCallTimeFrom = null;
            } else {
              _tmpCallTimeFrom = _cursor.getString(_cursorIndexOfCallTimeFrom);
            }
            final String _tmpCallTimeTo;
            if (_cursor.isNull(_cursorIndexOfCallTimeTo)) {
              _tmpCallTimeTo = null;
            } else {
              _tmpCallTimeTo = _cursor.getString(_cursorIndexOfCallTimeTo);
            }
            // Read as a float, while the binders write it as a double. A value that came from a
            // float round-trips unchanged, for example 350.0f.
            final float _tmpMinDeliveryCart;
            _tmpMinDeliveryCart = _cursor.getFloat(_cursorIndexOfMinDeliveryCart);
            final boolean _tmpIsMinDeliveryCartAvailable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsMinDeliveryCartAvailable);
            _tmpIsMinDeliveryCartAvailable = _tmp_8 != 0;
            // An optional integer. NULL maps to a null `Integer`, which keeps "unset" separate
            // from 0.
            final Integer _tmpDeliveryTime;
            if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
              _tmpDeliveryTime = null;
            } else {
              _tmpDeliveryTime = _cursor.getInt(_cursorIndexOfDeliveryTime);
            }
            // Arguments are passed by position and must follow the order of the `CityStored`
            // constructor. Swapping two values of the same type would still compile.
            _result = new CityStored(_tmpId,_tmpCityName,_tmpTextId,_tmpLat,_tmpLon,_tmpParentId,_tmpPhone,_tmpIsCallBack,_tmpIsDelivery,_tmpBanknotes,_tmpRegion,_tmpHideChildren,_tmpEmailGate,_tmpCountryId,_tmpHasPromocodes,_tmpOnlyCash,_tmpIsPickup,_tmpIsSelected,_tmpIs24HourCall,_tmpCallTimeFrom,_tmpCallTimeTo,_tmpMinDeliveryCart,_tmpIsMinDeliveryCartAvailable,_tmpDeliveryTime);
          } else {
            // No row with this id. The null return means this run emits nothing, and the stream
            // waits for the next change to `Cities`.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor on every run frees its resources even if a column read throws.
          _cursor.close();
        }
      }

      // Returns the pooled query object only when the callable is garbage-collected. It is not
      // tied to when subscribers cancel.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Streams the whole table as a list and re-queries after every change to `Cities`.
  @Override
  @NonNull
  public Flowable<List<CityStored>> getList() {
    // Has no WHERE or ORDER BY, so rows come in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM Cities";
    // Zero bind arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable never returns null here, so every run emits a list, even when that list is
    // empty.
    return RxRoom.createFlowable(__db, false, new String[] {"Cities"}, new Callable<List<CityStored>>() {
      @Override
      @NonNull
      public List<CityStored> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsCallBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCallBack");
          final int _cursorIndexOfIsDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivery");
          final int _cursorIndexOfBanknotes = CursorUtil.getColumnIndexOrThrow(_cursor, "banknotes");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfHideChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hideChildren");
          final int _cursorIndexOfEmailGate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailGate");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfHasPromocodes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPromocodes");
          final int _cursorIndexOfOnlyCash = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyCash");
          final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "isPickup");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIs24HourCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is24HourCall");
          final int _cursorIndexOfCallTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeFrom");
          final int _cursorIndexOfCallTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeTo");
          final int _cursorIndexOfMinDeliveryCart = CursorUtil.getColumnIndexOrThrow(_cursor, "minDeliveryCart");
          final int _cursorIndexOfIsMinDeliveryCartAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMinDeliveryCartAvailable");
          final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
          // Presized from the cursor's row count. An empty table gives an empty list that is still
          // emitted.
          final List<CityStored> _result = new ArrayList<CityStored>(_cursor.getCount());
          // The cursor starts before the first row, so `moveToNext` visits every row exactly once.
          while (_cursor.moveToNext()) {
            final CityStored _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            final String _tmpTextId;
            _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpIsCallBack;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCallBack);
            _tmpIsCallBack = _tmp != 0;
            final boolean _tmpIsDelivery;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelivery);
            _tmpIsDelivery = _tmp_1 != 0;
            final String _tmpBanknotes;
            if (_cursor.isNull(_cursorIndexOfBanknotes)) {
              _tmpBanknotes = null;
            } else {
              _tmpBanknotes = _cursor.getString(_cursorIndexOfBanknotes);
            }
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final boolean _tmpHideChildren;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHideChildren);
            _tmpHideChildren = _tmp_2 != 0;
            final String _tmpEmailGate;
            if (_cursor.isNull(_cursorIndexOfEmailGate)) {
              _tmpEmailGate = null;
            } else {
              _tmpEmailGate = _cursor.getString(_cursorIndexOfEmailGate);
            }
            final long _tmpCountryId;
            _tmpCountryId = _cursor.getLong(_cursorIndexOfCountryId);
            final boolean _tmpHasPromocodes;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPromocodes);
            _tmpHasPromocodes = _tmp_3 != 0;
            final boolean _tmpOnlyCash;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOnlyCash);
            _tmpOnlyCash = _tmp_4 != 0;
            final boolean _tmpIsPickup;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
            _tmpIsPickup = _tmp_5 != 0;
            final boolean _tmpIsSelected;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_6 != 0;
            final boolean _tmpIs24HourCall;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIs24HourCall);
            _tmpIs24HourCall = _tmp_7 != 0;
            final String _tmpCallTimeFrom;
            if (_cursor.isNull(_cursorIndexOfCallTimeFrom)) {
              _tmpCallTimeFrom = null;
            } else {
              _tmpCallTimeFrom = _cursor.getString(_cursorIndexOfCallTimeFrom);
            }
            final String _tmpCallTimeTo;
            if (_cursor.isNull(_cursorIndexOfCallTimeTo)) {
              _tmpCallTimeTo = null;
            } else {
              _tmpCallTimeTo = _cursor.getString(_cursorIndexOfCallTimeTo);
            }
            final float _tmpMinDeliveryCart;
            _tmpMinDeliveryCart = _cursor.getFloat(_cursorIndexOfMinDeliveryCart);
            final boolean _tmpIsMinDeliveryCartAvailable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsMinDeliveryCartAvailable);
            _tmpIsMinDeliveryCartAvailable = _tmp_8 != 0;
            final Integer _tmpDeliveryTime;
            if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
              _tmpDeliveryTime = null;
            } else {
              _tmpDeliveryTime = _cursor.getInt(_cursorIndexOfDeliveryTime);
            }
            // Built by position with the same 24 values, in the same order, as the single-row
            // readers.
            _item = new CityStored(_tmpId,_tmpCityName,_tmpTextId,_tmpLat,_tmpLon,_tmpParentId,_tmpPhone,_tmpIsCallBack,_tmpIsDelivery,_tmpBanknotes,_tmpRegion,_tmpHideChildren,_tmpEmailGate,_tmpCountryId,_tmpHasPromocodes,_tmpOnlyCash,_tmpIsPickup,_tmpIsSelected,_tmpIs24HourCall,_tmpCallTimeFrom,_tmpCallTimeTo,_tmpMinDeliveryCart,_tmpIsMinDeliveryCartAvailable,_tmpDeliveryTime);
            _result.add(_item);
          }
          // The caller receives a new list on each emission, built fresh from that run's cursor.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Streams all cities whose `countryId` equals the argument. It re-emits after any change to
  // `Cities`.
  @Override
  @NonNull
  public Flowable<List<CityStored>> getCitiesForCountry(final long countryId) {
    // Matches on the stored country id. An id with no cities yields an empty list rather than no
    // emission.
    final String _sql = "SELECT * FROM Cities WHERE countryId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The country id is bound once here and reused by every re-run of the callable below.
    _statement.bindLong(_argIndex, countryId);
    return RxRoom.createFlowable(__db, false, new String[] {"Cities"}, new Callable<List<CityStored>>() {
      @Override
      @NonNull
      public List<CityStored> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsCallBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCallBack");
          final int _cursorIndexOfIsDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivery");
          final int _cursorIndexOfBanknotes = CursorUtil.getColumnIndexOrThrow(_cursor, "banknotes");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfHideChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hideChildren");
          final int _cursorIndexOfEmailGate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailGate");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfHasPromocodes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPromocodes");
          final int _cursorIndexOfOnlyCash = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyCash");
          final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "isPickup");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIs24HourCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is24HourCall");
          final int _cursorIndexOfCallTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeFrom");
          final int _cursorIndexOfCallTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeTo");
          final int _cursorIndexOfMinDeliveryCart = CursorUtil.getColumnIndexOrThrow(_cursor, "minDeliveryCart");
          final int _cursorIndexOfIsMinDeliveryCartAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMinDeliveryCartAvailable");
          final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
          // Starts at the number of matching rows. For example, three cities in the country give a
          // list of size three.
          final List<CityStored> _result = new ArrayList<CityStored>(_cursor.getCount());
          // Walks every matching row. No rows means the loop body never runs.
          while (_cursor.moveToNext()) {
            final CityStored _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            final String _tmpTextId;
            _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpIsCallBack;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCallBack);
            _tmpIsCallBack = _tmp != 0;
            final boolean _tmpIsDelivery;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelivery);
            _tmpIsDelivery = _tmp_1 != 0;
            final String _tmpBanknotes;
            if (_cursor.isNull(_cursorIndexOfBanknotes)) {
              _tmpBanknotes = null;
            } else {
              _tmpBanknotes = _cursor.getString(_cursorIndexOfBanknotes);
            }
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final boolean _tmpHideChildren;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHideChildren);
            _tmpHideChildren = _tmp_2 != 0;
            final String _tmpEmailGate;
            if (_cursor.isNull(_cursorIndexOfEmailGate)) {
              _tmpEmailGate = null;
            } else {
              _tmpEmailGate = _cursor.getString(_cursorIndexOfEmailGate);
            }
            final long _tmpCountryId;
            _tmpCountryId = _cursor.getLong(_cursorIndexOfCountryId);
            final boolean _tmpHasPromocodes;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPromocodes);
            _tmpHasPromocodes = _tmp_3 != 0;
            final boolean _tmpOnlyCash;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOnlyCash);
            _tmpOnlyCash = _tmp_4 != 0;
            final boolean _tmpIsPickup;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
            _tmpIsPickup = _tmp_5 != 0;
            final boolean _tmpIsSelected;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_6 != 0;
            final boolean _tmpIs24HourCall;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIs24HourCall);
            _tmpIs24HourCall = _tmp_7 != 0;
            final String _tmpCallTimeFrom;
            if (_cursor.isNull(_cursorIndexOfCallTimeFrom)) {
              _tmpCallTimeFrom = null;
            } else {
              _tmpCallTimeFrom = _cursor.getString(_cursorIndexOfCallTimeFrom);
            }
            final String _tmpCallTimeTo;
            if (_cursor.isNull(_cursorIndexOfCallTimeTo)) {
              _tmpCallTimeTo = null;
            } else {
              _tmpCallTimeTo = _cursor.getString(_cursorIndexOfCallTimeTo);
            }
            final float _tmpMinDeliveryCart;
            _tmpMinDeliveryCart = _cursor.getFloat(_cursorIndexOfMinDeliveryCart);
            final boolean _tmpIsMinDeliveryCartAvailable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsMinDeliveryCartAvailable);
            _tmpIsMinDeliveryCartAvailable = _tmp_8 != 0;
            final Integer _tmpDeliveryTime;
            if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
              _tmpDeliveryTime = null;
            } else {
              _tmpDeliveryTime = _cursor.getInt(_cursorIndexOfDeliveryTime);
            }
            _item = new CityStored(_tmpId,_tmpCityName,_tmpTextId,_tmpLat,_tmpLon,_tmpParentId,_tmpPhone,_tmpIsCallBack,_tmpIsDelivery,_tmpBanknotes,_tmpRegion,_tmpHideChildren,_tmpEmailGate,_tmpCountryId,_tmpHasPromocodes,_tmpOnlyCash,_tmpIsPickup,_tmpIsSelected,_tmpIs24HourCall,_tmpCallTimeFrom,_tmpCallTimeTo,_tmpMinDeliveryCart,_tmpIsMinDeliveryCartAvailable,_tmpDeliveryTime);
            // Items are added in cursor order, which has no defined sort because the query has no
            // ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Streams the row whose `isSelected` is 1. If several rows are marked, only the first in cursor
  // order is read, and with no ORDER BY which one comes first is not fixed.
  @Override
  @NonNull
  public Flowable<CityStored> getCurrentCity() {
    // Matches the integer 1 exactly, the value the binders store for true. A row holding another
    // non-zero value would read as selected but would not match here.
    final String _sql = "SELECT * FROM Cities WHERE isSelected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs after every change to `Cities`, so switching the selected city produces a new
    // emission.
    return RxRoom.createFlowable(__db, false, new String[] {"Cities"}, new Callable<CityStored>() {
      @Override
      @Nullable
      public CityStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsCallBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCallBack");
          final int _cursorIndexOfIsDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivery");
          final int _cursorIndexOfBanknotes = CursorUtil.getColumnIndexOrThrow(_cursor, "banknotes");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfHideChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hideChildren");
          final int _cursorIndexOfEmailGate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailGate");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfHasPromocodes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPromocodes");
          final int _cursorIndexOfOnlyCash = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyCash");
          final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "isPickup");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIs24HourCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is24HourCall");
          final int _cursorIndexOfCallTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeFrom");
          final int _cursorIndexOfCallTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeTo");
          final int _cursorIndexOfMinDeliveryCart = CursorUtil.getColumnIndexOrThrow(_cursor, "minDeliveryCart");
          final int _cursorIndexOfIsMinDeliveryCartAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMinDeliveryCartAvailable");
          final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
          final CityStored _result;
          // Takes only the first selected row. Any further rows marked selected are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            final String _tmpTextId;
            _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpIsCallBack;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCallBack);
            _tmpIsCallBack = _tmp != 0;
            final boolean _tmpIsDelivery;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelivery);
            _tmpIsDelivery = _tmp_1 != 0;
            final String _tmpBanknotes;
            if (_cursor.isNull(_cursorIndexOfBanknotes)) {
              _tmpBanknotes = null;
            } else {
              _tmpBanknotes = _cursor.getString(_cursorIndexOfBanknotes);
            }
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final boolean _tmpHideChildren;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHideChildren);
            _tmpHideChildren = _tmp_2 != 0;
            final String _tmpEmailGate;
            if (_cursor.isNull(_cursorIndexOfEmailGate)) {
              _tmpEmailGate = null;
            } else {
              _tmpEmailGate = _cursor.getString(_cursorIndexOfEmailGate);
            }
            final long _tmpCountryId;
            _tmpCountryId = _cursor.getLong(_cursorIndexOfCountryId);
            final boolean _tmpHasPromocodes;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPromocodes);
            _tmpHasPromocodes = _tmp_3 != 0;
            final boolean _tmpOnlyCash;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOnlyCash);
            _tmpOnlyCash = _tmp_4 != 0;
            final boolean _tmpIsPickup;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
            _tmpIsPickup = _tmp_5 != 0;
            final boolean _tmpIsSelected;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_6 != 0;
            final boolean _tmpIs24HourCall;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIs24HourCall);
            _tmpIs24HourCall = _tmp_7 != 0;
            final String _tmpCallTimeFrom;
            if (_cursor.isNull(_cursorIndexOfCallTimeFrom)) {
              _tmpCallTimeFrom = null;
            } else {
              _tmpCallTimeFrom = _cursor.getString(_cursorIndexOfCallTimeFrom);
            }
            final String _tmpCallTimeTo;
            if (_cursor.isNull(_cursorIndexOfCallTimeTo)) {
              _tmpCallTimeTo = null;
            } else {
              _tmpCallTimeTo = _cursor.getString(_cursorIndexOfCallTimeTo);
            }
            final float _tmpMinDeliveryCart;
            _tmpMinDeliveryCart = _cursor.getFloat(_cursorIndexOfMinDeliveryCart);
            final boolean _tmpIsMinDeliveryCartAvailable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsMinDeliveryCartAvailable);
            _tmpIsMinDeliveryCartAvailable = _tmp_8 != 0;
            final Integer _tmpDeliveryTime;
            if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
              _tmpDeliveryTime = null;
            } else {
              _tmpDeliveryTime = _cursor.getInt(_cursorIndexOfDeliveryTime);
            }
            _result = new CityStored(_tmpId,_tmpCityName,_tmpTextId,_tmpLat,_tmpLon,_tmpParentId,_tmpPhone,_tmpIsCallBack,_tmpIsDelivery,_tmpBanknotes,_tmpRegion,_tmpHideChildren,_tmpEmailGate,_tmpCountryId,_tmpHasPromocodes,_tmpOnlyCash,_tmpIsPickup,_tmpIsSelected,_tmpIs24HourCall,_tmpCallTimeFrom,_tmpCallTimeTo,_tmpMinDeliveryCart,_tmpIsMinDeliveryCartAvailable,_tmpDeliveryTime);
          } else {
            // No selected city. Nothing is emitted for this run until some row with `isSelected =
            // 1` appears.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads the selected city once per subscription. It does not watch the table, so later changes
  // are not delivered.
  @Override
  @NonNull
  public Single<CityStored> getSelectedCitySingle() {
    // The same filter as `getCurrentCity`, with the same first-row-only rule when several rows are
    // selected.
    final String _sql = "SELECT * FROM Cities WHERE isSelected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's `Single` runs the callable each time it is subscribed. A thrown exception reaches the
    // subscriber as an error.
    return RxRoom.createSingle(new Callable<CityStored>() {
      @Override
      @Nullable
      public CityStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
          final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfIsCallBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCallBack");
          final int _cursorIndexOfIsDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivery");
          final int _cursorIndexOfBanknotes = CursorUtil.getColumnIndexOrThrow(_cursor, "banknotes");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfHideChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hideChildren");
          final int _cursorIndexOfEmailGate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailGate");
          final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
          final int _cursorIndexOfHasPromocodes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPromocodes");
          final int _cursorIndexOfOnlyCash = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyCash");
          final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "isPickup");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final int _cursorIndexOfIs24HourCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is24HourCall");
          final int _cursorIndexOfCallTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeFrom");
          final int _cursorIndexOfCallTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeTo");
          final int _cursorIndexOfMinDeliveryCart = CursorUtil.getColumnIndexOrThrow(_cursor, "minDeliveryCart");
          final int _cursorIndexOfIsMinDeliveryCartAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMinDeliveryCartAvailable");
          final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
          final CityStored _result;
          // An empty cursor leaves the result null and sends control to the check below.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            final String _tmpTextId;
            _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
            final Double _tmpLat;
            if (_cursor.isNull(_cursorIndexOfLat)) {
              _tmpLat = null;
            } else {
              _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
            }
            final Double _tmpLon;
            if (_cursor.isNull(_cursorIndexOfLon)) {
              _tmpLon = null;
            } else {
              _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
            }
            final Long _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final boolean _tmpIsCallBack;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCallBack);
            _tmpIsCallBack = _tmp != 0;
            final boolean _tmpIsDelivery;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelivery);
            _tmpIsDelivery = _tmp_1 != 0;
            final String _tmpBanknotes;
            if (_cursor.isNull(_cursorIndexOfBanknotes)) {
              _tmpBanknotes = null;
            } else {
              _tmpBanknotes = _cursor.getString(_cursorIndexOfBanknotes);
            }
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            final boolean _tmpHideChildren;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHideChildren);
            _tmpHideChildren = _tmp_2 != 0;
            final String _tmpEmailGate;
            if (_cursor.isNull(_cursorIndexOfEmailGate)) {
              _tmpEmailGate = null;
            } else {
              _tmpEmailGate = _cursor.getString(_cursorIndexOfEmailGate);
            }
            final long _tmpCountryId;
            _tmpCountryId = _cursor.getLong(_cursorIndexOfCountryId);
            final boolean _tmpHasPromocodes;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPromocodes);
            _tmpHasPromocodes = _tmp_3 != 0;
            final boolean _tmpOnlyCash;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfOnlyCash);
            _tmpOnlyCash = _tmp_4 != 0;
            final boolean _tmpIsPickup;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
            _tmpIsPickup = _tmp_5 != 0;
            final boolean _tmpIsSelected;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_6 != 0;
            final boolean _tmpIs24HourCall;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIs24HourCall);
            _tmpIs24HourCall = _tmp_7 != 0;
            final String _tmpCallTimeFrom;
            if (_cursor.isNull(_cursorIndexOfCallTimeFrom)) {
              _tmpCallTimeFrom = null;
            } else {
              _tmpCallTimeFrom = _cursor.getString(_cursorIndexOfCallTimeFrom);
            }
            final String _tmpCallTimeTo;
            if (_cursor.isNull(_cursorIndexOfCallTimeTo)) {
              _tmpCallTimeTo = null;
            } else {
              _tmpCallTimeTo = _cursor.getString(_cursorIndexOfCallTimeTo);
            }
            final float _tmpMinDeliveryCart;
            _tmpMinDeliveryCart = _cursor.getFloat(_cursorIndexOfMinDeliveryCart);
            final boolean _tmpIsMinDeliveryCartAvailable;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsMinDeliveryCartAvailable);
            _tmpIsMinDeliveryCartAvailable = _tmp_8 != 0;
            final Integer _tmpDeliveryTime;
            if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
              _tmpDeliveryTime = null;
            } else {
              _tmpDeliveryTime = _cursor.getInt(_cursorIndexOfDeliveryTime);
            }
            _result = new CityStored(_tmpId,_tmpCityName,_tmpTextId,_tmpLat,_tmpLon,_tmpParentId,_tmpPhone,_tmpIsCallBack,_tmpIsDelivery,_tmpBanknotes,_tmpRegion,_tmpHideChildren,_tmpEmailGate,_tmpCountryId,_tmpHasPromocodes,_tmpOnlyCash,_tmpIsPickup,_tmpIsSelected,_tmpIs24HourCall,_tmpCallTimeFrom,_tmpCallTimeTo,_tmpMinDeliveryCart,_tmpIsMinDeliveryCartAvailable,_tmpDeliveryTime);
          } else {
            _result = null;
          }
          // A `Single` cannot emit null, so an empty result is turned into an
          // `EmptyResultSetException` whose message includes the SQL text. Subscribers must handle
          // this error for the case where no city is selected.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          // Reached only with a non-null city, which the `Single` then delivers as its success
          // value.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Streams the selected city paired with its country. It re-runs when either `Cities` or
  // `Countries` changes.
  @Override
  @NonNull
  public Flowable<CountryAndCity> getCurrentCityWithCountry() {
    final String _sql = "SELECT * FROM Cities WHERE isSelected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The `true` argument runs the read in a transaction. Listing both tables means a country
    // rename re-emits even when no city changed.
    return RxRoom.createFlowable(__db, true, new String[] {"Countries","Cities"}, new Callable<CountryAndCity>() {
      @Override
      @Nullable
      public CountryAndCity call() throws Exception {
        // One transaction covers the city query and the country lookup, so both reads see the same
        // database state.
        __db.beginTransaction();
        try {
          // Reads the selected rows. The cursor is walked twice: first to collect country ids,
          // then to map the first row.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfIsCallBack = CursorUtil.getColumnIndexOrThrow(_cursor, "isCallBack");
            final int _cursorIndexOfIsDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivery");
            final int _cursorIndexOfBanknotes = CursorUtil.getColumnIndexOrThrow(_cursor, "banknotes");
            final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
            final int _cursorIndexOfHideChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hideChildren");
            final int _cursorIndexOfEmailGate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailGate");
            final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
            final int _cursorIndexOfHasPromocodes = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPromocodes");
            final int _cursorIndexOfOnlyCash = CursorUtil.getColumnIndexOrThrow(_cursor, "onlyCash");
            final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "isPickup");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfIs24HourCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is24HourCall");
            final int _cursorIndexOfCallTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeFrom");
            final int _cursorIndexOfCallTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeTo");
            final int _cursorIndexOfMinDeliveryCart = CursorUtil.getColumnIndexOrThrow(_cursor, "minDeliveryCart");
            final int _cursorIndexOfIsMinDeliveryCartAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isMinDeliveryCartAvailable");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryTime");
            // Keys are the country ids found in the city rows. Values start as null placeholders
            // and are replaced by the fetch helper with loaded countries.
            final LongSparseArray<CountryStored> _collectionCities = new LongSparseArray<CountryStored>();
            // The first pass scans every selected row, not only the first, so the helper fetches
            // countries in one batch.
            while (_cursor.moveToNext()) {
              final Long _tmpKey;
              // A NULL `countryId` gives a null key, which is skipped below.
              if (_cursor.isNull(_cursorIndexOfCountryId)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getLong(_cursorIndexOfCountryId);
              }
              // Null keys are left out. Repeated keys collapse into one, so two selected cities in
              // country 7 produce a single entry.
              if (_tmpKey != null) {
                _collectionCities.put(_tmpKey, null);
              }
            }
            // Rewinds to before the first row so the second pass starts from the top.
            _cursor.moveToPosition(-1);
            // Must run before the result is built, because the lookup below reads the country
            // objects this call places in the map.
            __fetchRelationshipCountriesAsruZalririxMafiaDbTablesCountryStored(_collectionCities);
            final CountryAndCity _result;
            // Only the first selected row is turned into a result. An empty cursor yields null.
            if (_cursor.moveToFirst()) {
              final CityStored _tmpCity;
              // The city object is built unless every one of the 24 columns is NULL. In that case
              // the city part of the pair is null.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCityName) && _cursor.isNull(_cursorIndexOfTextId) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfParentId) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfIsCallBack) && _cursor.isNull(_cursorIndexOfIsDelivery) && _cursor.isNull(_cursorIndexOfBanknotes) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfHideChildren) && _cursor.isNull(_cursorIndexOfEmailGate) && _cursor.isNull(_cursorIndexOfCountryId) && _cursor.isNull(_cursorIndexOfHasPromocodes) && _cursor.isNull(_cursorIndexOfOnlyCash) && _cursor.isNull(_cursorIndexOfIsPickup) && _cursor.isNull(_cursorIndexOfIsSelected) && _cursor.isNull(_cursorIndexOfIs24HourCall) && _cursor.isNull(_cursorIndexOfCallTimeFrom) && _cursor.isNull(_cursorIndexOfCallTimeTo) && _cursor.isNull(_cursorIndexOfMinDeliveryCart) && _cursor.isNull(_cursorIndexOfIsMinDeliveryCartAvailable) && _cursor.isNull(_cursorIndexOfDeliveryTime))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpCityName;
                _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                final String _tmpTextId;
                _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
                final Double _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                  _tmpLat = null;
                } else {
                  _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                }
                final Double _tmpLon;
                if (_cursor.isNull(_cursorIndexOfLon)) {
                  _tmpLon = null;
                } else {
                  _tmpLon = _cursor.getDouble(_cursorIndexOfLon);
                }
                final Long _tmpParentId;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                  _tmpParentId = null;
                } else {
                  _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
                }
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfPhone)) {
                  _tmpPhone = null;
                } else {
                  _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                }
                final boolean _tmpIsCallBack;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsCallBack);
                _tmpIsCallBack = _tmp != 0;
                final boolean _tmpIsDelivery;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelivery);
                _tmpIsDelivery = _tmp_1 != 0;
                final String _tmpBanknotes;
                if (_cursor.isNull(_cursorIndexOfBanknotes)) {
                  _tmpBanknotes = null;
                } else {
                  _tmpBanknotes = _cursor.getString(_cursorIndexOfBanknotes);
                }
                final String _tmpRegion;
                if (_cursor.isNull(_cursorIndexOfRegion)) {
                  _tmpRegion = null;
                } else {
                  _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                }
                final boolean _tmpHideChildren;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHideChildren);
                _tmpHideChildren = _tmp_2 != 0;
                final String _tmpEmailGate;
                if (_cursor.isNull(_cursorIndexOfEmailGate)) {
                  _tmpEmailGate = null;
                } else {
                  _tmpEmailGate = _cursor.getString(_cursorIndexOfEmailGate);
                }
                final long _tmpCountryId;
                // Here `countryId` is read without a NULL check, while the key reads before and
                // after this one do check it.
                _tmpCountryId = _cursor.getLong(_cursorIndexOfCountryId);
                final boolean _tmpHasPromocodes;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfHasPromocodes);
                _tmpHasPromocodes = _tmp_3 != 0;
                final boolean _tmpOnlyCash;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfOnlyCash);
                _tmpOnlyCash = _tmp_4 != 0;
                final boolean _tmpIsPickup;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
                _tmpIsPickup = _tmp_5 != 0;
                final boolean _tmpIsSelected;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp_6 != 0;
                final boolean _tmpIs24HourCall;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIs24HourCall);
                _tmpIs24HourCall = _tmp_7 != 0;
                final String _tmpCallTimeFrom;
                if (_cursor.isNull(_cursorIndexOfCallTimeFrom)) {
                  _tmpCallTimeFrom = null;
                } else {
                  _tmpCallTimeFrom = _cursor.getString(_cursorIndexOfCallTimeFrom);
                }
                final String _tmpCallTimeTo;
                if (_cursor.isNull(_cursorIndexOfCallTimeTo)) {
                  _tmpCallTimeTo = null;
                } else {
                  _tmpCallTimeTo = _cursor.getString(_cursorIndexOfCallTimeTo);
                }
                final float _tmpMinDeliveryCart;
                _tmpMinDeliveryCart = _cursor.getFloat(_cursorIndexOfMinDeliveryCart);
                final boolean _tmpIsMinDeliveryCartAvailable;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfIsMinDeliveryCartAvailable);
                _tmpIsMinDeliveryCartAvailable = _tmp_8 != 0;
                final Integer _tmpDeliveryTime;
                if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                  _tmpDeliveryTime = null;
                } else {
                  _tmpDeliveryTime = _cursor.getInt(_cursorIndexOfDeliveryTime);
                }
                // Positional construction in the same order as the other readers.
                _tmpCity = new CityStored(_tmpId,_tmpCityName,_tmpTextId,_tmpLat,_tmpLon,_tmpParentId,_tmpPhone,_tmpIsCallBack,_tmpIsDelivery,_tmpBanknotes,_tmpRegion,_tmpHideChildren,_tmpEmailGate,_tmpCountryId,_tmpHasPromocodes,_tmpOnlyCash,_tmpIsPickup,_tmpIsSelected,_tmpIs24HourCall,_tmpCallTimeFrom,_tmpCallTimeTo,_tmpMinDeliveryCart,_tmpIsMinDeliveryCartAvailable,_tmpDeliveryTime);
              } else {
                _tmpCity = null;
              }
              final CountryStored _tmpCountry_1;
              final Long _tmpKey_1;
              // Reads the same country id again so the country can be looked up for this row.
              if (_cursor.isNull(_cursorIndexOfCountryId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfCountryId);
              }
              // Takes the country loaded by the helper. An id with no row in `Countries` keeps its
              // null placeholder, so the country part of the pair is null.
              if (_tmpKey_1 != null) {
                _tmpCountry_1 = _collectionCities.get(_tmpKey_1);
              } else {
                _tmpCountry_1 = null;
              }
              // The pair may carry a null city, a null country, or both, depending on the checks
              // above.
              _result = new CountryAndCity(_tmpCity,_tmpCountry_1);
            } else {
              // No selected city. The null result means nothing is emitted for this run.
              _result = null;
            }
            // Marked successful before returning. The transaction only reads, so its commit
            // changes no data.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends, because the inner `finally` runs
            // first.
            _cursor.close();
          }
        } finally {
          // Ends the transaction even if mapping throws, so the connection is not left inside an
          // open transaction.
          __db.endTransaction();
        }
      }

      // Releases the pooled query object when the callable is collected, the same as the other
      // read methods.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list: no type converter classes are required, since every column maps
  // directly to a primitive, a boxed primitive or a string.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the given map in place. For each key found in `Countries`, the null placeholder is
  // replaced by a `CountryStored`. Keys with no matching row keep null.
  private void __fetchRelationshipCountriesAsruZalririxMafiaDbTablesCountryStored(
      @NonNull final LongSparseArray<CountryStored> _map) {
    // Having no keys means there is nothing to load. This happens, for example, when no city is
    // selected or every selected row has a NULL country id.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one query's bind parameters: fetch in chunks.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Room's helper splits the keys into batches no larger than the bind limit, runs this method
      // on each batch, and copies the filled values back. For example, 1,500 keys need two passes.
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipCountriesAsruZalririxMafiaDbTablesCountryStored(map);
        return Unit.INSTANCE;
      });
      // The batched calls have already filled the map, so this call must not run its own oversized
      // query.
      return;
    }
    // Builds an `IN` list with one placeholder per key, because the number of keys varies between
    // calls.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `_id`,`name` FROM `Countries` WHERE `_id` IN (");
    final int _inputSize = _map.size();
    // For three keys this produces `SELECT `_id`,`name` FROM `Countries` WHERE `_id` IN (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key and no others, so for three keys `_argCount` is 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's key order to placeholders 1, 2, 3 and onward, so the placeholder
    // count and the bound values always agree.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Runs the country query. It joins the caller's transaction because it uses the same database
    // handle on the same thread.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no `_id` column, the method returns and leaves every value null, rather
      // than throwing as the city readers do.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions are enough here because the SELECT list names exactly `_id` then `name`.
      // Changing that list means changing these two indexes.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only keys that were asked for are stored. A row returned for any other id would be
        // skipped.
        if (_map.containsKey(_tmpKey)) {
          final CountryStored _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          // The country name may be NULL and is passed on as null.
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1 = new CountryStored(_tmpId,_tmpName);
          // Replaces the null placeholder for this id. The caller then reads it with `get`.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Closes the cursor even if a read throws. The pooled query object `_stmt` is not released
      // in this method.
      _cursor.close();
    }
  }
}
