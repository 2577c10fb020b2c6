/*
 * Holds one menu product as read from JSON through Gson and passed between Android components as a
 * Parcelable, with text helpers for weight, toppings and composition. It also drives a variant
 * picker. allVariants groups the params of the productComponents entries that have a
 * productForCart, selectedIndexes keeps the chosen option per variant, and allProducts lists those
 * components' ids with their name-sorted params. selectNewProduct stores a choice and rebuilds the
 * checked/disabled grid, after which getSelectedComponentForCart returns the component whose
 * params equal the selection. The lazy values are skipped when parceling and computed once per
 * instance, so changing productComponents after first use does not refresh them.
 */
package ru.zalririx.mafia.network.model

import android.content.Context
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.truncateTo
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger
import java.util.Locale

/**
 * Every property has a default, so the no-argument call this() used by the secondary constructor
 * is available; id defaults to EMPTY_PRODUCT_ID, which makes a default-built product report
 * isEmpty() as true.
 */
@Parcelize
data class Product(

    @SerializedName(value = "id")
    var id: Long = EMPTY_PRODUCT_ID,

    @SerializedName(value = "menu_id")
    var menuCategoryId: Long = 0,

    var countInCart: Int = 0,

    @SerializedName(value = "title")
    var title: String? = null,

    @SerializedName(value = "weight")
    var weight: Float? = null,

    @SerializedName(value = "weight_type")
    val weightType: String? = null,

    @SerializedName(value = "type")
    var type: String? = null,

    @SerializedName(value = "type_id")
    var typeId: Int? = null,

    @SerializedName(value = "text_id")
    val textId: String? = null,

    @SerializedName(value = "is_new")
    val isNew: Boolean = false,

    @SerializedName(value = "popular")
    val popular: Int? = null,

    @SerializedName(value = "position")
    val position: Int? = null,

    @SerializedName(value = "is_delivery")
    val isDelivery: Boolean = false,

    var tags: MutableList<Tag>? = null,

    var composition: MutableList<Composition>? = null,

    var toppings: MutableList<Long>? = null,

    var toppingsCount: MutableList<Int>? = null,

    var toppingsList: MutableList<Product>? = null,

    var images: MutableList<Image>? = null,

    @SerializedName(value = "price")
    var price: Float? = null,

    @SerializedName(value = "price_old")
    var priceOld: Float? = null,

    @SerializedName(value = "is_action")
    val isAction: Boolean = false,

    @SerializedName(value = "product_type")
    var productType: ProductType? = null,

    var isStarred: Boolean = false,

    @SerializedName(value = "items")
    val wokComponents: WokComponent.Items? = null,

    var constructorBaseCost: Float? = null,

    @SerializedName(value = "product_toppings")
    var productComponents: List<ProductComponent>? = null,

    var isSelectable: Boolean = true,

    @SerializedName(value = "menus")
    var menus: List<Long>? = null,

    var toppingsPrice: Float? = null,

    var toppingsWeight: Float? = null,

    var toBeFiltered: Boolean = false

) : Parcelable {

    // State of one option in the variant grid returned by selectNewProduct, one inner list per
    // variant and one entry per option.
    enum class SelectableState {
        DISABLED,
        CHECKED,
        UNCHECKED
    }

    // Starts from all defaults and then sets only the identity, category, title and type fields.
    constructor(id: Long, menuCategoryId: Long, title: String, type: String) : this() {
        this.id = id
        this.menuCategoryId = menuCategoryId
        this.title = title
        this.type = type
    }

    // Maps each param name to its distinct values in order of first appearance, sorted by name;
    // components without productForCart add nothing. Example: A{size=L, dough=thin} and B{size=M,
    // dough=thin} give [(dough,[thin]), (size,[L,M])].
    @IgnoredOnParcel
    val allVariants: List<Pair<String, List<String>>> by lazy {
        productComponents
            ?.flatMap { component ->
                if (component.productForCart != null) {
                    component.params?.map { Pair(it.name, it.value) } ?: emptyList()
                } else {
                    emptyList()
                }
            }
            ?.groupBy({ it.first }, { it.second })
            ?.mapValues { it.value.distinct() }
            ?.toList()
            ?.sortedBy { it.first }
            ?: emptyList()
    }

    // Used to store selected variants
    // Initializing all component selected only first option
    @IgnoredOnParcel
    private val selectedIndexes: MutableList<Int> by lazy { MutableList(allVariants.size) { 0 } }

    // Product ids with their params sorted by name, only for products having every variant
    @IgnoredOnParcel
    private val allProducts: List<Pair<Long, List<Pair<String, String>>>> by lazy {
        (productComponents ?: emptyList())
            .mapNotNull { component ->
                val params = component.params
                // A component is kept only when it has both a cart product and params; sorting by
                // name puts the params in the same order as allVariants, and the size filter below
                // drops any whose param count differs.
                if (component.productForCart != null && params != null) {
                    component.productId to params
                        .map { param -> param.name to param.value }
                        .sortedBy { it.first }
                } else {
                    null
                }
            }
            .filter { it.second.size == allVariants.size }
    }

    // Returns true on the first tag whose tagId equals VEG_TAG_ID_MAFIA and false when tags is
    // empty; isSpicy and isFitness below work the same way with their own ids.
    val isVegetarian: Boolean
        get() {
            if (AppUtils.isEmpty(tags)) return false

            for (tag in tags!!) {
                if (tag.tagId == VEG_TAG_ID_MAFIA) {
                    return true
                }
            }

            return false
        }


    val isSpicy: Boolean
        get() {
            if (AppUtils.isEmpty(tags)) return false

            for (tag in tags!!) {
                if (tag.tagId == SPICY_TAG_ID) {
                    return true
                }
            }

            return false
        }

    val isFitness: Boolean
        get() {
            if (AppUtils.isEmpty(tags)) return false

            for (tag in tags!!) {
                if (tag.tagId == FITNESS_TAG_ID) {
                    return true
                }
            }

            return false
        }

    // True when the product type's name equals either the supercard or the pizza constant; a null
    // productType gives false.
    val isSuperCard: Boolean
        get() = productType?.name == TYPE_ID_SUPER_CARD || productType?.name == TYPE_ID_PIZZA

    // Substring match of textId against either marker; a null textId makes the let yield null, and
    // the == true turns that into false.
    val isWokForCart: Boolean
        get() = textId?.let {
            it.contains(WOK_FOR_CART_TEXT_ID_SW) || it.contains(WOK_FOR_CART_TEXT_ID_MAFIA)
        } == true

    // The six positional nulls cover tags through images, which are filled by the apply block
    // below; menus, toppingsPrice, toppingsWeight and toBeFiltered are not passed and take their
    // defaults. The new instance also starts with fresh lazy state, so its variant selection is
    // back at the first option of each variant.
    fun copy(): Product {
        return Product(
            id,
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
            null,
            null,
            null,
            null,
            null,
            null,
            price = price,
            priceOld = priceOld,
            isAction = isAction,
            productType = productType,
            isStarred = isStarred,
            wokComponents = wokComponents,
            constructorBaseCost = constructorBaseCost,
            productComponents = productComponents,
            isSelectable = isSelectable
        ).apply {
            // Each list gets a new container holding each element's copy(); toppingsList elements
            // are Products, so they go through this same method.
            tags = this@Product.tags?.map { it.copy() }?.toMutableList()
            composition = this@Product.composition?.map { it.copy() }?.toMutableList()
            toppings = this@Product.toppings.copyList()
            toppingsCount = this@Product.toppingsCount.copyList()
            toppingsList = this@Product.toppingsList?.map { it.copy() }?.toMutableList()
            images = this@Product.images?.map { it.copy() }?.toMutableList()
            productComponents = this@Product.productComponents?.map { it.copy() }
        }
    }

    // Null stays null; otherwise a new ArrayList holds the same element references, which is
    // enough for the Long and Int lists it is used on.
    private fun <T> List<T>?.copyList(): MutableList<T>? {
        if (this == null) return null
        val nonNullList: MutableList<T> = ArrayList()
        nonNullList.addAll(this)
        return nonNullList
    }

    // Null when either the context or the weight is null. A whole weight such as 250.0 prints as
    // 250; any other value goes through truncateTo(1) before being formatted together with
    // weightType.
    fun getFormattedWeight(context: Context?): String? {
        if (context == null) return null
        return weight?.let {
            val weight = it
            var formattedWeight: String = if (weight % 1 == 0f) weight.toInt().toString()
            else weight.truncateTo(1).toString()
            context.resources.getString(R.string.universal_weight_volume_formatter)
                .format(formattedWeight, weightType)
        }
    }

    // A null or zero weight yields just the trimmed title; otherwise the title and formatted
    // weight fill the topping title format.
    fun titleWithWeight(ctx: Context): String? {
        return if (weight == null || weight == 0F) {
            title?.trim()
        } else {
            ctx.getString(R.string.topping_title_formatter)
                .format(title?.trim(), getFormattedWeight(ctx))
        }
    }

    // Builds the "with toppings" text followed by each topping's title and countInCart; the
    // separator is empty before the first item and ", " afterwards. Returns an empty string when
    // there are no toppings.
    fun buildToppingsString(context: Context): String {
        if (AppUtils.notEmpty(toppingsList)) {

            val toppingFormat = context.getString(R.string.with_toppings_formatter)
            val toppingsStringBuilder = StringBuilder()

            toppingsStringBuilder.append(context.getString(R.string.with_toppings))
            toppingsStringBuilder.append(" ")

            var separator = ""

            toppingsList?.forEach {

                toppingsStringBuilder.append(separator)

                val toppingWithCount = String.format(
                    Locale.getDefault(),
                    toppingFormat,
                    it.title,
                    it.countInCart
                )

                toppingsStringBuilder.append(toppingWithCount)

                separator = ", "
            }

            return toppingsStringBuilder.toString()
        }

        return ""
    }

    // Entries with a null or empty title are dropped; whitespace-only titles are kept. Example:
    // titles [cheese, "", basil] give "basil, cheese".
    fun getCompositionString(): String? {
        val sortedComposition = composition?.sortedBy { it.title }
            ?.filter { it.title?.isNotEmpty() ?: false }
        // Covers both a null composition and one left empty after filtering.
        if (sortedComposition?.isNotEmpty() != true) {
            return null
        }
        return with(StringBuilder()) {
            sortedComposition.forEachIndexed { index, it ->
                append(it.title)
                if (index != sortedComposition.size - 1) append(", ")
            }
            toString()
        }
    }

    fun isEmpty(): Boolean = id == EMPTY_PRODUCT_ID
    // Both arguments must be non-null to change the selection; passing null only rebuilds the
    // grid, for example to draw the initial state. row must index allVariants and item must index
    // that variant's options, or an IndexOutOfBoundsException is thrown here or in
    // updateCurrentState.
    fun selectNewProduct(row: Int?, item: Int?): List<List<SelectableState>> {
        if (row != null && item != null) {
            selectedIndexes[row] = item
        }
        return updateCurrentState()
    }

    // Null when there are no components or when no component's params match the current selection.
    fun getSelectedComponentForCart(): Product? {
        val productComponents = productComponents ?: return null
        return productComponents.find { it.productId == getSelectedProductId() }?.productForCart
    }

    // Finds the product whose params match the selected value of every variant
    private fun getSelectedProductId(): Long? {
        // Pairs are built in allVariants order, which is sorted by name like allProducts' params,
        // so whole-list equality below can match them. Example: selection [0,1] over dough [thin]
        // and size [L,M] gives [(dough,thin), (size,M)].
        val selectedIndexesName: MutableList<Pair<String, String>> = mutableListOf()
        for (i in 0 until allVariants.size) {
            val selectedIndex = selectedIndexes[i]
            val name = allVariants[i].first
            val value = allVariants[i].second[selectedIndex]
            selectedIndexesName.add(Pair(name, value))
        }
        val selectedProduct = allProducts.find { it.second == selectedIndexesName }
        return selectedProduct?.first
    }

    // Walks the variants in order, narrowing filteredProducts by each chosen value. Options of
    // later variants that no product left by the earlier choices carries become DISABLED, and an
    // impossible choice is moved and written back to selectedIndexes.
    private fun updateCurrentState(): List<List<SelectableState>> {
        val currentState = mutableListOf<MutableList<SelectableState>>()
        // List of filtered products
        var filteredProducts = allProducts
        for (i in 0 until allVariants.size) {
            val selectedIndex = selectedIndexes[i]
            val choiceState: MutableList<SelectableState> =
                MutableList(allVariants[i].second.size) { SelectableState.UNCHECKED }

            choiceState[selectedIndex] = SelectableState.CHECKED
            // Products matching the selections of the previous components
            val previousProducts = filteredProducts
            // Filtering products for current selected component
            filteredProducts = previousProducts.filter {
                // Index i in a product's params refers to the same name as allVariants[i] because
                // both are sorted by name and allProducts only keeps lists of the full length.
                it.second[i].second == allVariants[i].second[selectedIndex]
            }
            // Options of the following components without a matching product are disabled
            if (i != 0) {
                for (c in 0 until allVariants[i].second.size) {
                    if (previousProducts.filter {
                            it.second[i].second == allVariants[i].second[c]
                        }.isEmpty()) {
                        choiceState[c] = SelectableState.DISABLED
                    }
                }
            }
            // Example: products (thin,L) and (thick,M) with thick and L chosen; at size, L is
            // disabled since the only product left is (thick,M), nothing matches, and the
            // selection moves to the first UNCHECKED option, M.
            if (filteredProducts.isEmpty()) {
                selectedIndexes[i] = choiceState.indexOf(SelectableState.UNCHECKED)
                choiceState[selectedIndexes[i]] = SelectableState.CHECKED
                filteredProducts = previousProducts.filter {
                    it.second[i].second == allVariants[i].second[selectedIndexes[i]]
                }
            }
            currentState.add(choiceState)
        }
        Logger.d(message = currentState.toString())
        return currentState
    }

    companion object {

        const val FITNESS_TAG_ID = 7

        const val SPICY_TAG_ID = 1

        const val VEG_TAG_ID_MAFIA = 6

        const val TYPE_ID_PIZZA = "pizza"
        const val TYPE_ID_SUPER_CARD = "supercard"

        const val WOK_FOR_CART_TEXT_ID_MAFIA = "+ovoshchi+"
        const val WOK_FOR_CART_TEXT_ID_SW = "-ovoshchi-"

        private const val EMPTY_PRODUCT_ID: Long = -1

        const val SOUP_BASE = "soup_base"
        const val SOUP_BOUILLON = "soup_boullion"
        const val SOUP_MEAT = "soup_meat"
        const val SOUP_TOPPING = "soup_topping"

        const val WOK_FOR_CART = "wok_for_cart"
        const val WOK_BASE = "wok_base"
        const val WOK_SAUCE = "wok_sauce"
        const val WOK_EXTRA_SAUCE = "wok_add_sauce"
        const val WOK_TOPPING = "wok_topping"
        const val WOK_MEAT = "wok_meat"

        const val WOK_BOX_ID = 267L
        const val CUTLERY_ID = 1139L

        /**
         * A null source gives an empty list; otherwise every product is copied through copy(), so
         * the result shares no product instances with the source.
         */
        fun cloneList(source: List<Product>?): List<Product> {
            if (source == null) return ArrayList()

            return ArrayList<Product>().apply {
                for (product in source) {
                    add(product.copy())
                }
            }
        }
    }
}
