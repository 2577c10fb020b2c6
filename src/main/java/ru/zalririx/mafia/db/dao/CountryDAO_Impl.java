/*
 * Stores and reads countries in the `Countries` table, keyed by the `_id` column, as CountryStored
 * objects. Reads return Rx Flowables that re-run a pooled query whenever Room reports a write to
 * the table. Inserts and keyed deletes are lazy Completables run inside a transaction. Clearing
 * the table is the exception: delete() runs at once on the calling thread and returns nothing, so
 * the caller decides which thread does the work.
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

import ru.zalririx.mafia.db.tables.CountryStored;

/**
 * Room data access for the `Countries` table (the table CityDAO_Impl reads a city's country from).
 *
 * Written by hand in the form of Room's generated code (this build runs no Room annotation
 * processor), from the DAO's own annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDAO_Impl implements CountryDAO {
  // The database all statements and transactions below use.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CountryStored> __insertionAdapterOfCountryStored;

  private final EntityDeletionOrUpdateAdapter<CountryStored> __deletionAdapterOfCountryStored;

  // One compiled DELETE without arguments, shared between calls to delete() and released after
  // each use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CountryDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryStored = new EntityInsertionAdapter<CountryStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The key column is `_id`, not `id`. The two placeholders are filled by
        // __bindAll_CountryStored in this order.
        return "INSERT OR REPLACE INTO `Countries` (`_id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CountryStored entity) {
        __bindAll_CountryStored(statement, entity);
      }
    };
    this.__deletionAdapterOfCountryStored = new EntityDeletionOrUpdateAdapter<CountryStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Countries` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CountryStored entity) {
        // Only the key is bound, so a country with the same `_id` but another name is still
        // deleted.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Lowercase `countries` names the same table as `Countries`, because SQLite table names
        // ignore case.
        final String _query = "delete from countries";
        return _query;
      }
    };
  }

  /**
   * Every country, again after each change to the table.
   */
  @Override
  public Flowable<List<CountryStored>> getList() {
    // A zero-argument pooled query, released in finalize once the Flowable's callable is
    // collected, because it may run many times.
    final String _sql = "select * from countries";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching Countries makes every insert or delete on the table, including delete(), push a new
    // list to subscribers.
    return RxRoom.createFlowable(__db, false, new String[] {"Countries"}, new Callable<List<CountryStored>>() {
      @Override
      public List<CountryStored> call() throws Exception {
        // The cursor is closed in finally, so a row that fails to convert does not leave it open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CountryStored> _result = new ArrayList<CountryStored>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_CountryStored(_cursor));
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
   * REPLACE: a row with the same key is replaced as a whole.
   */
  @Override
  public Completable insert(final CountryStored... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The whole batch runs in one transaction, and a failure before setTransactionSuccessful
        // rolls back every row of the call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCountryStored.insert(list);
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
  public Completable delete(final CountryStored... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the keyed DELETE once per object, and the count of removed rows is ignored.
          __deletionAdapterOfCountryStored.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Clears every country at once, on the calling thread.
   */
  @Override
  public void delete() {
    // Fails fast when called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired outside the transaction and released in the outer finally,
    // after endTransaction, whether or not the delete succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    try {
      // Room's beginTransaction also checks the thread, so a call from the main thread fails
      // unless the database allows main-thread queries.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * The country with this id; emits nothing while there is none.
   */
  @Override
  public Flowable<CountryStored> getById(final long id) {
    // The key column is `_id`, as in the delete adapter.
    final String _sql = "select * from countries where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[] {"Countries"}, new Callable<CountryStored>() {
      @Override
      public CountryStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Takes the first row if any. No row gives null, and the Flowable skips it.
          final CountryStored _result = _cursor.moveToFirst() ? __entityCursorConverter_CountryStored(_cursor) : null;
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

  // Binds `_id` at position 1 and name at position 2. A null name becomes NULL.
  private void __bindAll_CountryStored(@NonNull final SupportSQLiteStatement statement,
      @NonNull final CountryStored entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getName());
    }
  }

  @NonNull
  private CountryStored __entityCursorConverter_CountryStored(@NonNull final Cursor _cursor) {
    // Column indexes are found by name, and a missing `_id` or `name` column makes the lookup
    // throw.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final CountryStored _entity;
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpName;
    // A NULL name reads back as null rather than an empty string.
    if (_cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_cursorIndexOfName);
    }
    _entity = new CountryStored(_tmpId,_tmpName);
    return _entity;
  }

  // The list is empty because both columns map straight to long and String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
