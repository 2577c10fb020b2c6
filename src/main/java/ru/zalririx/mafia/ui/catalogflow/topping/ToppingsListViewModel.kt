package ru.zalririx.mafia.ui.catalogflow.topping

import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import io.reactivex.disposables.CompositeDisposable
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductComponent
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.util.Event

/**
 *  ViewModel для фрагмента выбора начинок.
 *
 * Управляет состоянием основного продукта (пиццы), а также состоянием выбранных дополнительных начинок (Toppings).
 * Обеспечивает взаимодействие с [DataLayerInterface] для получения данных о продуктах и добавления в корзину.
 */
class ToppingsListViewModel(
    private val product: Product?,
    val toppingListExtra: List<Product>?
) : ViewModel() {

    /**
     * The first component defines the limits; without one, the defaults below apply.
     */
    private val toppingType: ProductComponent.Type? = product?.productComponents?.firstOrNull()?.type

    /**
     * When the minimum and maximum topping counts are equal, or both are absent, there is no lower
     * limit (minTop is 0). Otherwise minTop is the type's minimum.
     */
    private val minTop: Int = if (toppingType?.minToppings == toppingType?.maxToppings) 0 else toppingType?.minToppings ?: 0
    private val maxTop: Int = toppingType?.maxToppings ?: MAX_PIZZA_TOPPINGS_COUNT

    private val dataLayer: DataLayerInterface
        get() = ApplicationProvider.appDic.dataLayer

    private val _productData = MutableLiveData<Product?>(product)
    /** LiveData, содержащая текущее состояние основного продукта (например, пиццы). */
    val productData: LiveData<Product?> = _productData

    private val _uiEvent = MutableLiveData<Event<UiEvent>>()
    /** LiveData, отдающая разовые события для UI (например, о достижении максимального количества начинок). */
    val uiEvent: LiveData<Event<UiEvent>> = _uiEvent

    private val disposable = CompositeDisposable()

    private var initialCount = MIN_COUNT_IN_CART
    private var productBaseCost = 0f
    private var productBaseWeight = 0f

    init {
        product?.countInCart = initialCount
        val counts = product?.toppingsCount.orEmpty()
        val countedIds = product?.toppings.orEmpty()
        val components = product?.productComponents.orEmpty()

        toppingListExtra?.forEach { topping ->
            // Saved counts follow the saved topping ids, which hold only the chosen toppings.
            topping.countInCart = counts.getOrNull(countedIds.indexOf(topping.id)) ?: 0
            // Free toppings are priced at 0, so they add no cost in plusOrMinusClicked.
            if (components.firstOrNull { it.productId == topping.id }?.type?.isFree == true) {
                topping.price = 0f
            }
        }
    }

    /** Вызывается при остановке View, очищает подписки. */
    fun onStop() {
        // clear() keeps the container usable, so subscribeOnProductUpdates can add subscriptions
        // again later.
        disposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    /**
     * Запоминает базовые цену и вес основного продукта (пиццы).
     * Для суперкарточек они берутся из самого продукта, иначе — из подписки на продукт в DataLayer.
     */
    fun subscribeOnProductUpdates() {
        if (product?.isSuperCard == true) {
            productBaseCost = product.price ?: 0f
            productBaseWeight = product.weight ?: 0f
        } else {
            product?.id?.let { id ->
                disposable.add(dataLayer.getProductById(id) { p ->
                    p?.let {
                        // A null price or weight keeps the base value already stored.
                        it.price?.let { price -> productBaseCost = price }
                        it.weight?.let { weight -> productBaseWeight = weight }
                    }
                })
            }
        }
    }

    /**
     * Обработчик нажатия на кнопку "+" у дополнительной начинки.
     * @param topping [Product] - начинка, у которой нужно увеличить количество.
     */
    fun onPlusTopping(topping: Product) {
        // A null topping list gives -1, which is treated the same as reaching the limit. The limit
        // applies to the total across all toppings, so with maxTop 5 and counts 3 and 2, "+" is
        // refused for every topping.
        val current = toppingListExtra?.sumOf { it.countInCart } ?: -1
        if (current == -1 || current == maxTop) {
            _uiEvent.value = Event(UiEvent.MaxToppingsReached(maxTop))
            return
        }
        topping.countInCart++
        plusOrMinusClicked()
    }

    /**
     * Обработчик нажатия на кнопку "-" у дополнительной начинки.
     * @param topping [Product] - начинка, у которой нужно уменьшить количество.
     */
    fun onMinusTopping(topping: Product) {
        // This limit is per topping. With minTop 0 a count of 1 can go to 0, but 0 cannot go
        // lower. With minTop 2 a count of 2 stays at 2.
        if (topping.countInCart - MIN_COUNT_IN_CART < minTop) return
        topping.countInCart--
        plusOrMinusClicked()
    }

    /** Обработчик нажатия на кнопку "-" для самого основного продукта (пиццы). */
    fun onMinusProduct() {
        // The product count never drops below MIN_COUNT_IN_CART. For example, 2 can go to 1, but 1
        // stays at 1.
        if (initialCount - MIN_COUNT_IN_CART < MIN_COUNT_IN_CART) return
        initialCount--
        product?.countInCart = initialCount
        notifyProductUpdated()
    }

    /** Обработчик нажатия на кнопку "+" для самого основного продукта (пиццы). */
    fun onPlusProduct() {
        initialCount++
        product?.countInCart = initialCount
        notifyProductUpdated()
    }

    /**
     * Добавляет текущий продукт (с выбранными начинками) в корзину.
     * @param context Контекст для обработки результата (может быть null).
     */
    fun addProductToCart(context: OnFragmentResultListener?) {
        val p = product ?: return
        dataLayer.addToCart(context, p, p.countInCart) { price ->
            StatisticService.safeReport(
                StatisticService.AddToCart(
                    StatisticProduct.create(p),
                    price!!.toUInt(),
                    StatisticService.EventSource.TOPPINGS
                )
            )
            // This runs only from the addToCart callback and restores the base price, the base
            // weight and a count of 1.
            resetProduct()
        }

    }

    /**
     * Уведомляет UI, что данные об основном продукте изменились.
     * Просто переустанавливает текущее значение в LiveData, чтобы вызвать обновление.
     */
    private fun notifyProductUpdated() {
        // The product is changed in place, so setting the same reference again is what makes
        // observers run.
        _productData.value = _productData.value
    }

    /**
     * Центральный метод для пересчета цены и веса основного продукта
     * при изменении состава или количества дополнительных начинок.
     */
    private fun plusOrMinusClicked() {
        // Totals are always rebuilt from the base values. If subscribeOnProductUpdates has not run
        // yet, those bases are 0.
        var cost = productBaseCost
        var weight = productBaseWeight
        val toppingList = toppingListExtra ?: return
        val p = product ?: return

        // The lists are rebuilt in toppingListExtra order and hold only toppings with a non-zero
        // count.
        p.toppings = mutableListOf()
        p.toppingsCount = mutableListOf()

        toppingList.forEach { topping ->
            val w = topping.weight ?: 0f
            if (topping.countInCart != 0) {
                p.toppings?.add(topping.id)
                p.toppingsCount?.add(topping.countInCart)
                // For example, a base of 500 plus a topping at 60 with count 2 gives 620.
                cost += (topping.price ?: 0f) * topping.countInCart
                weight += w * topping.countInCart.toFloat()
            }
        }

        p.price = cost
        p.weight = weight
        notifyProductUpdated()
    }

    /** Сбрасывает выбранные начинки и количество основного продукта до начальных значений. */
    private fun resetProduct() {
        toppingListExtra?.forEach { it.countInCart = 0 }
        product?.toppings = mutableListOf()
        product?.toppingsCount = mutableListOf()
        product?.price = productBaseCost
        product?.weight = productBaseWeight
        initialCount = MIN_COUNT_IN_CART
        product?.countInCart = initialCount
        notifyProductUpdated()
    }

    /**
     * Sealed-класс для представления разовых UI-событий.
     */
    sealed class UiEvent {
        /** Событие, сигнализирующее о том, что достигнуто максимальное количество начинок. */
        data class MaxToppingsReached(val max: Int) : UiEvent()
    }

    companion object FACTORY {
        const val MIN_COUNT_IN_CART = 1
        const val MAX_PIZZA_TOPPINGS_COUNT = 5
        const val ARG_PRODUCT = "arg.product"
        const val ARG_TOPPINGS_LIST_EXTRA = "arg.toppings.list.extra"

        /** Фабрика для создания [ToppingsListViewModel] с передачей аргументов из Bundle. */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Аргументы фрагмента из CreationExtras
                val args = this[DEFAULT_ARGS_KEY]
                val product = (if (args != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        args.getParcelable(ARG_PRODUCT, Product::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        args.getParcelable<Parcelable>(ARG_PRODUCT)
                    }
                } else null) as? Product
                val toppings: List<Product>? = if (args != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        args.getParcelableArrayList(ARG_TOPPINGS_LIST_EXTRA, Product::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        args.getParcelableArrayList<Product>(ARG_TOPPINGS_LIST_EXTRA)
                    }
                } else null

                ToppingsListViewModel(
                    product = product?.copy(),
                    toppingListExtra = Product.cloneList(toppings)
                )
            }
        }
    }
}
