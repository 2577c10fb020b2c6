/*
 * Maps cart lines between the `productsInCart` SQLite table and ProductInCart objects through
 * Room. Writes go through three entity adapters and one shared clear-all statement, all built in
 * the constructor, and each write is wrapped in an RxJava Completable that does its work, inside a
 * database transaction, only when subscribed. Reads run `select *` queries and pass every row
 * through one cursor converter, then hand the result out as a Flowable, a coroutine Flow, LiveData
 * or a Single. The observing forms run the query again whenever Room's invalidation tracker
 * reports a change to `productsInCart`. Inserts and updates share one binder that fills the 25
 * columns in a fixed order, and both SQL column lists must follow that order.
 */
package ru.zalririx.mafia.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import ru.zalririx.mafia.db.tables.ProductInCart;

/**
 * Room data access for the cart lines (`productsInCart`). A line's id is generated on insert; productId names its product.
 * upsert is the interface's own default method (an insert with REPLACE).
 *
 * Written by hand in the form of Room's generated code (this build runs no Room annotation
 * processor), from the DAO's own annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductInCartDAO_Impl implements ProductInCartDAO {
  // The database behind every statement, transaction and invalidation callback in this class; it
  // is shared by all the adapters below.
  private final RoomDatabase __db;

  // Binds all 25 columns through the shared binder. Because the conflict strategy is REPLACE, an
  // insert whose key already exists removes the old row and writes the new one in its place.
  private final EntityInsertionAdapter<ProductInCart> __insertionAdapterOfProductInCart;

  // Binds only the id, at place 1. Every other field of the entity passed in is ignored, so a
  // stale copy still deletes the stored row.
  private final EntityDeletionOrUpdateAdapter<ProductInCart> __deletionAdapterOfProductInCart;

  // Binds the 25 SET values at places 1–25 through the shared binder, then the id again at place
  // 26 for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<ProductInCart> __updateAdapterOfProductInCart;

  // Clear-all statement compiled once and reused by delete(). Each use has to acquire it and then
  // release it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public ProductInCartDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductInCart = new EntityInsertionAdapter<ProductInCart>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here sets the bind places 1–25 used in __bindAll_ProductInCart. Adding
        // or moving a column means changing this list, the UPDATE list and the binder together.
        return "INSERT OR REPLACE INTO `productsInCart` (`id`,`productId`,`menuCategoryId`,`title`,`weight`,`weightType`,`type`,`typeId`,`textId`,`isNew`,`popular`,`position`,`isDelivery`,`tags`,`composition`,`toppings`,`toppingsCount`,`images`,`price`,`priceOld`,`isAction`,`productTypeName`,`countInCart`,`isStarred`,`constructorBaseCost`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductInCart entity) {
        __bindAll_ProductInCart(statement, entity);
      }
    };
    this.__deletionAdapterOfProductInCart = new EntityDeletionOrUpdateAdapter<ProductInCart>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `productsInCart` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductInCart entity) {
        // A null id is bound as NULL. In SQL, `id = NULL` is never true, so an entity without an
        // id deletes nothing.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfProductInCart = new EntityDeletionOrUpdateAdapter<ProductInCart>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that if the new values break a uniqueness constraint, the conflicting
        // row is removed and the update does not fail.
        return "UPDATE OR REPLACE `productsInCart` SET `id` = ?,`productId` = ?,`menuCategoryId` = ?,`title` = ?,`weight` = ?,`weightType` = ?,`type` = ?,`typeId` = ?,`textId` = ?,`isNew` = ?,`popular` = ?,`position` = ?,`isDelivery` = ?,`tags` = ?,`composition` = ?,`toppings` = ?,`toppingsCount` = ?,`images` = ?,`price` = ?,`priceOld` = ?,`isAction` = ?,`productTypeName` = ?,`countInCart` = ?,`isStarred` = ?,`constructorBaseCost` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductInCart entity) {
        __bindAll_ProductInCart(statement, entity);
        // Place 26 is the WHERE key. A null id matches no row, which is why such entities are
        // skipped.
        if (entity.getId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row is removed. The same compiled text serves every
        // call.
        final String _query = "delete from productsInCart";
        return _query;
      }
    };
  }

  /**
   * Every cart line, again after each change to the table.
   */
  @Override
  public Flowable<List<ProductInCart>> getList() {
    final String _sql = "select * from productsInCart";
    // The query is acquired once for each returned Flowable and reused by every re-run. It is
    // given back to Room's pool only in finalize below, once the callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"productsInCart"}, new Callable<List<ProductInCart>>() {
      @Override
      public List<ProductInCart> call() throws Exception {
        // The cursor is closed in finally, so it is released even when converting a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized to the row count. An empty table gives an empty list, not null.
          final List<ProductInCart> _result = new ArrayList<ProductInCart>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ProductInCart(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the acquired query back to Room's pool. Releasing it earlier would break later
        // re-runs that still bind and read it.
        _statement.release();
      }
    });
  }

  /**
   * REPLACE: a row with the same key is replaced as a whole.
   */
  @Override
  public Completable insert(final ProductInCart... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The whole batch runs in one transaction. If any row throws, endTransaction runs without
        // setTransactionSuccessful, so no row from the batch is kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductInCart.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rewrites the given lines, matched by id; lines with no stored row are skipped.
   */
  @Override
  public Completable update(final List<ProductInCart> entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once for each entity. The count of changed rows it
          // returns is dropped.
          __updateAdapterOfProductInCart.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Clears the cart.
   */
  @Override
  public Completable delete() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken here and given back in the outer finally. It is therefore
        // returned even if starting the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        try {
          __db.beginTransaction();
          try {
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
   * The line with this id; emits nothing while there is none.
   */
  @Override
  public Flowable<ProductInCart> getById(final long id) {
    final String _sql = "select * from productsInCart where id = ?";
    // The id is bound once, when the Flowable is made. Each re-run after a table change looks up
    // the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[] {"productsInCart"}, new Callable<ProductInCart>() {
      @Override
      public ProductInCart call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is converted. When the cursor is empty the callable returns null
          // and no ProductInCart is built.
          final ProductInCart _result = _cursor.moveToFirst() ? __entityCursorConverter_ProductInCart(_cursor) : null;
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
   * Deletes the given rows, matched by primary key only.
   */
  @Override
  public Completable delete(final ProductInCart... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is deleted by its id alone, in a single transaction for the whole batch.
          __deletionAdapterOfProductInCart.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Deletes the lines of the given products. An empty list deletes nothing.
   */
  @Override
  public Completable delete(final List<Long> productIds) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The SQL is rebuilt on every call because the number of placeholders follows the list
        // size. For example, three ids give `IN (?,?,?)`, so this statement cannot be shared and
        // compiled once.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from productsInCart where productId IN (");
        final int _inputSize = productIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : productIds) {
          // A null element is bound as NULL. Under IN it matches no row, while the other ids still
          // delete their lines.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins; only the execution
        // runs inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Every cart line, again after each change to the table.
   */
  @Override
  public Flow<List<ProductInCart>> loadAllFlow() {
    final String _sql = "select * from productsInCart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Does the same read as getList, but as a coroutine Flow. Its first query runs when collection
    // starts, and it runs again after each change to `productsInCart`.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"productsInCart"}, new Callable<List<ProductInCart>>() {
      @Override
      public List<ProductInCart> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ProductInCart> _result = new ArrayList<ProductInCart>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ProductInCart(_cursor));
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
   * Every cart line while observed, again after each change to the table.
   */
  @Override
  public LiveData<List<ProductInCart>> loadAllLiveData() {
    final String _sql = "select * from productsInCart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker drives this LiveData, so the query runs only while the LiveData has
    // active observers.
    return __db.getInvalidationTracker().createLiveData(new String[] {"productsInCart"}, false, new Callable<List<ProductInCart>>() {
      @Override
      public List<ProductInCart> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ProductInCart> _result = new ArrayList<ProductInCart>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ProductInCart(_cursor));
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
   * One-shot read of every cart line, in a transaction; an empty cart gives an empty list.
   */
  @Override
  public Single<List<ProductInCart>> loadAllSingle() {
    final String _sql = "select * from productsInCart";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads once, with no table observation. The transaction keeps all rows from one consistent
    // state of the table.
    return RxRoom.createSingle(new Callable<List<ProductInCart>>() {
      @Override
      public List<ProductInCart> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<ProductInCart> _result = new ArrayList<ProductInCart>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(__entityCursorConverter_ProductInCart(_cursor));
            }
            // The transaction is marked successful only after every row has been converted. If a
            // row throws, the read transaction ends unmarked.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Shared by the insert and update adapters, and it fills places 1–25 in the column order of both
  // SQL lists. Nullable fields are bound as NULL when null. productId, menuCategoryId, countInCart
  // and the four flags are always bound.
  private void __bindAll_ProductInCart(@NonNull final SupportSQLiteStatement statement,
      @NonNull final ProductInCart entity) {
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, entity.getId());
    }
    statement.bindLong(2, entity.getProductId());
    statement.bindLong(3, entity.getMenuCategoryId());
    if (entity.getTitle() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getTitle());
    }
    if (entity.getWeight() == null) {
      statement.bindNull(5);
    } else {
      statement.bindDouble(5, entity.getWeight());
    }
    if (entity.getWeightType() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getWeightType());
    }
    if (entity.getType() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getType());
    }
    if (entity.getTypeId() == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, entity.getTypeId());
    }
    if (entity.getTextId() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getTextId());
    }
    // A boolean is stored as an integer, true as 1 and false as 0. The converter reads back any
    // nonzero value as true.
    final int _tmp = entity.isNew() ? 1 : 0;
    statement.bindLong(10, _tmp);
    if (entity.getPopular() == null) {
      statement.bindNull(11);
    } else {
      statement.bindLong(11, entity.getPopular());
    }
    if (entity.getPosition() == null) {
      statement.bindNull(12);
    } else {
      statement.bindLong(12, entity.getPosition());
    }
    final int _tmp_1 = entity.isDelivery() ? 1 : 0;
    statement.bindLong(13, _tmp_1);
    if (entity.getTags() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getTags());
    }
    if (entity.getComposition() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.getComposition());
    }
    if (entity.getToppings() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.getToppings());
    }
    if (entity.getToppingsCount() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getToppingsCount());
    }
    if (entity.getImages() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getImages());
    }
    // A Float is widened to double for binding. Because the converter reads it back with getFloat,
    // float precision is all that survives a round trip.
    if (entity.getPrice() == null) {
      statement.bindNull(19);
    } else {
      statement.bindDouble(19, entity.getPrice());
    }
    if (entity.getPriceOld() == null) {
      statement.bindNull(20);
    } else {
      statement.bindDouble(20, entity.getPriceOld());
    }
    final int _tmp_2 = entity.isAction() ? 1 : 0;
    statement.bindLong(21, _tmp_2);
    if (entity.getProductTypeName() == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.getProductTypeName());
    }
    // A primitive int, so it is always bound and never NULL.
    statement.bindLong(23, entity.getCountInCart());
    final int _tmp_3 = entity.isStarred() ? 1 : 0;
    statement.bindLong(24, _tmp_3);
    if (entity.getConstructorBaseCost() == null) {
      statement.bindNull(25);
    } else {
      statement.bindDouble(25, entity.getConstructorBaseCost());
    }
  }

  @NonNull
  private ProductInCart __entityCursorConverter_ProductInCart(@NonNull final Cursor _cursor) {
    // Column indexes are looked up by name each time a row is converted. If a named column is
    // missing from the cursor, getColumnIndexOrThrow throws and the read fails.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
    final int _cursorIndexOfMenuCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuCategoryId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
    final int _cursorIndexOfWeightType = CursorUtil.getColumnIndexOrThrow(_cursor, "weightType");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
    final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "textId");
    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
    final int _cursorIndexOfPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "popular");
    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
    final int _cursorIndexOfIsDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelivery");
    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
    final int _cursorIndexOfComposition = CursorUtil.getColumnIndexOrThrow(_cursor, "composition");
    final int _cursorIndexOfToppings = CursorUtil.getColumnIndexOrThrow(_cursor, "toppings");
    final int _cursorIndexOfToppingsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "toppingsCount");
    final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
    final int _cursorIndexOfPriceOld = CursorUtil.getColumnIndexOrThrow(_cursor, "priceOld");
    final int _cursorIndexOfIsAction = CursorUtil.getColumnIndexOrThrow(_cursor, "isAction");
    final int _cursorIndexOfProductTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "productTypeName");
    final int _cursorIndexOfCountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "countInCart");
    final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
    final int _cursorIndexOfConstructorBaseCost = CursorUtil.getColumnIndexOrThrow(_cursor, "constructorBaseCost");
    final ProductInCart _entity;
    final Long _tmpId;
    // The id column may be NULL, so it is read into a Long that can be null.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getLong(_cursorIndexOfId);
    }
    final long _tmpProductId;
    // productId and menuCategoryId are read with no null check, matching their primitive long
    // fields.
    _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
    final long _tmpMenuCategoryId;
    _tmpMenuCategoryId = _cursor.getLong(_cursorIndexOfMenuCategoryId);
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final Float _tmpWeight;
    if (_cursor.isNull(_cursorIndexOfWeight)) {
      _tmpWeight = null;
    } else {
      _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
    }
    final String _tmpWeightType;
    if (_cursor.isNull(_cursorIndexOfWeightType)) {
      _tmpWeightType = null;
    } else {
      _tmpWeightType = _cursor.getString(_cursorIndexOfWeightType);
    }
    final String _tmpType;
    if (_cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = _cursor.getString(_cursorIndexOfType);
    }
    final Integer _tmpTypeId;
    if (_cursor.isNull(_cursorIndexOfTypeId)) {
      _tmpTypeId = null;
    } else {
      _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
    }
    final String _tmpTextId;
    if (_cursor.isNull(_cursorIndexOfTextId)) {
      _tmpTextId = null;
    } else {
      _tmpTextId = _cursor.getString(_cursorIndexOfTextId);
    }
    final boolean _tmpIsNew;
    final int _tmp;
    // Any nonzero stored value gives true; for example, 1 gives true and 0 gives false.
    _tmp = _cursor.getInt(_cursorIndexOfIsNew);
    _tmpIsNew = _tmp != 0;
    final Integer _tmpPopular;
    if (_cursor.isNull(_cursorIndexOfPopular)) {
      _tmpPopular = null;
    } else {
      _tmpPopular = _cursor.getInt(_cursorIndexOfPopular);
    }
    final Integer _tmpPosition;
    if (_cursor.isNull(_cursorIndexOfPosition)) {
      _tmpPosition = null;
    } else {
      _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
    }
    final boolean _tmpIsDelivery;
    final int _tmp_1;
    _tmp_1 = _cursor.getInt(_cursorIndexOfIsDelivery);
    _tmpIsDelivery = _tmp_1 != 0;
    final String _tmpTags;
    if (_cursor.isNull(_cursorIndexOfTags)) {
      _tmpTags = null;
    } else {
      _tmpTags = _cursor.getString(_cursorIndexOfTags);
    }
    final String _tmpComposition;
    if (_cursor.isNull(_cursorIndexOfComposition)) {
      _tmpComposition = null;
    } else {
      _tmpComposition = _cursor.getString(_cursorIndexOfComposition);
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
    final String _tmpImages;
    if (_cursor.isNull(_cursorIndexOfImages)) {
      _tmpImages = null;
    } else {
      _tmpImages = _cursor.getString(_cursorIndexOfImages);
    }
    final Float _tmpPrice;
    if (_cursor.isNull(_cursorIndexOfPrice)) {
      _tmpPrice = null;
    } else {
      // getFloat narrows the stored value back to float, matching the Float field.
      _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
    }
    final Float _tmpPriceOld;
    if (_cursor.isNull(_cursorIndexOfPriceOld)) {
      _tmpPriceOld = null;
    } else {
      _tmpPriceOld = _cursor.getFloat(_cursorIndexOfPriceOld);
    }
    final boolean _tmpIsAction;
    final int _tmp_2;
    _tmp_2 = _cursor.getInt(_cursorIndexOfIsAction);
    _tmpIsAction = _tmp_2 != 0;
    final String _tmpProductTypeName;
    if (_cursor.isNull(_cursorIndexOfProductTypeName)) {
      _tmpProductTypeName = null;
    } else {
      _tmpProductTypeName = _cursor.getString(_cursorIndexOfProductTypeName);
    }
    final int _tmpCountInCart;
    _tmpCountInCart = _cursor.getInt(_cursorIndexOfCountInCart);
    final boolean _tmpIsStarred;
    final int _tmp_3;
    _tmp_3 = _cursor.getInt(_cursorIndexOfIsStarred);
    _tmpIsStarred = _tmp_3 != 0;
    final Float _tmpConstructorBaseCost;
    if (_cursor.isNull(_cursorIndexOfConstructorBaseCost)) {
      _tmpConstructorBaseCost = null;
    } else {
      _tmpConstructorBaseCost = _cursor.getFloat(_cursorIndexOfConstructorBaseCost);
    }
    // The arguments are positional, so their order must match the ProductInCart constructor
    // exactly. A swap between two fields of the same type would compile and silently mix up
    // values.
    _entity = new ProductInCart(_tmpId,_tmpProductId,_tmpMenuCategoryId,_tmpTitle,_tmpWeight,_tmpWeightType,_tmpType,_tmpTypeId,_tmpTextId,_tmpIsNew,_tmpPopular,_tmpPosition,_tmpIsDelivery,_tmpTags,_tmpComposition,_tmpToppings,_tmpToppingsCount,_tmpImages,_tmpPrice,_tmpPriceOld,_tmpIsAction,_tmpProductTypeName,_tmpCountInCart,_tmpIsStarred,_tmpConstructorBaseCost);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every field binds straight to a native SQLite type, so no type
    // converter class is needed.
    return Collections.emptyList();
  }
}
