/*
 * Converts cart items between the network Product model and a Room table row, storing every
 * list-valued field as a serialized string so the row holds only scalar columns.
 * convertFromProduct serializes the lists and leaves the key null, and convertToProduct
 * deserializes them back. The companion list helpers apply these conversions one element at a
 * time. toppingWithCountHashMap combines the two parallel topping columns, ids and counts, into
 * one map.
 */
package ru.zalririx.mafia.db.tables

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductType
import ru.zalririx.mafia.util.Serializer

@Entity(tableName = "productsInCart")
data class ProductInCart(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,

    var productId: Long,
    var menuCategoryId: Long,

    var title: String?,
    var weight: Float?,
    val weightType: String?,
    var type: String?,
    var typeId: Int?,

    val textId: String?,

    val isNew: Boolean,
    val popular: Int?,
    val position: Int?,
    val isDelivery: Boolean,
    val tags: String?,
    val composition: String?,
    var toppings: String?,
    var toppingsCount: String?,
    var images: String?,

    var price: Float?,
    var priceOld: Float?,
    val isAction: Boolean,

    var productTypeName: String?,

    var countInCart: Int,
    var isStarred: Boolean,
    var constructorBaseCost: Float?
) {
    /**
     * List fields are kept as serialized strings and deserialized here. In the result,
     * toppingsList is always null and isSelectable is always true.
     */
    fun convertToProduct(): Product {
        // The arguments after toppingsList are positional again, so their order must match
        // Product's parameter order; the two bare nulls fill Product parameters that this table
        // does not store.
        return Product(
            productId,
            menuCategoryId,
            countInCart,
            title,
            weight,
            weightType,
            type,
            typeId,
            textId,
            isNew,
            popular,
            position,
            isDelivery,
            Serializer.deserializeListOfTags( tags ),
            Serializer.deserializeListOfCompositions( composition ),
            Serializer.deserializeListOfLongs( toppings ),
            Serializer.deserializeListOfInts( toppingsCount ),
            toppingsList = null,
            Serializer.deserializeListOfImages( images ),
            price,
            priceOld,
            isAction,
            ProductType( productTypeName ),
            isStarred = isStarred,
            null,
            constructorBaseCost = constructorBaseCost,
            null,
            isSelectable = true
        )
    }

    // Pairs each topping id with the count stored at the same index
    fun toppingWithCountHashMap(): HashMap<Long, Int> {
        // If either serialized column yields null, the result is an empty map, not a partial one.
        val toppingsLongs = Serializer.deserializeListOfLongs( toppings ) ?: return hashMapOf()

        val toppingsCountInts = Serializer.deserializeListOfInts( toppingsCount ) ?: return hashMapOf()

        val toppingWithCount: HashMap<Long, Int> = hashMapOf()
        var counter = 0
        for (toppingLong in toppingsLongs) {
            // The counter walks both lists in step, so the counts list must be at least as long as
            // the ids list. For example, ids [5, 9] with counts [1, 2] give {5=1, 9=2}. A repeated
            // id keeps the count from its last position.
            toppingWithCount[toppingLong.toLong()] = toppingsCountInts[counter]
            counter++
        }

        return toppingWithCount
    }

    companion object {
        /**
         * The order of the list is kept.
         */
        fun convertListToProducts( productsStored: List<ProductInCart> ): List<Product> {
            return productsStored.map { it.convertToProduct() }
        }

        fun convertListToProductsInCart( products: List<Product> ): List<ProductInCart> {
            return products.map { convertFromProduct( it ) }
        }

        fun convertFromProduct(
            product: Product
        ): ProductInCart {
            // Passing null as the id lets Room assign a new key on insert, so converting and
            // inserting the same product twice gives two rows. If productType is null, the stored
            // name is null, and convertToProduct later builds ProductType(null) instead of
            // restoring a null productType.
            return ProductInCart(
                null,
                product.id,
                product.menuCategoryId,
                product.title,
                product.weight,
                product.weightType,
                product.type,
                product.typeId,
                product.textId,
                product.isNew,
                product.popular,
                product.position,
                product.isDelivery,
                Serializer.serializeList( product.tags ),
                Serializer.serializeList( product.composition ),
                Serializer.serializeList( product.toppings ),
                Serializer.serializeList( product.toppingsCount ),
                Serializer.serializeList( product.images ),
                product.price,
                product.priceOld,
                product.isAction,
                product.productType?.name,
                product.countInCart,
                isStarred = product.isStarred,
                constructorBaseCost = product.constructorBaseCost
            )
        }
    }
}
