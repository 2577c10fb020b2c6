/*
 * Generic Room DAO base for one entity type T. Subclasses such as ProductGiftDao inherit these
 * insert, update and delete operations, and Room generates them for the subclass's entity.
 */
package ru.zalririx.mafia.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

import io.reactivex.Completable

abstract class BaseDao<T> {
    /**
     * Runs synchronously on the calling thread and returns the new row id. On a conflict, REPLACE
     * drops the old row first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCompletable(entity: T): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg entities: T): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCompletable(vararg entities: T): Completable

    /**
     * Update matches rows by primary key. Entities with no matching row are skipped rather than
     * inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(vararg entities: T): Completable

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(entity: T): Completable

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(entities: List<T>): Completable

    @Delete
    abstract fun delete(vararg entities: T): Completable
}
