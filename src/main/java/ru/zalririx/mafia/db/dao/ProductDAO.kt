/*
 * Room data access for the products table. The same reads come as Flowable, Single, Flow,
 * LiveData, suspend functions or plain blocking lists, so callers can pick the style they need.
 * Queries filter by id, type, the starred flag, textId, or membership in the productsInCart table.
 */
package ru.zalririx.mafia.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

import ru.zalririx.mafia.db.tables.ProductStored

@Dao
interface ProductDAO {

    @Query("select * from products")
    fun getList() : Flowable<List<ProductStored>>

    @Query("select * from products where type = :type")
    fun getByType(type: String) : Flowable<List<ProductStored>>

    @Query("select * from products where starred = 1")
    fun getStarred() : Flowable<List<ProductStored>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list: ProductStored) : Completable

    @Query("delete from products")
    fun delete(): Completable

    @Delete
    fun delete(vararg list: ProductStored): Completable

    /**
     * Room expands the list into one bind parameter per id. An empty list matches no rows.
     */
    @Query("select * from products where id IN (:productsIds)")
    fun getProductsInIdList(productsIds: List<Long>) : Flowable<List<ProductStored>>

    @Query("select * from products where id = :id")
    fun getById(id: Long): Flowable<ProductStored>

    /**
     * Unlike getById, this emits once and signals an error when no product has the id.
     */
    @Query("select * from products where id = :id")
    fun getByIdSingle(id: Long): Single<ProductStored>

    /**
     * Returns a plain list, so it blocks the calling thread.
     */
    @Query("select * from products where id IN (:productIds)")
    fun getProductListWithIds(productIds: List<Long>): List<ProductStored>

    @Query("select * from products where id IN (:productIds)")
    fun getProductListWithIdsSingle(productIds: List<Long>): Single<List<ProductStored>>

    @Query("select * from products where textId = :textId")
    fun getByTextId(textId: String): Flowable<ProductStored>

    /**
     * Matches any of the three given types. The parameters are non-null, so IS behaves like
     * equality here.
     */
    @Query("select * from products where type IS (:type1) or type IS (:type2) or type IS (:type3)")
    fun getExclusiveType(type1: String, type2: String, type3: String): Flowable<List<ProductStored>>

    /**
     * A product that appears in several cart rows is returned once, because IN only tests
     * membership.
     */
    @Query("select * from products where id IN (select productId from productsInCart)")
    fun getAllProductsInCart() : Single<List<ProductStored>>

    /**
     * Loads a list of [ProductStored]s given their [productIds].
     */
    @Query("SELECT * FROM products WHERE id IN(:productIds)")
    fun loadAllInFlow(productIds: List<Long>): Flow<List<ProductStored>>

    /**
     * Loads a list of [ProductStored]s given their [productIds].
     */
    @Query("SELECT * FROM products WHERE id IN(:productIds)")
    fun loadAllLiveDataIn(productIds: List<Long>): LiveData<List<ProductStored>>

    /**
     * Loads a single [ProductStored] given its [id].
     */
    @Query("select * from products where id = :id")
    suspend fun getProductById(id: Long): ProductStored

    /**
     * Loads a list of [ProductStored]s given their [productIds].
     */
    @Query("SELECT * FROM products WHERE id IN(:productIds)")
    suspend fun loadAllIn(productIds: List<Long>): List<ProductStored>
}
