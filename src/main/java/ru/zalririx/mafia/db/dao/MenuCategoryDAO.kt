/*
 * Room data access for the menuCategories table. Categories are offered both as a Flowable that
 * re-emits on every table change and as a one-shot suspend read for coroutine callers.
 */
package ru.zalririx.mafia.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable
import io.reactivex.Flowable

import ru.zalririx.mafia.db.tables.MenuCategoryStored

@Dao
interface MenuCategoryDAO {

    @Query("select * from menuCategories")
    fun getList() : Flowable<List<MenuCategoryStored>>

    /**
     * Suspends and returns the table's contents once, with no further updates.
     */
    @Query("select * from menuCategories")
    suspend fun getCategories() : List<MenuCategoryStored>

    @Query("select * from menuCategories where id = :id")
    fun getById(id: Long) : Flowable<MenuCategoryStored>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: MenuCategoryStored) : Completable

    @Query("delete from menuCategories")
    fun delete(): Completable

    @Delete
    fun delete(vararg list: MenuCategoryStored): Completable

}
