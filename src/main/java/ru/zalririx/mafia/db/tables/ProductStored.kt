/*
 * Maps rows of the Room table "Products" to the network Product model and back. List-valued fields
 * such as tags, images, toppings and menus are kept as strings written by Serializer and parsed
 * again on read. Each row points at a menu category, so updating or deleting that category
 * cascades to its products. Both conversions set countInCart to 0, and the product type and wok
 * components are flattened into plain columns.
 */
package ru.zalririx.mafia.db.tables

import android.util.LongSparseArray
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductType
import ru.zalririx.mafia.network.model.WokComponent
import ru.zalririx.mafia.util.Serializer

/**
 * The foreign key ties menuCategoryId to MenuCategoryStored.id with cascading update and delete,
 * and the non-unique index backs that lookup.
 */
@Entity(tableName = "Products",
		foreignKeys = arrayOf(ForeignKey(entity = MenuCategoryStored::class, parentColumns = arrayOf("id"), childColumns = arrayOf("menuCategoryId"), onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE)),
		indices = arrayOf(Index(value = *arrayOf("menuCategoryId"), unique = false)))
/**
 * The primary key is stored in the column "_id", not "id", so raw queries must use that name.
 */
data class ProductStored(
		@PrimaryKey
		@ColumnInfo(name = "_id")
		var id: Long,

		@ColumnInfo
		var menuCategoryId: Long,

		@ColumnInfo
		var countInCart: Int,

		@ColumnInfo
		var title: String?,

		@ColumnInfo
		var weight: Float?,

		@ColumnInfo
		val weightType: String?,

		@ColumnInfo
		var type: String?,

		@ColumnInfo
		var typeId: Int?,

		@ColumnInfo
		val textId: String?,

		@ColumnInfo
		val isNew: Boolean,

		@ColumnInfo
		val popular: Int?,

		@ColumnInfo
		val position: Int?,

		@ColumnInfo
		val isDelivery: Boolean,

		@ColumnInfo
		val tags: String?,

		@ColumnInfo
		val composition: String?,

		@ColumnInfo
		var toppings: String?,

		@ColumnInfo
		var toppingsCount: String?,

		@ColumnInfo
		var images: String?,

		@ColumnInfo
		var price: Float?,

		@ColumnInfo
		val priceOld: Float?,

		@ColumnInfo
		val isAction: Boolean,

		@ColumnInfo
		var productTypeName: String?,

		@ColumnInfo
		var wokBaseId: Long?,

		@ColumnInfo
		var wokSauceId: Long?,

		@ColumnInfo
		var isStarred: Boolean,

		@ColumnInfo
		var constructorBaseCost: Float?,

		@ColumnInfo
		var productComponents: String?,

		@ColumnInfo
		var menus: String?,

		@ColumnInfo
		var apiTypeMinToppings: Int?,

		@ColumnInfo
		var apiTypeMaxToppings: Int?) {

	// Builds a Product from this row, passing 0 where the row holds countInCart. The serialized
	// columns are parsed back into lists, and the three type columns become one ProductType.
	fun convertToProduct(): Product {
		// Wok components are rebuilt only when wokBaseId is set. The base and sauce are then
		// id-only Products, and a row with a base id must also hold a sauce id, or the !! throws.
		return Product(
				id,
				menuCategoryId,
				0,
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
				Serializer.deserializeListOfTags(tags),
				Serializer.deserializeListOfCompositions(composition),
				Serializer.deserializeListOfLongs(toppings),
				Serializer.deserializeListOfInts(toppingsCount),
				null,
				Serializer.deserializeListOfImages(images),
				price,
				priceOld,
				isAction,
				ProductType(productTypeName, apiTypeMinToppings, apiTypeMaxToppings),
				isStarred,
				// wok base and sauce are stored as ids only
				if (wokBaseId != null) WokComponent.Items(Product(wokBaseId!!), Product(wokSauceId!!)) else null,
				constructorBaseCost,
				Serializer.deserializeListOfProductComponents(productComponents),
				true, Serializer.deserializeListOfLongs(menus))
	}

	// Compares all 30 columns one by one, serialized list columns included as raw strings, so two
	// rows whose lists serialize differently count as unequal.
	@Ignore
	fun deepEquals(other: ProductStored): Boolean {
		return id == other.id && menuCategoryId == other.menuCategoryId && countInCart == other.countInCart && title == other.title && weight == other.weight && weightType == other.weightType && type == other.type && typeId == other.typeId && textId == other.textId && isNew == other.isNew && popular == other.popular && position == other.position && isDelivery == other.isDelivery && tags == other.tags && composition == other.composition && toppings == other.toppings && toppingsCount == other.toppingsCount && images == other.images && price == other.price && priceOld == other.priceOld && isAction == other.isAction && productTypeName == other.productTypeName && wokBaseId == other.wokBaseId && wokSauceId == other.wokSauceId && isStarred == other.isStarred && constructorBaseCost == other.constructorBaseCost && productComponents == other.productComponents && menus == other.menus && apiTypeMinToppings == other.apiTypeMinToppings && apiTypeMaxToppings == other.apiTypeMaxToppings
	}

	// Helpers that convert whole lists in either direction by calling the single-item converters.
	companion object {
		@Ignore
		fun convertListToProducts(productsStored: List<ProductStored>): List<Product> = productsStored.map { it.convertToProduct() }

		@Ignore
		fun convertListToProductsMap(productsStored: List<ProductStored>): LongSparseArray<Product> {
			// Keys each Product by its id. If the input holds the same id twice, the later row
			// overwrites the earlier one.
			val productsMap = LongSparseArray<Product>()
			productsStored.forEach { productsMap.put(it.id, it.convertToProduct()) }
			return productsMap
		}

		@Ignore
		fun convertListToStored(products: List<Product>): List<ProductStored> = products.map { convertFromProduct(it) }

		@Ignore
		fun convertFromProduct(product: Product): ProductStored {
			// Builds a row from a Product with countInCart set to 0 and every list serialized. A
			// null productType gives null name, min and max columns, and null wokComponents gives
			// null base and sauce ids, which convertToProduct reads back as no wok components.
			return ProductStored(
					product.id,
					product.menuCategoryId,
					0,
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
					Serializer.serializeList(product.tags),
					Serializer.serializeList(product.composition),
					Serializer.serializeList(product.toppings),
					Serializer.serializeList(product.toppingsCount),
					Serializer.serializeList(product.images),
					product.price,
					product.priceOld,
					product.isAction,
					product.productType?.name,
					product.wokComponents?.wokBase?.id,
					product.wokComponents?.wokSauce?.id,
					product.isStarred,
					product.constructorBaseCost,
					Serializer.serializeList(product.productComponents),
					Serializer.serializeList(product.menus),
					product.productType?.minToppings,
					product.productType?.maxToppings)
		}
	}
}
