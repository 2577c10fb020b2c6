/*
 * Maps StoreStored objects to rows of the Stores table and back for Room. Writes go through two
 * entity adapters and one shared statement, all built once in the constructor; each write runs
 * inside a database transaction, in a Completable that does nothing until it is subscribed. Reads
 * wrap a pooled, pre-bound query in an RxJava Flowable or Single. Each read turns rows into
 * entities through one cursor converter, while one binding helper fills the fifteen insert
 * parameters in column order. A single Converters instance turns the schedule column to and from
 * text.
 */
package ru.zalririx.mafia.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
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
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.zalririx.mafia.db.Converters;
import ru.zalririx.mafia.db.tables.StoreStored;
import ru.zalririx.mafia.util.WeekSchedule;

/**
 * Room data access for the stores table (`Stores`). The schedule column goes through Converters.
 *
 * Written by hand in the form of Room's generated code (this build runs no Room annotation
 * processor), from the DAO's own annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoreDAO_Impl implements StoreDAO {
  // Database that every statement, query and transaction here runs against; its change tracking is
  // what makes the Flowable reads run again.
  private final RoomDatabase __db;

  // Used by both the bind helper and the cursor converter, so scheduleToString on write and
  // stringToSchedule on read must agree on the text form for a stored schedule to come back
  // intact.
  private final Converters __converters = new Converters();

  // Compiles the insert statement once and reuses it for every entity of every call; bind fills it
  // again for each entity.
  private final EntityInsertionAdapter<StoreStored> __insertionAdapterOfStoreStored;

  // Binds only the id as its single parameter, so an entity passed for deletion needs nothing but
  // a correct id.
  private final EntityDeletionOrUpdateAdapter<StoreStored> __deletionAdapterOfStoreStored;

  // Statement that clears the whole table; delete() acquires it and hands it back around each use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StoreDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoreStored = new EntityInsertionAdapter<StoreStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The fifteen placeholders are filled by position, so this column order and the indices in
        // __bindAll_StoreStored must change together.
        return "INSERT OR REPLACE INTO `Stores` (`id`,`image`,`cityId`,`address`,`latitude`,`longitude`,`phone`,`workTimeFrom`,`workTimeTo`,`pickupBeforeClose`,`cookingTime`,`hasOnlinePayment`,`isSelected`,`stoppedProductsIds`,`schedule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StoreStored entity) {
        __bindAll_StoreStored(statement, entity);
      }
    };
    this.__deletionAdapterOfStoreStored = new EntityDeletionOrUpdateAdapter<StoreStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Stores` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StoreStored entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite matches table names without regard to case, so the lowercase stores here names
        // the same table as `Stores`.
        final String _query = "delete from stores";
        return _query;
      }
    };
  }

  /**
   * Every store, again after each change to the table.
   */
  @Override
  public Flowable<List<StoreStored>> getList() {
    final String _sql = "select * from stores";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the tables named in this array, and any write to Stores runs the callable again
    // and emits a fresh list; false keeps the read outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[] {"Stores"}, new Callable<List<StoreStored>>() {
      @Override
      public List<StoreStored> call() throws Exception {
        // Runs with no cancellation signal; the finally block closes the cursor even if converting
        // a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count, so it never grows during the loop; an empty
          // table yields an empty list that is still emitted.
          final List<StoreStored> _result = new ArrayList<StoreStored>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_StoreStored(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is reused by every rerun of the Flowable, so it goes back to the pool
        // only when this callable is garbage collected.
        _statement.release();
      }
    });
  }

  /**
   * REPLACE: a row with the same key is replaced as a whole.
   */
  @Override
  public Completable insert(final StoreStored... list) {
    // Deferred: nothing is written until the Completable is subscribed, and each subscription
    // writes the same entities again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All entities of one call share a transaction. For example, with three stores where the
        // second fails, setTransactionSuccessful is skipped, endTransaction rolls back the first
        // row, and nothing is stored.
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoreStored.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The store with this id; emits nothing while there is none.
   */
  @Override
  public Flowable<StoreStored> getById(final long id) {
    final String _sql = "select * from stores where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, before the Flowable exists, so every rerun queries the same id.
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[] {"Stores"}, new Callable<StoreStored>() {
      @Override
      public StoreStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Reads only the first row, since id is the primary key and at most one row can match;
          // the result is null when the cursor is empty.
          final StoreStored _result = _cursor.moveToFirst() ? __entityCursorConverter_StoreStored(_cursor) : null;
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
   * A store flagged selected; emits nothing while there is none.
   */
  @Override
  public Flowable<StoreStored> getSelected() {
    final String _sql = "select * from stores where isSelected = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"Stores"}, new Callable<StoreStored>() {
      @Override
      public StoreStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final StoreStored _result = _cursor.moveToFirst() ? __entityCursorConverter_StoreStored(_cursor) : null;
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
   * A store flagged selected; fails with EmptyResultSetException when there is none.
   */
  @Override
  public Single<StoreStored> getSelectedSingle() {
    final String _sql = "select * from stores where isSelected = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs the callable once per subscription and does not watch the table, unlike
    // getSelected.
    return RxRoom.createSingle(new Callable<StoreStored>() {
      @Override
      public StoreStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final StoreStored _result = _cursor.moveToFirst() ? __entityCursorConverter_StoreStored(_cursor) : null;
          // An Rx Single cannot carry null, so an empty result becomes an error here.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on garbage collection, because each new subscription to the Single reruns
        // this same bound query.
        _statement.release();
      }
    });
  }

  /**
   * Clears every store.
   */
  @Override
  public Completable delete() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken before the transaction begins and is returned in the outer
        // finally, so it goes back to the pool even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is dropped, so clearing an empty table still completes
            // normally.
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

  /**
   * Deletes the given rows, matched by primary key only.
   */
  @Override
  public Completable delete(final StoreStored... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is deleted by its id in turn. An id with no row deletes nothing, and all
          // the deletions commit or roll back together.
          __deletionAdapterOfStoreStored.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Fills parameters 1 to 15 in the order of the INSERT column list. Nullable text goes through
  // bindNull, and booleans are stored as 1 or 0.
  private void __bindAll_StoreStored(@NonNull final SupportSQLiteStatement statement,
      @NonNull final StoreStored entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getImage() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getImage());
    }
    statement.bindLong(3, entity.getCityId());
    if (entity.getAddress() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getAddress());
    }
    statement.bindDouble(5, entity.getLatitude());
    statement.bindDouble(6, entity.getLongitude());
    if (entity.getPhone() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getPhone());
    }
    // workTimeFrom through cookingTime are bound with no null check, so their getters must return
    // non-null values for an insert to go through.
    statement.bindString(8, entity.getWorkTimeFrom());
    statement.bindString(9, entity.getWorkTimeTo());
    statement.bindString(10, entity.getPickupBeforeClose());
    statement.bindString(11, entity.getCookingTime());
    // true is stored as 1 and false as 0; the cursor converter reads them back with != 0.
    final int _tmp = entity.getHasOnlinePayment() ? 1 : 0;
    statement.bindLong(12, _tmp);
    final int _tmp_1 = entity.isSelected() ? 1 : 0;
    statement.bindLong(13, _tmp_1);
    if (entity.getStoppedProductsIds() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getStoppedProductsIds());
    }
    // The schedule is turned into text first; if the converter returns null, the column is stored
    // as SQL NULL.
    final String _tmp_2 = __converters.scheduleToString(entity.getSchedule());
    if (_tmp_2 == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, _tmp_2);
    }
  }

  @NonNull
  private StoreStored __entityCursorConverter_StoreStored(@NonNull final Cursor _cursor) {
    // Indexes are looked up by name on every call, which means once per row in getList. A result
    // that lacks any of these columns throws rather than building a partial entity, so callers
    // must select every column, as select * does.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
    final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
    final int _cursorIndexOfWorkTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "workTimeFrom");
    final int _cursorIndexOfWorkTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "workTimeTo");
    final int _cursorIndexOfPickupBeforeClose = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupBeforeClose");
    final int _cursorIndexOfCookingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cookingTime");
    final int _cursorIndexOfHasOnlinePayment = CursorUtil.getColumnIndexOrThrow(_cursor, "hasOnlinePayment");
    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
    final int _cursorIndexOfStoppedProductsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "stoppedProductsIds");
    final int _cursorIndexOfSchedule = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule");
    final StoreStored _entity;
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpImage;
    if (_cursor.isNull(_cursorIndexOfImage)) {
      _tmpImage = null;
    } else {
      _tmpImage = _cursor.getString(_cursorIndexOfImage);
    }
    final int _tmpCityId;
    _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
    final String _tmpAddress;
    if (_cursor.isNull(_cursorIndexOfAddress)) {
      _tmpAddress = null;
    } else {
      _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
    }
    final double _tmpLatitude;
    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
    final double _tmpLongitude;
    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
    final String _tmpPhone;
    if (_cursor.isNull(_cursorIndexOfPhone)) {
      _tmpPhone = null;
    } else {
      _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
    }
    final String _tmpWorkTimeFrom;
    // These four text columns are read with no isNull check, matching the way they are bound.
    _tmpWorkTimeFrom = _cursor.getString(_cursorIndexOfWorkTimeFrom);
    final String _tmpWorkTimeTo;
    _tmpWorkTimeTo = _cursor.getString(_cursorIndexOfWorkTimeTo);
    final String _tmpPickupBeforeClose;
    _tmpPickupBeforeClose = _cursor.getString(_cursorIndexOfPickupBeforeClose);
    final String _tmpCookingTime;
    _tmpCookingTime = _cursor.getString(_cursorIndexOfCookingTime);
    final boolean _tmpHasOnlinePayment;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfHasOnlinePayment);
    // Any non-zero integer reads as true. The 1 written by __bindAll_StoreStored comes back as
    // true, and 0 comes back as false.
    _tmpHasOnlinePayment = _tmp != 0;
    final boolean _tmpIsSelected;
    final int _tmp_1;
    _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
    _tmpIsSelected = _tmp_1 != 0;
    final String _tmpStoppedProductsIds;
    if (_cursor.isNull(_cursorIndexOfStoppedProductsIds)) {
      _tmpStoppedProductsIds = null;
    } else {
      _tmpStoppedProductsIds = _cursor.getString(_cursorIndexOfStoppedProductsIds);
    }
    final WeekSchedule _tmpSchedule;
    final String _tmp_2;
    if (_cursor.isNull(_cursorIndexOfSchedule)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = _cursor.getString(_cursorIndexOfSchedule);
    }
    // The converter receives the raw text, or null for SQL NULL; whatever Converters returns for
    // it becomes the entity's schedule.
    _tmpSchedule = __converters.stringToSchedule(_tmp_2);
    // The arguments follow the StoreStored constructor order, so a change to that constructor must
    // be mirrored here and in the bind helper.
    _entity = new StoreStored(_tmpId,_tmpImage,_tmpCityId,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpPhone,_tmpWorkTimeFrom,_tmpWorkTimeTo,_tmpPickupBeforeClose,_tmpCookingTime,_tmpHasOnlinePayment,_tmpIsSelected,_tmpStoppedProductsIds,_tmpSchedule);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because nothing has to be supplied to the database from outside:
    // __converters is created by this class itself.
    return Collections.emptyList();
  }
}
