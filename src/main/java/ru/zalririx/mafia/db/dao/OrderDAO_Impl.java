/*
 * Maps OrderStored objects to rows of the `orders` table and back. Reads come back as RxJava
 * streams that re-run when the table changes, and writes return a Completable that touches the
 * database only once it is subscribed. The constructor compiles three write statements once and
 * keeps them in fields that every call shares: a replacing insert over all fifteen columns, a
 * delete keyed by hash, and an unconditional delete. Writes route each entity through
 * __bindAll_OrderStored and reads route each cursor row through
 * __entityCursorConverter_OrderStored. The column list in the insert text, the binding positions
 * and the column names read back must therefore stay in step.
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

import ru.zalririx.mafia.db.tables.OrderStored;

/**
 * Room data access for the `orders` table, keyed by the order hash.
 *
 * Written by hand in the form of Room's generated code (this build runs no Room annotation
 * processor), from the DAO's own annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDAO_Impl implements OrderDAO {
  // The database that every query, statement and transaction in this class runs on; the adapters
  // and the shared statement are tied to it at construction.
  private final RoomDatabase __db;

  // Holds the compiled replacing insert; for a batch, Room binds and executes one statement once
  // per entity.
  private final EntityInsertionAdapter<OrderStored> __insertionAdapterOfOrderStored;

  // Deletes by key alone: only the hash is bound, so the other fields of the objects passed in
  // play no part in which row goes.
  private final EntityDeletionOrUpdateAdapter<OrderStored> __deletionAdapterOfOrderStored;

  // Reusable compiled form of the delete-all statement; acquire hands out the cached statement, or
  // a fresh one while the cached one is in use, and each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public OrderDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderStored = new EntityInsertionAdapter<OrderStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder positions 1 to 15 follow this column list, which __bindAll_OrderStored must
        // match position by position; moving a column here without moving its bind call writes
        // values into the wrong column.
        return "INSERT OR REPLACE INTO `orders` (`hash`,`name`,`phone`,`total`,`delivery_cost`,`status_id`,`created_at`,`payment_type`,`is_pickup`,`delivery_date`,`payment_status`,`status`,`store_address`,`address`,`products_ids`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OrderStored entity) {
        __bindAll_OrderStored(statement, entity);
      }
    };
    this.__deletionAdapterOfOrderStored = new EntityDeletionOrUpdateAdapter<OrderStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A hash that matches no row deletes nothing and raises no error.
        return "DELETE FROM `orders` WHERE `hash` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OrderStored entity) {
        // The hash is treated as non-null here, the same way the insert binding treats it.
        statement.bindString(1, entity.getHash());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause, every row is removed.
        final String _query = "delete from orders";
        return _query;
      }
    };
  }

  /**
   * Every order, by hash compared as text, descending; again after each change to `orders`.
   */
  @Override
  public Flowable<List<OrderStored>> getList() {
    final String _sql = "select * from orders order by hash DESC";
    // Taken from Room's query pool with no arguments; it is released in finalize below rather than
    // after the first run, because the stream can re-run it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The first argument, false, runs each query outside a transaction. The table list is what
    // Room watches, so a write to `orders` through any DAO triggers a fresh list.
    return RxRoom.createFlowable(__db, false, new String[] {"orders"}, new Callable<List<OrderStored>>() {
      @Override
      public List<OrderStored> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized to the row count so the list never grows; an empty table yields an empty list
          // rather than no emission.
          final List<OrderStored> _result = new ArrayList<OrderStored>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_OrderStored(_cursor));
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a row fails to convert.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query keeps its bound arguments for as long as the stream may re-run it, so
        // it goes back to the pool only when the callable itself is collected.
        _statement.release();
      }
    });
  }

  /**
   * REPLACE: a row with the same key is replaced as a whole.
   */
  @Override
  public Completable insert(final OrderStored... list) {
    // Nothing touches the database until subscription, and each new subscription runs the whole
    // batch again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // All entities go in one transaction; if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the entire batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfOrderStored.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The order with this hash; emits nothing while there is none.
   */
  @Override
  public Flowable<OrderStored> getByHash(final String hash) {
    final String _sql = "select * from orders where hash = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hash binds NULL, and `hash = NULL` is never true in SQL, so a null argument matches
    // no row.
    if (hash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hash);
    }
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[] {"orders"}, new Callable<OrderStored>() {
      @Override
      public OrderStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // At most one row can match, because hash is the key the delete adapter uses.
          final OrderStored _result = _cursor.moveToFirst() ? __entityCursorConverter_OrderStored(_cursor) : null;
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
   * Clears every order.
   */
  @Override
  public Completable delete() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired before the transaction and released in the outer finally, so the statement goes
        // back even when beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is ignored; emptying an already empty table completes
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
  public Completable delete(final OrderStored... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple binds and runs the keyed delete once per entity inside the one
          // transaction, so a failure part way through also rolls back the earlier deletions.
          __deletionAdapterOfOrderStored.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // All fifteen positions are bound on every call, with NULL for absent fields, so no value left
  // over from a previous entity on the reused statement can leak into this row.
  private void __bindAll_OrderStored(@NonNull final SupportSQLiteStatement statement,
      @NonNull final OrderStored entity) {
    statement.bindString(1, entity.getHash());
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getName());
    }
    if (entity.getPhone() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getPhone());
    }
    if (entity.getTotal() == null) {
      statement.bindNull(4);
    } else {
      // The Float total is widened to double for binding and read back with getFloat, so values
      // round-trip at float precision; for example, 12.5f comes back as 12.5f.
      statement.bindDouble(4, entity.getTotal());
    }
    if (entity.getDeliveryCost() == null) {
      statement.bindNull(5);
    } else {
      statement.bindDouble(5, entity.getDeliveryCost());
    }
    if (entity.getStatusId() == null) {
      statement.bindNull(6);
    } else {
      statement.bindLong(6, entity.getStatusId());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getCreatedAt());
    }
    if (entity.getPaymentType() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getPaymentType());
    }
    // SQLite has no boolean type, so the pickup flag is stored as 1 or 0.
    final int _tmp = entity.isPickup() ? 1 : 0;
    statement.bindLong(9, _tmp);
    if (entity.getDeliveryDate() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getDeliveryDate());
    }
    if (entity.getPaymentStatus() == null) {
      statement.bindNull(11);
    } else {
      statement.bindLong(11, entity.getPaymentStatus());
    }
    if (entity.getStatus() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getStatus());
    }
    if (entity.getStoreAddress() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getStoreAddress());
    }
    if (entity.getAddress() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getAddress());
    }
    if (entity.getProductsIds() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.getProductsIds());
    }
  }

  // Column positions are looked up by name on every call, so this works with `select *` whatever
  // the table's column order; a column that is missing makes the lookup throw.
  @NonNull
  private OrderStored __entityCursorConverter_OrderStored(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
    final int _cursorIndexOfDeliveryCost = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_cost");
    final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "status_id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_type");
    final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pickup");
    final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_date");
    final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfStoreAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "store_address");
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
    final int _cursorIndexOfProductsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "products_ids");
    final OrderStored _entity;
    final String _tmpHash;
    // The hash is read without an isNull check, as on the write side.
    _tmpHash = _cursor.getString(_cursorIndexOfHash);
    final String _tmpName;
    // Each nullable column is checked with isNull first because the typed getters cannot report
    // NULL; getInt on NULL, for example, gives 0, which looks like a real 0.
    if (_cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_cursorIndexOfName);
    }
    final String _tmpPhone;
    if (_cursor.isNull(_cursorIndexOfPhone)) {
      _tmpPhone = null;
    } else {
      _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
    }
    final Float _tmpTotal;
    if (_cursor.isNull(_cursorIndexOfTotal)) {
      _tmpTotal = null;
    } else {
      _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
    }
    final Float _tmpDeliveryCost;
    if (_cursor.isNull(_cursorIndexOfDeliveryCost)) {
      _tmpDeliveryCost = null;
    } else {
      _tmpDeliveryCost = _cursor.getFloat(_cursorIndexOfDeliveryCost);
    }
    final Integer _tmpStatusId;
    if (_cursor.isNull(_cursorIndexOfStatusId)) {
      _tmpStatusId = null;
    } else {
      _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpPaymentType;
    if (_cursor.isNull(_cursorIndexOfPaymentType)) {
      _tmpPaymentType = null;
    } else {
      _tmpPaymentType = _cursor.getString(_cursorIndexOfPaymentType);
    }
    final boolean _tmpIsPickup;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfIsPickup);
    // Any non-zero value reads as true, so a stored 2 gives true, and a stored 0 gives false.
    _tmpIsPickup = _tmp != 0;
    final String _tmpDeliveryDate;
    if (_cursor.isNull(_cursorIndexOfDeliveryDate)) {
      _tmpDeliveryDate = null;
    } else {
      _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
    }
    final Integer _tmpPaymentStatus;
    if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
      _tmpPaymentStatus = null;
    } else {
      _tmpPaymentStatus = _cursor.getInt(_cursorIndexOfPaymentStatus);
    }
    final String _tmpStatus;
    if (_cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    }
    final String _tmpStoreAddress;
    if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
      _tmpStoreAddress = null;
    } else {
      _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
    }
    final String _tmpAddress;
    if (_cursor.isNull(_cursorIndexOfAddress)) {
      _tmpAddress = null;
    } else {
      _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
    }
    final String _tmpProductsIds;
    if (_cursor.isNull(_cursorIndexOfProductsIds)) {
      _tmpProductsIds = null;
    } else {
      _tmpProductsIds = _cursor.getString(_cursorIndexOfProductsIds);
    }
    // The argument order must match OrderStored's constructor; neighbours of the same type, such
    // as name and phone, would swap silently if reordered.
    _entity = new OrderStored(_tmpHash,_tmpName,_tmpPhone,_tmpTotal,_tmpDeliveryCost,_tmpStatusId,_tmpCreatedAt,_tmpPaymentType,_tmpIsPickup,_tmpDeliveryDate,_tmpPaymentStatus,_tmpStatus,_tmpStoreAddress,_tmpAddress,_tmpProductsIds);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, since every column maps directly to text, a number or the
    // 0/1 flag.
    return Collections.emptyList();
  }
}
