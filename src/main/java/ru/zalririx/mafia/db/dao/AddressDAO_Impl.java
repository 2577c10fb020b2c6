/*
 * Stores and reads delivery addresses in the `Addresses` table, turning rows into AddressStored
 * objects and back. Each read binds its arguments once into a pooled query and returns an Rx
 * Flowable. Room re-runs that query whenever a watched table changes, and one shared converter
 * turns each row into an AddressStored. Each write is a lazy Completable that does nothing until
 * subscribed and then runs in its own transaction, so a batch commits whole or not at all. Inserts
 * bind every column through one helper, while deletes bind only the id.
 */
package ru.zalririx.mafia.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zalririx.mafia.db.tables.AddressStored;

/**
 * Room data access for the delivery addresses table (`Addresses`). upsert is the interface's own
 * default method (an insert with REPLACE).
 *
 * Written by hand in the form of Room's generated code (this build runs no Room annotation
 * processor), from the DAO's own annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDAO_Impl implements AddressDAO {
  // The database every query, adapter and transaction here runs against; the adapters and the
  // shared statement below are built on it in the constructor.
  private final RoomDatabase __db;

  // Compiled once and reused for each entity in an insert call, with its SQL from createQuery and
  // its values from __bindAll_AddressStored.
  private final EntityInsertionAdapter<AddressStored> __insertionAdapterOfAddressStored;

  private final EntityDeletionOrUpdateAdapter<AddressStored> __deletionAdapterOfAddressStored;

  // One compiled DELETE without arguments, shared between calls: delete() acquires it and must
  // release it again.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AddressDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressStored = new EntityInsertionAdapter<AddressStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The twelve placeholders follow this column list in order, and __bindAll_AddressStored
        // fills position 1 with id through 12 with longitude, so a column added here needs a
        // matching bind at the same position.
        return "INSERT OR REPLACE INTO `Addresses` (`id`,`cityId`,`street`,`house`,`building`,`entrance`,`apartment`,`doorPhone`,`floor`,`isSelected`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AddressStored entity) {
        __bindAll_AddressStored(statement, entity);
      }
    };
    this.__deletionAdapterOfAddressStored = new EntityDeletionOrUpdateAdapter<AddressStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE clause uses only the id, so other field values of the passed objects play no
        // part in which row goes.
        return "DELETE FROM `Addresses` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AddressStored entity) {
        // An object whose id is not in the table deletes nothing and raises no error.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite table names ignore case, so `addresses` here is the same table as `Addresses` in
        // the adapters and in the watched-table lists.
        final String _query = "delete from addresses";
        return _query;
      }
    };
  }

  /**
   * Every address, again after each change to the table.
   */
  @Override
  public Flowable<List<AddressStored>> getList() {
    final String _sql = "select * from addresses";
    // The pooled query has zero arguments and lives as long as the Flowable. It goes back to the
    // pool in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run in a transaction. The watched array means any write to
    // Addresses, including inserts and deletes from this class, makes Room call this callable
    // again and emit a fresh list.
    return RxRoom.createFlowable(__db, false, new String[] {"Addresses"}, new Callable<List<AddressStored>>() {
      @Override
      public List<AddressStored> call() throws Exception {
        // Each emission opens a new cursor over the same bound query. The finally block closes it
        // even when a row fails to convert.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The row count only presizes the list; an empty table yields an empty list, not null.
          final List<AddressStored> _result = new ArrayList<AddressStored>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_AddressStored(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The callable may run many times over the Flowable's life, so the shared query is released
      // only when the callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The addresses of one city, matched by its name; a null name matches none.
   */
  @Override
  public Flowable<List<AddressStored>> getListForCity(final String cityName) {
    // The argument is compared with the cityId column, the same column the entity exposes as its
    // city name.
    final String _sql = "select * from addresses where cityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite treats `cityId = NULL` as unknown, never true, which is why a bound null returns an
    // empty list rather than rows with no city.
    if (cityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityName);
    }
    _argIndex++;
    // This query watches only Addresses, so a change in another table does not re-run it.
    return RxRoom.createFlowable(__db, false, new String[] {"Addresses"}, new Callable<List<AddressStored>>() {
      @Override
      public List<AddressStored> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<AddressStored> _result = new ArrayList<AddressStored>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_AddressStored(_cursor));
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

  /**
   * The address with this id; emits nothing while there is none.
   */
  @Override
  public Flowable<AddressStored> getById(final long id) {
    final String _sql = "select * from addresses where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is a primitive long and always binds as a number, with no null branch.
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[] {"Addresses"}, new Callable<AddressStored>() {
      @Override
      public AddressStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // moveToFirst takes the first matching row and ignores any others. With no row the
          // callable returns null.
          final AddressStored _result = _cursor.moveToFirst() ? __entityCursorConverter_AddressStored(_cursor) : null;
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

  /**
   * The address of the first store flagged selected in the city; emits nothing while there is none.
   */
  @Override
  public Flowable<AddressStored> getSelectedInCity(final String cityName) {
    // The inner select finds the addressId of a store in this city with isSelected = 1. LIMIT 1
    // keeps one store, and without ORDER BY SQLite chooses which. With no such store the inner
    // value is NULL, and `id IS NULL` matches no address with an id.
    final String _sql = "select * from addresses where id IS (select addressId from stores where cityId = ? and isSelected = 1 LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null city binds NULL, so `cityId = NULL` in the inner select finds no store and the outer
    // query finds no address.
    if (cityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cityName);
    }
    _argIndex++;
    // Stores is watched as well as Addresses, so selecting another store re-runs this query even
    // when no address row changed.
    return RxRoom.createFlowable(__db, false, new String[] {"Addresses","Stores"}, new Callable<AddressStored>() {
      @Override
      public AddressStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final AddressStored _result = _cursor.moveToFirst() ? __entityCursorConverter_AddressStored(_cursor) : null;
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

  /**
   * REPLACE: a row with the same key is replaced as a whole.
   */
  @Override
  public Completable insert(final AddressStored... list) {
    // fromCallable defers the work to subscription. An exception thrown inside reaches the
    // subscriber as an error instead of being thrown here.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The whole batch runs in one transaction. If the third of five rows fails, endTransaction
        // runs without the success mark and none of the five stay.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAddressStored.insert(list);
          // The success mark must come after the last write and before endTransaction; without it
          // endTransaction rolls everything back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deletes the given rows, matched by primary key only.
   */
  @Override
  public Completable delete(final AddressStored... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the keyed DELETE once per object. The number of rows removed is
          // dropped, and an empty argument list commits an empty transaction.
          __deletionAdapterOfAddressStored.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Clears every address.
   */
  @Override
  public Completable delete() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken before the transaction opens. The outer finally hands it
        // back after the transaction ends, on success or failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is ignored, and an already empty table is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    });
  }

  // Fills the insert statement's twelve 1-based positions in the column order of the INSERT text.
  private void __bindAll_AddressStored(@NonNull final SupportSQLiteStatement statement,
      @NonNull final AddressStored entity) {
    statement.bindLong(1, entity.getId());
    // Each nullable String is bound through bindNull when absent, so it is stored as SQL NULL and
    // read back as null by the converter.
    if (entity.getCityName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getCityName());
    }
    if (entity.getStreet() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getStreet());
    }
    if (entity.getHouse() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getHouse());
    }
    if (entity.getBuilding() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getBuilding());
    }
    if (entity.getEntrance() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getEntrance());
    }
    if (entity.getApartment() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getApartment());
    }
    if (entity.getDoorPhone() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getDoorPhone());
    }
    // Floor is a boxed Integer bound as a long. A null floor is stored as NULL, so floor 0 and no
    // floor stay distinct.
    if (entity.getFloor() == null) {
      statement.bindNull(9);
    } else {
      statement.bindLong(9, entity.getFloor());
    }
    // SQLite has no boolean type, so the flag is stored as 1 or 0; the converter reads any
    // non-zero value back as true.
    final int _tmp = entity.isSelected() ? 1 : 0;
    statement.bindLong(10, _tmp);
    // Coordinates are boxed Doubles, and a missing one is stored as NULL, not 0.0.
    if (entity.getLatitude() == null) {
      statement.bindNull(11);
    } else {
      statement.bindDouble(11, entity.getLatitude());
    }
    if (entity.getLongitude() == null) {
      statement.bindNull(12);
    } else {
      statement.bindDouble(12, entity.getLongitude());
    }
  }

  // Builds one AddressStored from the cursor's current row; the caller positions the cursor and
  // closes it.
  @NonNull
  private AddressStored __entityCursorConverter_AddressStored(@NonNull final Cursor _cursor) {
    // Columns are looked up by name for each row, so the column order of select * does not matter.
    // A missing column makes getColumnIndexOrThrow throw.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
    final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
    final int _cursorIndexOfHouse = CursorUtil.getColumnIndexOrThrow(_cursor, "house");
    final int _cursorIndexOfBuilding = CursorUtil.getColumnIndexOrThrow(_cursor, "building");
    final int _cursorIndexOfEntrance = CursorUtil.getColumnIndexOrThrow(_cursor, "entrance");
    final int _cursorIndexOfApartment = CursorUtil.getColumnIndexOrThrow(_cursor, "apartment");
    final int _cursorIndexOfDoorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "doorPhone");
    final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final AddressStored _entity;
    final long _tmpId;
    // The id is read with no null check because it maps to a primitive long.
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpCityName;
    // Each nullable column is checked with isNull before it is read, so NULL becomes null rather
    // than a type default.
    if (_cursor.isNull(_cursorIndexOfCityName)) {
      _tmpCityName = null;
    } else {
      _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
    }
    final String _tmpStreet;
    if (_cursor.isNull(_cursorIndexOfStreet)) {
      _tmpStreet = null;
    } else {
      _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
    }
    final String _tmpHouse;
    if (_cursor.isNull(_cursorIndexOfHouse)) {
      _tmpHouse = null;
    } else {
      _tmpHouse = _cursor.getString(_cursorIndexOfHouse);
    }
    final String _tmpBuilding;
    if (_cursor.isNull(_cursorIndexOfBuilding)) {
      _tmpBuilding = null;
    } else {
      _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
    }
    final String _tmpEntrance;
    if (_cursor.isNull(_cursorIndexOfEntrance)) {
      _tmpEntrance = null;
    } else {
      _tmpEntrance = _cursor.getString(_cursorIndexOfEntrance);
    }
    final String _tmpApartment;
    if (_cursor.isNull(_cursorIndexOfApartment)) {
      _tmpApartment = null;
    } else {
      _tmpApartment = _cursor.getString(_cursorIndexOfApartment);
    }
    final String _tmpDoorPhone;
    if (_cursor.isNull(_cursorIndexOfDoorPhone)) {
      _tmpDoorPhone = null;
    } else {
      _tmpDoorPhone = _cursor.getString(_cursorIndexOfDoorPhone);
    }
    // Without the isNull check getInt would give a number for a NULL floor. With it, a NULL floor
    // stays null and 3 stays 3.
    final Integer _tmpFloor;
    if (_cursor.isNull(_cursorIndexOfFloor)) {
      _tmpFloor = null;
    } else {
      _tmpFloor = _cursor.getInt(_cursorIndexOfFloor);
    }
    final boolean _tmpIsSelected;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
    // 1 gives true and 0 gives false; any other non-zero number, such as 2, also gives true.
    _tmpIsSelected = _tmp != 0;
    final Double _tmpLatitude;
    if (_cursor.isNull(_cursorIndexOfLatitude)) {
      _tmpLatitude = null;
    } else {
      _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
    }
    final Double _tmpLongitude;
    if (_cursor.isNull(_cursorIndexOfLongitude)) {
      _tmpLongitude = null;
    } else {
      _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
    }
    // The arguments follow the constructor's parameter order, id first and longitude last, as read
    // above.
    _entity = new AddressStored(_tmpId,_tmpCityName,_tmpStreet,_tmpHouse,_tmpBuilding,_tmpEntrance,_tmpApartment,_tmpDoorPhone,_tmpFloor,_tmpIsSelected,_tmpLatitude,_tmpLongitude);
    return _entity;
  }

  // The list is empty because every column maps straight to a long, String, Integer, boolean or
  // Double, so no type converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
