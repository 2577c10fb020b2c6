/*
 * Stores personal gift rows in the `ProductGift` table and reads them back, either alone or paired
 * in code with their `Products` rows. Writes bind four columns through
 * __bindAll_ProductGiftEntity, turning the expiry date into text through a Converters instance
 * kept in a field, and reads rebuild rows through __entityCursorConverter_ProductGiftEntity. Most
 * operations return an RxJava Completable or Single that does its work only when subscribed; one
 * insert runs at once on the calling thread, and loadAllGiftsAndProducts returns a coroutine Flow.
 * That Flow collects gift ids in a first pass over the rows, fetches the matching products with IN
 * queries, then pairs each gift with its product in a second pass, all inside one transaction.
 */
package ru.zalririx.mafia.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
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
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import ru.zalririx.mafia.db.Converters;
import ru.zalririx.mafia.db.domains.GiftAndProduct;
import ru.zalririx.mafia.db.tables.ProductGiftEntity;
import ru.zalririx.mafia.db.tables.ProductStored;

/**
 * Room data access for the personal gifts table (`ProductGift`), keyed by the gift's product id;
 * countInCart is how many of the gift are in the cart. The writes come from BaseDao.
 *
 * Written by hand in the form of Room's generated code (this build runs no Room annotation
 * processor), from the DAO's own annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductGiftDao_Impl extends ProductGiftDao {
  private final RoomDatabase __db;

  // One instance serves every bind and every row read; dateToString and stringToDate must reverse
  // each other for an expiry date to survive a write followed by a read.
  private final Converters __converters = new Converters();

  // Replacing insert over all four columns; the synchronous insert also uses it, to get back a row
  // id.
  private final EntityInsertionAdapter<ProductGiftEntity> __insertionAdapterOfProductGiftEntity;

  // Deletes by the gift id alone; the other fields of the object passed in are ignored.
  private final EntityDeletionOrUpdateAdapter<ProductGiftEntity> __deletionAdapterOfProductGiftEntity;

  // Rewrites every column of the row whose _id equals the entity's id; positions 1 to 4 come from
  // the shared binder and position 5 is the WHERE key.
  private final EntityDeletionOrUpdateAdapter<ProductGiftEntity> __updateAdapterOfProductGiftEntity;

  // Compiled delete-all statement, reused across calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductGiftDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductGiftEntity = new EntityInsertionAdapter<ProductGiftEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes positions 1 to 4 in __bindAll_ProductGiftEntity, and the
        // update statement relies on the same positions.
        return "INSERT OR REPLACE INTO `ProductGift` (`_id`,`availableQuantity`,`dateExpiration`,`countInCart`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductGiftEntity entity) {
        __bindAll_ProductGiftEntity(statement, entity);
      }
    };
    this.__deletionAdapterOfProductGiftEntity = new EntityDeletionOrUpdateAdapter<ProductGiftEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `ProductGift` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductGiftEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfProductGiftEntity = new EntityDeletionOrUpdateAdapter<ProductGiftEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `_id` is set to the same id it is matched on, so the key never changes. A gift with no
        // existing row is not created, because UPDATE touches only rows that match.
        return "UPDATE OR REPLACE `ProductGift` SET `_id` = ?,`availableQuantity` = ?,`dateExpiration` = ?,`countInCart` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductGiftEntity entity) {
        __bindAll_ProductGiftEntity(statement, entity);
        // Position 5 is the WHERE key; it gets the same id as position 1, which leaves the row's
        // key as it was.
        statement.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from ProductGift";
        return _query;
      }
    };
  }

  /**
   * Inserts (REPLACE) on the calling thread and returns the row id.
   */
  @Override
  public long insert(final ProductGiftEntity entity) {
    // Throws if called inside a suspending (coroutine) transaction, where this blocking path must
    // not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives back SQLite's row id for the inserted row. Unlike the Completable
      // variants, this runs immediately on the calling thread.
      final long _result = __insertionAdapterOfProductGiftEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * REPLACE: a row with the same key is replaced as a whole.
   */
  @Override
  public Completable insertCompletable(final ProductGiftEntity entity) {
    // Wraps the one entity in an array and delegates, so it gets the same deferred, transactional
    // batch as the varargs insert.
    return insert(new ProductGiftEntity[] {entity});
  }

  /**
   * REPLACE: a row with the same key is replaced as a whole.
   */
  @Override
  public Completable insert(final ProductGiftEntity... entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All entities share one transaction, so a failure on any of them rolls back the rest.
          __insertionAdapterOfProductGiftEntity.insert(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Same as insert.
   */
  @Override
  public Completable insertCompletable(final ProductGiftEntity... entities) {
    return insert(entities);
  }

  /**
   * Rewrites the given gifts, matched by key.
   */
  @Override
  public Completable update(final ProductGiftEntity... entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once per entity. Ids with no row change nothing, and
          // all the updates commit or roll back together.
          __updateAdapterOfProductGiftEntity.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Rewrites the given gift, matched by key.
   */
  @Override
  public Completable update(final ProductGiftEntity entity) {
    return update(new ProductGiftEntity[] {entity});
  }

  /**
   * Rewrites the given gifts, matched by key.
   */
  @Override
  public Completable update(final List<? extends ProductGiftEntity> entities) {
    // toArray copies the list into an array at call time, so later changes to the list don't
    // affect the update; a null list throws NullPointerException here, before any Completable
    // exists.
    return update(entities.toArray(new ProductGiftEntity[0]));
  }

  /**
   * Deletes the given gifts, matched by key only.
   */
  @Override
  public Completable delete(final ProductGiftEntity... entities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Only each entity's id is bound; the deletions run one per entity inside the single
          // transaction.
          __deletionAdapterOfProductGiftEntity.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Every gift with the product it is keyed by, in one transaction; again after each change to either
   * table. The product is null when Products has no row with the gift's id.
   */
  @Override
  public Flow<List<GiftAndProduct>> loadAllGiftsAndProducts() {
    final String _sql = "select * from ProductGift";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, true, new String[] {"Products","ProductGift"}, new Callable<List<GiftAndProduct>>() {
      @Override
      public List<GiftAndProduct> call() throws Exception {
        // The gift rows and the product rows come from separate queries; the explicit transaction
        // keeps them consistent with each other.
        __db.beginTransaction();
        try {
          // Passing true lets DBUtil copy the cursor into memory, which matters here because the
          // rows are walked twice.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            // Keys are gift ids and values start as null; duplicate ids collapse into one key, so
            // each product is fetched only once.
            final LongSparseArray<ProductStored> _collectionProduct = new LongSparseArray<ProductStored>();
            while (_cursor.moveToNext()) {
              _collectionProduct.put(_cursor.getLong(_cursorIndexOfId), null);
            }
            // Rewinds to before the first row so the second loop's moveToNext starts again at row
            // 0; without it the second loop would find no rows.
            _cursor.moveToPosition(-1);
            // After this call each key maps to its product, or stays null where Products has no
            // row with that id.
            __fetchRelationshipProductsAsruZalririxMafiaDbTablesProductStored(_collectionProduct);
            final List<GiftAndProduct> _result = new ArrayList<GiftAndProduct>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final ProductGiftEntity _tmpGift = __entityCursorConverter_ProductGiftEntity(_cursor);
              // The lookup uses the gift's own _id, so gift 42 is paired with product 42.
              final ProductStored _tmpProduct = _collectionProduct.get(_cursor.getLong(_cursorIndexOfId));
              _result.add(new GiftAndProduct(_tmpGift, _tmpProduct));
            }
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
        // The pooled query is released only when the callable is collected, because the Flow can
        // re-run it after every change.
        _statement.release();
      }
    });
  }

  /**
   * Every gift row, without products, as a one-shot read in a transaction.
   */
  @Override
  public Single<List<ProductGiftEntity>> loadAllGiftsSingle() {
    final String _sql = "select * from ProductGift";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs the read once per subscription and does not observe the table.
    return RxRoom.createSingle(new Callable<List<ProductGiftEntity>>() {
      @Override
      public List<ProductGiftEntity> call() throws Exception {
        // The read runs inside its own transaction, committed only after every row has been
        // converted.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<ProductGiftEntity> _result = new ArrayList<ProductGiftEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(__entityCursorConverter_ProductGiftEntity(_cursor));
            }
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

  /**
   * The gifts placed in the cart (countInCart above 0), in a transaction.
   */
  @Override
  public Single<List<ProductGiftEntity>> loadAllGiftsInCartSingle() {
    final String _sql = "select * from ProductGift where countInCart > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<ProductGiftEntity>>() {
      @Override
      public List<ProductGiftEntity> call() throws Exception {
        // Same pattern as the full read; only the WHERE clause differs, so rows with a count of 0
        // or below are left out.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<ProductGiftEntity> _result = new ArrayList<ProductGiftEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              _result.add(__entityCursorConverter_ProductGiftEntity(_cursor));
            }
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

  /**
   * The gift with this id; fails with EmptyResultSetException when there is none.
   */
  @Override
  public Single<ProductGiftEntity> findByIdSingle(final long id) {
    final String _sql = "select * from ProductGift where _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    return RxRoom.createSingle(new Callable<ProductGiftEntity>() {
      @Override
      public ProductGiftEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is used; _id is the key the update and delete adapters use, so at
          // most one row matches.
          final ProductGiftEntity _result = _cursor.moveToFirst() ? __entityCursorConverter_ProductGiftEntity(_cursor) : null;
          if (_result == null) {
            // Throwing ends the Single in error, because a Single cannot emit null.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
   * The gifts with the given ids, in a transaction.
   */
  @Override
  public Single<List<ProductGiftEntity>> loadGiftListWithIdsSingle(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from ProductGift WHERE _id IN (");
    final int _inputSize = ids.size();
    // The SQL is built when the method is called, with one placeholder per id; for ids [3, 7] it
    // reads `... WHERE _id IN (?,?)` and binds 3 at position 1 and 7 at position 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The ids are read here, at call time, so changing the list after the call does not alter the
    // query.
    for (Long _item : ids) {
      // A null id binds NULL, which `IN` never matches, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return RxRoom.createSingle(new Callable<List<ProductGiftEntity>>() {
      @Override
      public List<ProductGiftEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<ProductGiftEntity> _result = new ArrayList<ProductGiftEntity>(_cursor.getCount());
            // Results come in SQLite's scan order, not the order of the ids, and ids with no row
            // are simply absent.
            while (_cursor.moveToNext()) {
              _result.add(__entityCursorConverter_ProductGiftEntity(_cursor));
            }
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

  /**
   * Deletes all gifts.
   */
  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired outside the transaction and released in the outer finally, so the statement
        // goes back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every gift row, whatever its countInCart.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  // Binds positions 1 to 4 for both the insert and the update; the id, the quantity and the cart
  // count are primitives, so they are always bound as numbers.
  private void __bindAll_ProductGiftEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final ProductGiftEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindLong(2, entity.getAvailableQuantity());
    // The date becomes text through the converter; a null result binds NULL.
    final String _tmp = __converters.dateToString(entity.getDateExpiration());
    if (_tmp == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, _tmp);
    }
    statement.bindLong(4, entity.getCountInCart());
  }

  // Column positions are looked up by name, so this serves every `select *` query here whatever
  // the table's column order.
  @NonNull
  private ProductGiftEntity __entityCursorConverter_ProductGiftEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfAvailableQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "availableQuantity");
    final int _cursorIndexOfDateExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "dateExpiration");
    final int _cursorIndexOfCountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "countInCart");
    final ProductGiftEntity _entity;
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final int _tmpAvailableQuantity;
    // availableQuantity and countInCart are read without isNull checks, so a NULL in either column
    // would read as 0.
    _tmpAvailableQuantity = _cursor.getInt(_cursorIndexOfAvailableQuantity);
    final Date _tmpDateExpiration;
    final String _tmp;
    if (_cursor.isNull(_cursorIndexOfDateExpiration)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getString(_cursorIndexOfDateExpiration);
    }
    // The text goes back through the same converter that wrote it, so the stored format only needs
    // to agree with Converters.
    _tmpDateExpiration = __converters.stringToDate(_tmp);
    final int _tmpCountInCart;
    _tmpCountInCart = _cursor.getInt(_cursorIndexOfCountInCart);
    // The argument order must match ProductGiftEntity's constructor.
    _entity = new ProductGiftEntity(_tmpId,_tmpAvailableQuantity,_tmpDateExpiration,_tmpCountInCart);
    return _entity;
  }

  // Builds a ProductStored from one row of the explicit column list in the relationship query;
  // names are resolved by lookup, so the SELECT order need not match the constructor order.
  @NonNull
  private ProductStored __entityCursorConverter_ProductStored(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfMenuCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "menuCategoryId");
    final int _cursorIndexOfCountInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "countInCart");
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
    final int _cursorIndexOfWokBaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "wokBaseId");
    final int _cursorIndexOfWokSauceId = CursorUtil.getColumnIndexOrThrow(_cursor, "wokSauceId");
    final int _cursorIndexOfIsStarred = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarred");
    final int _cursorIndexOfConstructorBaseCost = CursorUtil.getColumnIndexOrThrow(_cursor, "constructorBaseCost");
    final int _cursorIndexOfProductComponents = CursorUtil.getColumnIndexOrThrow(_cursor, "productComponents");
    final int _cursorIndexOfMenus = CursorUtil.getColumnIndexOrThrow(_cursor, "menus");
    final int _cursorIndexOfApiTypeMinToppings = CursorUtil.getColumnIndexOrThrow(_cursor, "apiTypeMinToppings");
    final int _cursorIndexOfApiTypeMaxToppings = CursorUtil.getColumnIndexOrThrow(_cursor, "apiTypeMaxToppings");
    final ProductStored _entity;
    final long _tmpId;
    // The id, the menu category and the cart count are read as primitives without isNull checks.
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final long _tmpMenuCategoryId;
    _tmpMenuCategoryId = _cursor.getLong(_cursorIndexOfMenuCategoryId);
    final int _tmpCountInCart;
    _tmpCountInCart = _cursor.getInt(_cursorIndexOfCountInCart);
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
    _tmp = _cursor.getInt(_cursorIndexOfIsNew);
    // Any non-zero value reads as true; isDelivery, isAction and isStarred below follow the same
    // rule.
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
    final Long _tmpWokBaseId;
    if (_cursor.isNull(_cursorIndexOfWokBaseId)) {
      _tmpWokBaseId = null;
    } else {
      _tmpWokBaseId = _cursor.getLong(_cursorIndexOfWokBaseId);
    }
    final Long _tmpWokSauceId;
    if (_cursor.isNull(_cursorIndexOfWokSauceId)) {
      _tmpWokSauceId = null;
    } else {
      _tmpWokSauceId = _cursor.getLong(_cursorIndexOfWokSauceId);
    }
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
    final String _tmpProductComponents;
    if (_cursor.isNull(_cursorIndexOfProductComponents)) {
      _tmpProductComponents = null;
    } else {
      _tmpProductComponents = _cursor.getString(_cursorIndexOfProductComponents);
    }
    final String _tmpMenus;
    if (_cursor.isNull(_cursorIndexOfMenus)) {
      _tmpMenus = null;
    } else {
      _tmpMenus = _cursor.getString(_cursorIndexOfMenus);
    }
    final Integer _tmpApiTypeMinToppings;
    if (_cursor.isNull(_cursorIndexOfApiTypeMinToppings)) {
      _tmpApiTypeMinToppings = null;
    } else {
      _tmpApiTypeMinToppings = _cursor.getInt(_cursorIndexOfApiTypeMinToppings);
    }
    final Integer _tmpApiTypeMaxToppings;
    if (_cursor.isNull(_cursorIndexOfApiTypeMaxToppings)) {
      _tmpApiTypeMaxToppings = null;
    } else {
      _tmpApiTypeMaxToppings = _cursor.getInt(_cursorIndexOfApiTypeMaxToppings);
    }
    // Thirty arguments in constructor order; adjacent values of the same type, such as the tags,
    // composition and toppings strings, would swap silently if reordered.
    _entity = new ProductStored(_tmpId,_tmpMenuCategoryId,_tmpCountInCart,_tmpTitle,_tmpWeight,_tmpWeightType,_tmpType,_tmpTypeId,_tmpTextId,_tmpIsNew,_tmpPopular,_tmpPosition,_tmpIsDelivery,_tmpTags,_tmpComposition,_tmpToppings,_tmpToppingsCount,_tmpImages,_tmpPrice,_tmpPriceOld,_tmpIsAction,_tmpProductTypeName,_tmpWokBaseId,_tmpWokSauceId,_tmpIsStarred,_tmpConstructorBaseCost,_tmpProductComponents,_tmpMenus,_tmpApiTypeMinToppings,_tmpApiTypeMaxToppings);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are required for this DAO.
    return Collections.emptyList();
  }

  /**
   * Fills the map's values with the Products rows whose `_id` is a key; keys with no row stay null.
   */
  private void __fetchRelationshipProductsAsruZalririxMafiaDbTablesProductStored(
      @NonNull final LongSparseArray<ProductStored> _map) {
    // With no keys there is nothing to fetch and no query runs, so an empty gift table costs just
    // the one select.
    if (_map.isEmpty()) {
      return;
    }
    // Above Room's bind-parameter limit the keys are split into batches, each fetched by a
    // recursive call and merged back into this map; with the limit at 999, for example, 1500 keys
    // run as 999 and then 501. The false argument marks each key as holding one product rather
    // than a list.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (map) -> {
        __fetchRelationshipProductsAsruZalririxMafiaDbTablesProductStored(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are spelled out so the row shape is fixed; __entityCursorConverter_ProductStored
    // reads exactly these names.
    _stringBuilder.append("SELECT `_id`,`menuCategoryId`,`countInCart`,`title`,`weight`,`weightType`,`type`,`typeId`,`textId`,`isNew`,`popular`,`position`,`isDelivery`,`tags`,`composition`,`toppings`,`toppingsCount`,`images`,`price`,`priceOld`,`isAction`,`productTypeName`,`wokBaseId`,`wokSauceId`,`isStarred`,`constructorBaseCost`,`productComponents`,`menus`,`apiTypeMinToppings`,`apiTypeMaxToppings` FROM `Products` WHERE `_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      // Keys are bound in the map's index order, key i going to position i + 1.
      _stmt.bindLong(_argIndex, _map.keyAt(i));
      _argIndex++;
    }
    // No transaction is opened here; this runs inside the transaction opened by
    // loadAllGiftsAndProducts, and the cursor is walked only once, so no copy is requested.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "_id");
      // If the result has no _id column, nothing can be matched; the finally block still closes
      // the cursor and releases the statement.
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // containsKey skips any row whose id was not requested; put replaces the null placeholder
        // with the product.
        if (_map.containsKey(_tmpKey)) {
          _map.put(_tmpKey, __entityCursorConverter_ProductStored(_cursor));
        }
      }
    } finally {
      _cursor.close();
      // This query is used only within this call, so it goes back to the pool at once rather than
      // in a finalize.
      _stmt.release();
    }
  }
}
