/*
 * Stores and reads menu categories in the `MenuCategories` table as MenuCategoryStored objects.
 * The full list comes two ways: a Flowable that re-queries after each write to the table, and a
 * Kotlin suspend read through CoroutinesRoom that queries once. Both, and getById, turn rows into
 * objects through one cursor converter. Inserts and deletes are lazy Completables, each inside its
 * own transaction. Inserts bind eight columns through one helper whose order must match the INSERT
 * column list.
 */
package ru.zalririx.mafia.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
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

import kotlin.coroutines.Continuation;

import ru.zalririx.mafia.db.tables.MenuCategoryStored;

/**
 * Room data access for the menu categories table (`MenuCategories`).
 *
 * Written by hand in the form of Room's generated code (this build runs no Room annotation
 * processor), from the DAO's own annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuCategoryDAO_Impl implements MenuCategoryDAO {
  // The database every statement and transaction below uses.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MenuCategoryStored> __insertionAdapterOfMenuCategoryStored;

  private final EntityDeletionOrUpdateAdapter<MenuCategoryStored> __deletionAdapterOfMenuCategoryStored;

  // One compiled DELETE without arguments, shared between delete() calls and released after each.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public MenuCategoryDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMenuCategoryStored = new EntityInsertionAdapter<MenuCategoryStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Eight placeholders, filled by __bindAll_MenuCategoryStored from id at 1 to maxCutlery at
        // 8. A new column needs both this list and the helper changed in step.
        return "INSERT OR REPLACE INTO `MenuCategories` (`id`,`title`,`textId`,`position`,`isVisible`,`images`,`drawerImages`,`maxCutlery`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MenuCategoryStored entity) {
        __bindAll_MenuCategoryStored(statement, entity);
      }
    };
    this.__deletionAdapterOfMenuCategoryStored = new EntityDeletionOrUpdateAdapter<MenuCategoryStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are matched on `id` alone, so the other fields of the passed objects do not matter.
        return "DELETE FROM `MenuCategories` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MenuCategoryStored entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // `menuCategories` and `MenuCategories` name one table, because SQLite table names ignore
        // case.
        final String _query = "delete from menuCategories";
        return _query;
      }
    };
  }

  /**
   * Every category, again after each change to the table.
   */
  @Override
  public Flowable<List<MenuCategoryStored>> getList() {
    final String _sql = "select * from menuCategories";
    // The pooled query lives as long as the Flowable and goes back to the pool in finalize,
    // because the callable re-runs on each change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching MenuCategories makes each insert or delete on the table re-emit the list.
    return RxRoom.createFlowable(__db, false, new String[] {"MenuCategories"}, new Callable<List<MenuCategoryStored>>() {
      @Override
      public List<MenuCategoryStored> call() throws Exception {
        // The finally block closes the cursor even if a row fails to convert.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MenuCategoryStored> _result = new ArrayList<MenuCategoryStored>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_MenuCategoryStored(_cursor));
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
   * The same query as getList as a one-shot suspend read.
   */
  @Override
  public Object getCategories(@NonNull final Continuation<? super List<MenuCategoryStored>> continuation) {
    // The SQL is the same as getList's, but it runs once and gives no updates afterwards.
    final String _sql = "select * from menuCategories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps the read outside a transaction. The result is handed to the continuation, and
    // the Object returned follows Kotlin's suspend calling convention.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MenuCategoryStored>>() {
      @Override
      public List<MenuCategoryStored> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MenuCategoryStored> _result = new ArrayList<MenuCategoryStored>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_MenuCategoryStored(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          // This callable runs once, so the pooled query is released right after the read, unlike
          // the Flowable reads that wait for finalize.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * The category with this id; emits nothing while there is none.
   */
  @Override
  public Flowable<MenuCategoryStored> getById(final long id) {
    final String _sql = "select * from menuCategories where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A primitive long id binds directly, with no null branch.
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[] {"MenuCategories"}, new Callable<MenuCategoryStored>() {
      @Override
      public MenuCategoryStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is used. With no row the callable returns null, and the Flowable
          // skips it.
          final MenuCategoryStored _result = _cursor.moveToFirst() ? __entityCursorConverter_MenuCategoryStored(_cursor) : null;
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
  public Completable insert(final MenuCategoryStored... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction per call: a failing row rolls back every row passed in the same call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMenuCategoryStored.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Clears every category (their products go with them: ON DELETE CASCADE).
   */
  @Override
  public Completable delete() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken before the transaction opens and handed back in the outer
        // finally after it ends.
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

  /**
   * Deletes the given rows, matched by primary key only.
   */
  @Override
  public Completable delete(final MenuCategoryStored... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the keyed DELETE once per object, and ids that are not present delete nothing.
          __deletionAdapterOfMenuCategoryStored.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Binds the eight 1-based positions in the INSERT column order. Strings that are null become
  // NULL.
  private void __bindAll_MenuCategoryStored(@NonNull final SupportSQLiteStatement statement,
      @NonNull final MenuCategoryStored entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getTitle() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getTitle());
    }
    if (entity.getTextId() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getTextId());
    }
    // Position is a primitive int widened to long. It always binds a number, never NULL.
    statement.bindLong(4, entity.getPosition());
    // The visibility flag is stored as 1 or 0, and the converter reads any non-zero value back as
    // true.
    final int _tmp = entity.isVisible() ? 1 : 0;
    statement.bindLong(5, _tmp);
    // Both image columns are stored as plain strings, passed through unchanged, with no type
    // converter.
    if (entity.getImages() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getImages());
    }
    if (entity.getDrawerImages() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getDrawerImages());
    }
    // maxCutlery is a primitive int, so a category with no value still stores 0.
    statement.bindLong(8, entity.getMaxCutlery());
  }

  // Builds one category from the cursor's current row; the caller moves and closes the cursor.
  @NonNull
  private MenuCategoryStored __entityCursorConverter_MenuCategoryStored(@NonNull final Cursor _cursor) {
    // Indexes are found by column name, so select * column order does not matter. A missing column
    // makes the lookup throw.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
    final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisible");
    final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
    final int _cursorIndexOfDrawerImages = CursorUtil.getColumnIndexOrThrow(_cursor, "drawerImages");
    final int _cursorIndexOfMaxCutlery = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCutlery");
    final MenuCategoryStored _entity;
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpTextId;
    if (_cursor.isNull(_cursorIndexOfTextId)) {
      _tmpTextId = null;
    } else {
      _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
    }
    final int _tmpPosition;
    // Position and maxCutlery are read with no null check because they map to primitive ints.
    _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
    final boolean _tmpIsVisible;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
    // 1 gives true, 0 gives false, and any other non-zero value also gives true.
    _tmpIsVisible = _tmp != 0;
    final String _tmpImages;
    if (_cursor.isNull(_cursorIndexOfImages)) {
      _tmpImages = null;
    } else {
      _tmpImages = _cursor.getString(_cursorIndexOfImages);
    }
    final String _tmpDrawerImages;
    if (_cursor.isNull(_cursorIndexOfDrawerImages)) {
      _tmpDrawerImages = null;
    } else {
      _tmpDrawerImages = _cursor.getString(_cursorIndexOfDrawerImages);
    }
    final int _tmpMaxCutlery;
    _tmpMaxCutlery = _cursor.getInt(_cursorIndexOfMaxCutlery);
    // The arguments follow the constructor's order, from id to maxCutlery.
    _entity = new MenuCategoryStored(_tmpId,_tmpTitle,_tmpTextId,_tmpPosition,_tmpIsVisible,_tmpImages,_tmpDrawerImages,_tmpMaxCutlery);
    return _entity;
  }

  // The list is empty because every column maps straight to a long, String, int or boolean.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
