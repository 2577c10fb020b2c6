/*
 * Stores ProductInOrderStored objects as rows of the SQLite table ProductsInOrder through a Room
 * database and reads them back as RxJava streams. The constructor builds three reusable statements
 * on the shared __db: an insert-or-replace of all twelve columns, a delete matched by _id, and an
 * unconditional delete of every row. The varargs insert and delete return Completables that do
 * nothing until subscribed, and each then runs in its own transaction. The no-argument delete()
 * runs at once on the calling thread. The three getters bind their arguments once and hand a query
 * callable to RxRoom, which runs it again whenever ProductsInOrder changes and maps each cursor
 * row, column by column, into a new ProductInOrderStored.
 */
package ru.zalririx.mafia.db.dao;

import android.database.Cursor;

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

import ru.zalririx.mafia.db.tables.ProductInOrderStored;

@SuppressWarnings("unchecked")
public final class ProductInOrderDAO_Impl implements ProductInOrderDAO {
  /**
   * Database that every statement and query here runs on; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with the INSERT OR REPLACE statement below; its SQL is compiled once and
   * reused for every object passed to insert.
   */
  private final EntityInsertionAdapter<ProductInOrderStored> __insertionAdapterOfProductInOrderStored;

  /**
   * Deletes rows matched only by their _id; the other fields of the object passed in are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ProductInOrderStored> __deletionAdapterOfProductInOrderStored;

  /**
   * One compiled DELETE statement reused across calls; it must be acquired before each use and
   * released afterwards, which delete() does in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ProductInOrderDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductInOrderStored = new EntityInsertionAdapter<ProductInOrderStored>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE turns a conflict on a unique column (such as the _id key) into an overwrite,
        // so inserting an object twice leaves one row. Bind indexes 1 to 12 in bind() must follow
        // this column order exactly.
        return "INSERT OR REPLACE INTO `ProductsInOrder` (`_id`,`productId`,`title`,`parentId`,`priceInOrder`,`qty`,`priceOrig`,`isGift`,`images`,`orderHash`,`toppings`,`toppingsCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductInOrderStored value) {
        // The _id column comes from getIdAsParent; the delete adapter uses the same value to find
        // the row.
        stmt.bindLong(1, value.getIdAsParent());
        stmt.bindLong(2, value.getProductId());
        // Every nullable getter is checked, and SQL NULL is bound instead of a value. productId,
        // parentId, qty and isGift are bound with no null check.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getParentId());
        // priceInOrder is stored as a double but read back with getFloat into a Float. Widening to
        // double is exact, so a stored 0.1f comes back as the same float.
        if (value.getPriceInOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getPriceInOrder());
        }
        stmt.bindLong(6, value.getQty());
        // priceOrig is kept as text, unlike priceInOrder, so no numeric conversion happens on
        // either side.
        if (value.getPriceOrig() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPriceOrig());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. The readers treat any non-zero integer as true, so a
        // row written by other code with 2 also reads as a gift.
        _tmp = value.isGift() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getImages() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImages());
        }
        if (value.getOrderHash() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrderHash());
        }
        if (value.getToppings() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getToppings());
        }
        if (value.getToppingsCount() == null) {
          stmt.bindNull(12);
        } else {
          // toppingsCount is bound as a string, not a number, and is read back with getString.
          stmt.bindString(12, value.getToppingsCount());
        }
      }
    };
    this.__deletionAdapterOfProductInOrderStored = new EntityDeletionOrUpdateAdapter<ProductInOrderStored>(__db) {
      @Override
      protected String createQuery() {
        // Only _id is compared, so an object with the right id but outdated contents still removes
        // the row.
        return "DELETE FROM `ProductsInOrder` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ProductInOrderStored value) {
        // The value bound here is the same getIdAsParent value that the insert wrote into _id.
        stmt.bindLong(1, value.getIdAsParent());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so it empties the whole table, including rows of
        // every orderHash.
        final String _query = "DELETE FROM ProductsInOrder";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final ProductInOrderStored... orders) {
    // fromCallable defers the write until subscription and sends any SQLite exception to onError
    // instead of throwing it to the caller.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction covers the whole varargs array. If any row fails, endTransaction runs
        // without setTransactionSuccessful, and every row of this call is rolled back.
        __db.beginTransaction();
        try {
          // An empty array inserts nothing and commits an empty transaction.
          __insertionAdapterOfProductInOrderStored.insert(orders);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final ProductInOrderStored... orders) {
    // Deferred like insert: no row is removed until something subscribes to the returned
    // Completable.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the _id delete once per object and returns the number of rows removed, which is
          // discarded. Objects whose _id is absent have no effect.
          __deletionAdapterOfProductInOrderStored.handleMultiple(orders);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void delete() {
    // Unlike the two varargs methods, this runs synchronously and blocks the calling thread until
    // the table is cleared.
    __db.assertNotSuspendingTransaction();
    // The outer finally releases the shared statement even if beginTransaction or the delete
    // throws, so later calls can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the count of deleted rows, which is not passed back. An already empty table
        // simply deletes nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flowable<ProductInOrderStored> getById(final long id) {
    final String _sql = "SELECT * FROM ProductsInOrder WHERE _id = ?";
    // The query is taken from Room's pool with one argument slot and bound here, once. Each re-run
    // of the Flowable reuses this bound statement, so the id cannot change for the life of the
    // stream.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The table-name array makes RxRoom query again after any write to ProductsInOrder, including
    // writes to rows with other ids. The callable's result is emitted after each run.
    return RxRoom.createFlowable(__db, false, new String[]{"ProductsInOrder"}, new Callable<ProductInOrderStored>() {
      @Override
      public ProductInOrderStored call() throws Exception {
        // A new cursor is opened on every run; the finally block below closes it even when mapping
        // a column throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name and throws if the column is missing, so a
          // renamed column fails at the first query instead of reading the wrong data.
          final int _cursorIndexOfIdAsParent = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfPriceInOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "priceInOrder");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfPriceOrig = CursorUtil.getColumnIndexOrThrow(_cursor, "priceOrig");
          final int _cursorIndexOfIsGift = CursorUtil.getColumnIndexOrThrow(_cursor, "isGift");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfOrderHash = CursorUtil.getColumnIndexOrThrow(_cursor, "orderHash");
          final int _cursorIndexOfToppings = CursorUtil.getColumnIndexOrThrow(_cursor, "toppings");
          final int _cursorIndexOfToppingsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "toppingsCount");
          final ProductInOrderStored _result;
          // Only the first matching row is mapped. With no match the result is null, and RxRoom
          // skips null results instead of emitting them, so subscribers see nothing until a
          // matching row exists.
          if(_cursor.moveToFirst()) {
            final long _tmpIdAsParent;
            _tmpIdAsParent = _cursor.getLong(_cursorIndexOfIdAsParent);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final String _tmpTitle;
            // SQL NULL is turned into Java null explicitly before the column is read as a string.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            // A boxed Float keeps a NULL price distinct from a stored price of zero.
            final Float _tmpPriceInOrder;
            if (_cursor.isNull(_cursorIndexOfPriceInOrder)) {
              _tmpPriceInOrder = null;
            } else {
              _tmpPriceInOrder = _cursor.getFloat(_cursorIndexOfPriceInOrder);
            }
            final int _tmpQty;
            _tmpQty = _cursor.getInt(_cursorIndexOfQty);
            final String _tmpPriceOrig;
            if (_cursor.isNull(_cursorIndexOfPriceOrig)) {
              _tmpPriceOrig = null;
            } else {
              _tmpPriceOrig = _cursor.getString(_cursorIndexOfPriceOrig);
            }
            final boolean _tmpIsGift;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGift);
            // Decodes the 1/0 integer written by the insert adapter; any non-zero value gives
            // true.
            _tmpIsGift = _tmp != 0;
            final String _tmpImages;
            if (_cursor.isNull(_cursorIndexOfImages)) {
              _tmpImages = null;
            } else {
              _tmpImages = _cursor.getString(_cursorIndexOfImages);
            }
            final String _tmpOrderHash;
            if (_cursor.isNull(_cursorIndexOfOrderHash)) {
              _tmpOrderHash = null;
            } else {
              _tmpOrderHash = _cursor.getString(_cursorIndexOfOrderHash);
            }
            final String _tmpToppings;
            if (_cursor.isNull(_cursorIndexOfToppings)) {
              _tmpToppings = null;
            } else {
              _tmpToppings = _cursor.getString(_cursorIndexOfToppings);
            }
            final String _tmpToppingsCount;
            if (_cursor.isNull(_cursorIndexOfToppingsCount)) {
              _tmpToppingsCount = null;
            } else {
              _tmpToppingsCount = _cursor.getString(_cursorIndexOfToppingsCount);
            }
            // The constructor argument order must match ProductInOrderStored's constructor;
            // swapping two String columns here would compile but put the data in the wrong fields.
            _result = new ProductInOrderStored(_tmpIdAsParent,_tmpProductId,_tmpTitle,_tmpParentId,_tmpPriceInOrder,_tmpQty,_tmpPriceOrig,_tmpIsGift,_tmpImages,_tmpOrderHash,_tmpToppings,_tmpToppingsCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, because the
      // statement must stay valid for as long as the Flowable may query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ProductInOrderStored>> getList() {
    final String _sql = "SELECT * FROM ProductsInOrder";
    // No argument slots are needed, since the query reads every row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"ProductsInOrder"}, new Callable<List<ProductInOrderStored>>() {
      @Override
      public List<ProductInOrderStored> call() throws Exception {
        // The same mapping as getById, applied to every row, is repeated on each invalidation of
        // the table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdAsParent = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfPriceInOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "priceInOrder");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfPriceOrig = CursorUtil.getColumnIndexOrThrow(_cursor, "priceOrig");
          final int _cursorIndexOfIsGift = CursorUtil.getColumnIndexOrThrow(_cursor, "isGift");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfOrderHash = CursorUtil.getColumnIndexOrThrow(_cursor, "orderHash");
          final int _cursorIndexOfToppings = CursorUtil.getColumnIndexOrThrow(_cursor, "toppings");
          final int _cursorIndexOfToppingsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "toppingsCount");
          // The list is sized from the row count. An empty table gives an empty list, not null, so
          // this stream emits even when there are no rows.
          final List<ProductInOrderStored> _result = new ArrayList<ProductInOrderStored>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once, in
          // whatever order SQLite returns them.
          while(_cursor.moveToNext()) {
            final ProductInOrderStored _item;
            final long _tmpIdAsParent;
            _tmpIdAsParent = _cursor.getLong(_cursorIndexOfIdAsParent);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final Float _tmpPriceInOrder;
            if (_cursor.isNull(_cursorIndexOfPriceInOrder)) {
              _tmpPriceInOrder = null;
            } else {
              _tmpPriceInOrder = _cursor.getFloat(_cursorIndexOfPriceInOrder);
            }
            final int _tmpQty;
            _tmpQty = _cursor.getInt(_cursorIndexOfQty);
            final String _tmpPriceOrig;
            if (_cursor.isNull(_cursorIndexOfPriceOrig)) {
              _tmpPriceOrig = null;
            } else {
              _tmpPriceOrig = _cursor.getString(_cursorIndexOfPriceOrig);
            }
            final boolean _tmpIsGift;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGift);
            _tmpIsGift = _tmp != 0;
            final String _tmpImages;
            if (_cursor.isNull(_cursorIndexOfImages)) {
              _tmpImages = null;
            } else {
              _tmpImages = _cursor.getString(_cursorIndexOfImages);
            }
            final String _tmpOrderHash;
            if (_cursor.isNull(_cursorIndexOfOrderHash)) {
              _tmpOrderHash = null;
            } else {
              _tmpOrderHash = _cursor.getString(_cursorIndexOfOrderHash);
            }
            final String _tmpToppings;
            if (_cursor.isNull(_cursorIndexOfToppings)) {
              _tmpToppings = null;
            } else {
              _tmpToppings = _cursor.getString(_cursorIndexOfToppings);
            }
            final String _tmpToppingsCount;
            if (_cursor.isNull(_cursorIndexOfToppingsCount)) {
              _tmpToppingsCount = null;
            } else {
              _tmpToppingsCount = _cursor.getString(_cursorIndexOfToppingsCount);
            }
            _item = new ProductInOrderStored(_tmpIdAsParent,_tmpProductId,_tmpTitle,_tmpParentId,_tmpPriceInOrder,_tmpQty,_tmpPriceOrig,_tmpIsGift,_tmpImages,_tmpOrderHash,_tmpToppings,_tmpToppingsCount);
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

  @Override
  public Flowable<List<ProductInOrderStored>> getListByOrderHash(final String orderHash) {
    // In SQL, "orderHash = ?" is never true when orderHash is NULL, so rows stored with a null
    // orderHash never appear in this list.
    final String _sql = "SELECT * FROM ProductsInOrder WHERE orderHash = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The hash is bound once at creation, so the stream keeps filtering by that hash on every
    // re-run.
    _statement.bindString(_argIndex, orderHash);
    return RxRoom.createFlowable(__db, false, new String[]{"ProductsInOrder"}, new Callable<List<ProductInOrderStored>>() {
      @Override
      public List<ProductInOrderStored> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdAsParent = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfPriceInOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "priceInOrder");
          final int _cursorIndexOfQty = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
          final int _cursorIndexOfPriceOrig = CursorUtil.getColumnIndexOrThrow(_cursor, "priceOrig");
          final int _cursorIndexOfIsGift = CursorUtil.getColumnIndexOrThrow(_cursor, "isGift");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfOrderHash = CursorUtil.getColumnIndexOrThrow(_cursor, "orderHash");
          final int _cursorIndexOfToppings = CursorUtil.getColumnIndexOrThrow(_cursor, "toppings");
          final int _cursorIndexOfToppingsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "toppingsCount");
          // A hash with no rows gives an empty list, which is still emitted, unlike the null
          // result of getById.
          final List<ProductInOrderStored> _result = new ArrayList<ProductInOrderStored>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductInOrderStored _item;
            final long _tmpIdAsParent;
            _tmpIdAsParent = _cursor.getLong(_cursorIndexOfIdAsParent);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final Float _tmpPriceInOrder;
            if (_cursor.isNull(_cursorIndexOfPriceInOrder)) {
              _tmpPriceInOrder = null;
            } else {
              _tmpPriceInOrder = _cursor.getFloat(_cursorIndexOfPriceInOrder);
            }
            final int _tmpQty;
            _tmpQty = _cursor.getInt(_cursorIndexOfQty);
            final String _tmpPriceOrig;
            if (_cursor.isNull(_cursorIndexOfPriceOrig)) {
              _tmpPriceOrig = null;
            } else {
              _tmpPriceOrig = _cursor.getString(_cursorIndexOfPriceOrig);
            }
            final boolean _tmpIsGift;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGift);
            _tmpIsGift = _tmp != 0;
            final String _tmpImages;
            if (_cursor.isNull(_cursorIndexOfImages)) {
              _tmpImages = null;
            } else {
              _tmpImages = _cursor.getString(_cursorIndexOfImages);
            }
            final String _tmpOrderHash;
            if (_cursor.isNull(_cursorIndexOfOrderHash)) {
              _tmpOrderHash = null;
            } else {
              _tmpOrderHash = _cursor.getString(_cursorIndexOfOrderHash);
            }
            final String _tmpToppings;
            if (_cursor.isNull(_cursorIndexOfToppings)) {
              _tmpToppings = null;
            } else {
              _tmpToppings = _cursor.getString(_cursorIndexOfToppings);
            }
            final String _tmpToppingsCount;
            if (_cursor.isNull(_cursorIndexOfToppingsCount)) {
              _tmpToppingsCount = null;
            } else {
              _tmpToppingsCount = _cursor.getString(_cursorIndexOfToppingsCount);
            }
            _item = new ProductInOrderStored(_tmpIdAsParent,_tmpProductId,_tmpTitle,_tmpParentId,_tmpPriceInOrder,_tmpQty,_tmpPriceOrig,_tmpIsGift,_tmpImages,_tmpOrderHash,_tmpToppings,_tmpToppingsCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is collected, for the same reason as in the
      // other two getters.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column maps directly to a primitive, Float or String, so
   * the DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
