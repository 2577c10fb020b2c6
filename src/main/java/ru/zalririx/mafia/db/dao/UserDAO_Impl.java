/*
 * Maps UserStored objects to rows of the users table and back for Room. Reads are offered both as
 * RxJava streams and as Kotlin coroutine calls. Writes use two adapters and one shared statement,
 * all built once in the constructor; each write runs in a transaction inside a Completable that
 * waits for subscription. The watched reads, Flowable and Flow, keep their bound query so they can
 * rerun on each change to users. The suspend reads release their query right after their single
 * run. One binding helper fills the eighteen insert parameters, and one cursor converter builds
 * entities; both map the phone field to the phoneNumber column.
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

import kotlinx.coroutines.flow.Flow;

import ru.zalririx.mafia.db.tables.UserStored;

/**
 * Room data access for the `users` table: the one stored user (id 1) and its phone number.
 *
 * Written by hand in the form of Room's generated code (this build runs no Room annotation
 * processor), from the DAO's own annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDAO_Impl implements UserDAO {
  // Database used for every query and transaction; its change tracking drives the reruns of the
  // Flowable and Flow reads.
  private final RoomDatabase __db;

  // Insert statement compiled once and reused for every entity of every insert call.
  private final EntityInsertionAdapter<UserStored> __insertionAdapterOfUserStored;

  // Binds only the id, so an entity passed for deletion needs nothing else to be correct.
  private final EntityDeletionOrUpdateAdapter<UserStored> __deletionAdapterOfUserStored;

  // Statement that removes every row of users; delete() takes it and hands it back on each use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public UserDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStored = new EntityInsertionAdapter<UserStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The eighteen placeholders are filled by position, so this column list and the indices in
        // __bindAll_UserStored must change together. The entity's phone value goes into
        // phoneNumber.
        return "INSERT OR REPLACE INTO `users` (`id`,`name`,`phoneNumber`,`email`,`birthDay`,`sex`,`smsSubscription`,`emailSubscription`,`emailConfirmed`,`phoneConfirmed`,`vkId`,`fbId`,`okId`,`twId`,`hasFranchise`,`phoneSubscription`,`uber`,`orderCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserStored entity) {
        __bindAll_UserStored(statement, entity);
      }
    };
    this.__deletionAdapterOfUserStored = new EntityDeletionOrUpdateAdapter<UserStored>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `users` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserStored entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from users";
        return _query;
      }
    };
  }

  /**
   * Emits every stored user, again after each change to `users`.
   */
  @Override
  public Flowable<List<UserStored>> getList() {
    final String _sql = "select * from users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the query and emits a new list on every write to users; an empty table emits an
    // empty list. false keeps the read outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[] {"users"}, new Callable<List<UserStored>>() {
      @Override
      public List<UserStored> call() throws Exception {
        // Runs with no cancellation signal; the finally block closes the cursor even if a row
        // fails to convert.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UserStored> _result = new ArrayList<UserStored>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_UserStored(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Each rerun reuses this bound query, so it returns to the pool only when the callable is
        // garbage collected.
        _statement.release();
      }
    });
  }

  /**
   * Emits the user with this id; emits nothing while there is none.
   */
  @Override
  public Flowable<UserStored> getById(final long id) {
    final String _sql = "select * from users where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, before the stream exists, so every rerun reads the same id.
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    return RxRoom.createFlowable(__db, false, new String[] {"users"}, new Callable<UserStored>() {
      @Override
      public UserStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Reads only the first row, since id is the primary key and at most one row can match.
          final UserStored _result = _cursor.moveToFirst() ? __entityCursorConverter_UserStored(_cursor) : null;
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
   * Flow of the user with this id: null while there is none, again after each change.
   */
  @Override
  public Flow<UserStored> fetchUser(final long id) {
    final String _sql = "select * from users where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    // Runs the same query as getById, but through a coroutine Flow that Room reruns while it is
    // being collected. Unlike the Flowable, the Flow lets a null result reach the collector.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"users"}, new Callable<UserStored>() {
      @Override
      public UserStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserStored _result = _cursor.moveToFirst() ? __entityCursorConverter_UserStored(_cursor) : null;
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on garbage collection, because every rerun during collection reuses this
        // bound query.
        _statement.release();
      }
    });
  }

  /**
   * One-shot read of the user with this id; resumes with null when there is none.
   */
  @Override
  public Object getUser(final long id, @NonNull final Continuation<? super UserStored> continuation) {
    final String _sql = "select * from users where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex++;
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs once, outside a transaction. Called from Java, the Object returned is either the result
    // or the coroutine suspension marker, as with any suspend function.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserStored>() {
      @Override
      public UserStored call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserStored _result = _cursor.moveToFirst() ? __entityCursorConverter_UserStored(_cursor) : null;
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, since no later rerun needs this statement.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * The stored phone number of the user with this id; null when there is no such user or no number.
   */
  @Override
  public Object getUserPhone(final long id, @NonNull final Continuation<? super String> continuation) {
    // Selects only phoneNumber, so the value sits at cursor column 0.
    final String _sql = "select phoneNumber from users where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Gives null in two cases: when no row matches and when the row holds NULL. For example,
          // id 1 stored with no number and an id that was never stored both give null, and the
          // result alone cannot tell them apart.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * REPLACE: a row with the same key is replaced as a whole.
   */
  @Override
  public Completable insert(final UserStored... list) {
    // Deferred: nothing is written until subscription, and each subscription writes the same
    // entities again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction covers every entity of the call. If any bind or insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserStored.insert(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Clears every user.
   */
  @Override
  public Completable delete() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Taken before the transaction and returned in the outer finally, so the statement goes
        // back to the pool whether or not the delete commits.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is ignored, so clearing an already empty table succeeds.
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
  public Completable delete(final UserStored... list) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is deleted by id in turn within this one transaction. An id with no
          // matching row deletes nothing and raises no error.
          __deletionAdapterOfUserStored.handleMultiple(list);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Fills parameters 1 to 18 in INSERT column order. Nullable text goes to bindNull, and booleans
  // become 1 or 0.
  private void __bindAll_UserStored(@NonNull final SupportSQLiteStatement statement,
      @NonNull final UserStored entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getName());
    }
    // The entity's phone is written to the phoneNumber column, which getUserPhone reads back
    // directly.
    if (entity.getPhone() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getPhone());
    }
    if (entity.getEmail() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getEmail());
    }
    if (entity.getBirthDay() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getBirthDay());
    }
    if (entity.getSex() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getSex());
    }
    final int _tmp = entity.getSmsSubscription() ? 1 : 0;
    statement.bindLong(7, _tmp);
    final int _tmp_1 = entity.getEmailSubscription() ? 1 : 0;
    statement.bindLong(8, _tmp_1);
    // emailConfirmed and phoneConfirmed are stored as nullable text, not as 1/0 flags.
    if (entity.getEmailConfirmed() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getEmailConfirmed());
    }
    if (entity.getPhoneConfirmed() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getPhoneConfirmed());
    }
    if (entity.getVkId() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getVkId());
    }
    if (entity.getFbId() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getFbId());
    }
    if (entity.getOkId() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getOkId());
    }
    if (entity.getTwId() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getTwId());
    }
    // The three flags from here on are stored as 1 for true and 0 for false, like the two
    // subscription flags above.
    final int _tmp_2 = entity.getHasFranchise() ? 1 : 0;
    statement.bindLong(15, _tmp_2);
    final int _tmp_3 = entity.getPhoneSubscription() ? 1 : 0;
    statement.bindLong(16, _tmp_3);
    final int _tmp_4 = entity.getUber() ? 1 : 0;
    statement.bindLong(17, _tmp_4);
    // orderCount has no null branch and is bound as a plain integer.
    statement.bindLong(18, entity.getOrderCount());
  }

  @NonNull
  private UserStored __entityCursorConverter_UserStored(@NonNull final Cursor _cursor) {
    // Indexes are looked up by name on each call, once per row in getList. A result lacking any
    // column throws, so every query that feeds this converter must select all columns, as select *
    // does.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    // The phone field is read from phoneNumber, mirroring the bind at parameter 3.
    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
    final int _cursorIndexOfBirthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDay");
    final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
    final int _cursorIndexOfSmsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "smsSubscription");
    final int _cursorIndexOfEmailSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSubscription");
    final int _cursorIndexOfEmailConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "emailConfirmed");
    final int _cursorIndexOfPhoneConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneConfirmed");
    final int _cursorIndexOfVkId = CursorUtil.getColumnIndexOrThrow(_cursor, "vkId");
    final int _cursorIndexOfFbId = CursorUtil.getColumnIndexOrThrow(_cursor, "fbId");
    final int _cursorIndexOfOkId = CursorUtil.getColumnIndexOrThrow(_cursor, "okId");
    final int _cursorIndexOfTwId = CursorUtil.getColumnIndexOrThrow(_cursor, "twId");
    final int _cursorIndexOfHasFranchise = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFranchise");
    final int _cursorIndexOfPhoneSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneSubscription");
    final int _cursorIndexOfUber = CursorUtil.getColumnIndexOrThrow(_cursor, "uber");
    final int _cursorIndexOfOrderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "orderCount");
    final UserStored _entity;
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpName;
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
    final String _tmpEmail;
    if (_cursor.isNull(_cursorIndexOfEmail)) {
      _tmpEmail = null;
    } else {
      _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
    }
    final String _tmpBirthDay;
    if (_cursor.isNull(_cursorIndexOfBirthDay)) {
      _tmpBirthDay = null;
    } else {
      _tmpBirthDay = _cursor.getString(_cursorIndexOfBirthDay);
    }
    final String _tmpSex;
    if (_cursor.isNull(_cursorIndexOfSex)) {
      _tmpSex = null;
    } else {
      _tmpSex = _cursor.getString(_cursorIndexOfSex);
    }
    final boolean _tmpSmsSubscription;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfSmsSubscription);
    // Any non-zero value reads as true, so a stored 1 gives true and a stored 0 gives false; the
    // same rule holds for every flag below.
    _tmpSmsSubscription = _tmp != 0;
    final boolean _tmpEmailSubscription;
    final int _tmp_1;
    _tmp_1 = _cursor.getInt(_cursorIndexOfEmailSubscription);
    _tmpEmailSubscription = _tmp_1 != 0;
    final String _tmpEmailConfirmed;
    if (_cursor.isNull(_cursorIndexOfEmailConfirmed)) {
      _tmpEmailConfirmed = null;
    } else {
      _tmpEmailConfirmed = _cursor.getString(_cursorIndexOfEmailConfirmed);
    }
    final String _tmpPhoneConfirmed;
    if (_cursor.isNull(_cursorIndexOfPhoneConfirmed)) {
      _tmpPhoneConfirmed = null;
    } else {
      _tmpPhoneConfirmed = _cursor.getString(_cursorIndexOfPhoneConfirmed);
    }
    final String _tmpVkId;
    if (_cursor.isNull(_cursorIndexOfVkId)) {
      _tmpVkId = null;
    } else {
      _tmpVkId = _cursor.getString(_cursorIndexOfVkId);
    }
    final String _tmpFbId;
    if (_cursor.isNull(_cursorIndexOfFbId)) {
      _tmpFbId = null;
    } else {
      _tmpFbId = _cursor.getString(_cursorIndexOfFbId);
    }
    final String _tmpOkId;
    if (_cursor.isNull(_cursorIndexOfOkId)) {
      _tmpOkId = null;
    } else {
      _tmpOkId = _cursor.getString(_cursorIndexOfOkId);
    }
    final String _tmpTwId;
    if (_cursor.isNull(_cursorIndexOfTwId)) {
      _tmpTwId = null;
    } else {
      _tmpTwId = _cursor.getString(_cursorIndexOfTwId);
    }
    final boolean _tmpHasFranchise;
    final int _tmp_2;
    _tmp_2 = _cursor.getInt(_cursorIndexOfHasFranchise);
    _tmpHasFranchise = _tmp_2 != 0;
    final boolean _tmpPhoneSubscription;
    final int _tmp_3;
    _tmp_3 = _cursor.getInt(_cursorIndexOfPhoneSubscription);
    _tmpPhoneSubscription = _tmp_3 != 0;
    final boolean _tmpUber;
    final int _tmp_4;
    _tmp_4 = _cursor.getInt(_cursorIndexOfUber);
    _tmpUber = _tmp_4 != 0;
    final int _tmpOrderCount;
    // Read as an int, matching the plain number written at parameter 18.
    _tmpOrderCount = _cursor.getInt(_cursorIndexOfOrderCount);
    // The arguments follow the UserStored constructor order, so a change there must be mirrored
    // here and in __bindAll_UserStored.
    _entity = new UserStored(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpBirthDay,_tmpSex,_tmpSmsSubscription,_tmpEmailSubscription,_tmpEmailConfirmed,_tmpPhoneConfirmed,_tmpVkId,_tmpFbId,_tmpOkId,_tmpTwId,_tmpHasFranchise,_tmpPhoneSubscription,_tmpUber,_tmpOrderCount);
    return _entity;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because no column of users is stored through a type converter.
    return Collections.emptyList();
  }
}
