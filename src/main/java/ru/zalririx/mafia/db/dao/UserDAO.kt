package ru.zalririx.mafia.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable
import io.reactivex.Flowable

import kotlinx.coroutines.flow.Flow

import ru.zalririx.mafia.db.tables.UserStored

/**
 * getUserPhone returns null both when no user has the id and when the stored number is null.
 */
@Dao
interface UserDAO {

    @Query("select * from users")
    fun getList() : Flowable<List<UserStored>>

    /**
     * Emits nothing until a user with this id exists.
     */
    @Query("select * from users where id = :id")
    fun getById(id: Long) : Flowable<UserStored>

    /**
     * Fetches a single [UserStored] given its [id] from the database.
     */
    @Query("select * from users where id = :id")
    fun fetchUser(id: Long): Flow<UserStored>

    /**
     * Fetches a single [UserStored] given its [id] from the database.
     */
    @Query("select * from users where id = :id")
    suspend fun getUser(id: Long): UserStored

    /**
     * Fetches a single user's phone number given its [id] from the database.
     */
    @Query("select phoneNumber from users where id = :id")
    suspend fun getUserPhone(id: Long): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: UserStored) : Completable

    /**
     * Clears every user. The vararg overload removes only the given rows by primary key.
     */
    @Query("delete from users")
    fun delete(): Completable

    @Delete
    fun delete(vararg list: UserStored): Completable

}
