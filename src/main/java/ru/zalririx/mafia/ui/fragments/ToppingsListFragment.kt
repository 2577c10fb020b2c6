/*
 * Shows the toppings that can be added to one product, lets the user pick toppings and a quantity,
 * and adds the result to the cart. onCreate reads the product and topping list from the arguments
 * and keeps the product's price and weight as base values. onCreateView binds the views, resets
 * the quantity and fills the list through ToppingsAdapter. The adapter calls back into
 * plusOrMinusClicked and isMaxCountReached, which rebuild the product's topping ids, counts, price
 * and weight from the base values. restartLoaders can refresh the base values from DataLayer.
 */
package ru.zalririx.mafia.ui.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.ToppingsAdapter
import ru.zalririx.mafia.db.DBSubscriberFragment
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.util.AppUtils

class ToppingsListFragment : DBSubscriberFragment(), ToppingsAdapter.Listener {
    private var toppingsListRV: RecyclerView? = null
    private var toppingsList: List<Product>? = null
    private var product: Product? = null
    private var priceWithToppingsTV: TextView? = null
    private var countInCartTV: TextView? = null
    private var minusBtn: View? = null
    private var plusBtn: View? = null
    private var addIntoCartBtn: View? = null
    private var chooseBtnTV: TextView? = null
    /**
     * Price and weight of the product without toppings, used as the starting point each time the
     * totals are rebuilt.
     */
    private var productBaseCost = 0f
    private var productBaseWeight = 0f

    private val dataLayer: DataLayer
        get() = MafiaApplication.appDic.dataLayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val savedProduct: Product? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable(PRODUCT, Product::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable(PRODUCT)
            }
            // The restored product is copied so that later changes do not touch the instance held
            // by the bundle.
            product = savedProduct?.copy()
        }
        val args = arguments
        product = if (args == null) {
            null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(PRODUCT, Product::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable(PRODUCT)
        }
        // Copying the product and cloning the topping list keep the countInCart, price and topping
        // changes made here off the objects handed in through newInstance.
        product = product?.copy()
        toppingsList = Product.cloneList(
            if (args == null) {
                null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelableArrayList(TOPPINGS_LIST_EXTRA, Product::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelableArrayList(TOPPINGS_LIST_EXTRA)
            }
        )
        productBaseCost = product?.price ?: 0f
        productBaseWeight = product?.weight ?: 0f
        // Uses the product title, or the generic toppings string when there is no product.
        setToolbarTitle(product?.title ?: context?.getString(R.string.toppings))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_toppings_list, container, false)
        bindViews(view)
        initAddToCart()
        showList()
        return view
    }

    override fun restartLoaders() {
        // Super cards are not looked up, so their base values stay as read from the arguments.
        val product = product ?: return
        if (product.isSuperCard) return
        // Only the base values are replaced, and the subscription is disposed when the fragment
        // stops.
        disposeOnStop(dataLayer.getProductById(product.id) { product: Product? ->
            product?.price?.let { productBaseCost = it }
            product?.weight?.let { productBaseWeight = it }
        })
    }

    private fun bindViews(rootView: View) {
        priceWithToppingsTV = rootView.findViewById(R.id.price)
        countInCartTV = rootView.findViewById(R.id.countInCart)
        minusBtn = rootView.findViewById(R.id.minus)
        plusBtn = rootView.findViewById(R.id.plus)
        toppingsListRV = rootView.findViewById(R.id.toppingsList)
        addIntoCartBtn = rootView.findViewById(R.id.intoTheBasket)
        chooseBtnTV = addIntoCartBtn?.findViewById(R.id.buttonText)
        minusBtn?.setOnClickListener(::onMinusTap)
        plusBtn?.setOnClickListener(::onPlusTap)
        addIntoCartBtn?.setOnClickListener(::onAddInCartTap)
    }

    private fun initAddToCart() {
        val product = product ?: return
        // Every new view starts at a quantity of 1, whatever countInCart the product held before.
        product.countInCart = MIN_COUNT_IN_CART
        countInCartTV?.text = product.countInCart.toString()
        priceWithToppingsTV?.text = AppUtils.formatPrice(product.price, context)
        chooseBtnTV?.text = getString(R.string.into_the_basket)
    }

    private fun showList() {
        val context = context ?: return
        // A null or empty component list gives null, and the limit then falls back to
        // MAX_PIZZA_TOPPINGS_COUNT.
        val productComponent = product?.productComponents?.firstOrNull()
        val productComponentType = productComponent?.type
        // A minimum is passed only when it differs from the maximum. For example, min 2 and max 5
        // gives 2, while min 3 and max 3 gives 0.
        val minSelection = if (productComponentType?.minToppings != productComponentType?.maxToppings) {
            productComponentType?.minToppings ?: 0
        } else {
            0
        }
        val maxSelection = productComponentType?.maxToppings ?: MAX_PIZZA_TOPPINGS_COUNT
        val previouslyAddedToppingCount = product?.toppingsCount ?: listOf<Int>()
        val previouslyAddedToppingIds = product?.toppings.orEmpty()
        // Saved counts are matched to toppings by the saved topping ids, and toppings not among
        // them start at 0.
        toppingsList?.forEach { pizza ->
            pizza.countInCart = previouslyAddedToppingCount.getOrNull(previouslyAddedToppingIds.indexOf(pizza.id)) ?: 0
        }
        // The fragment itself is the adapter's listener, which is how topping taps reach
        // plusOrMinusClicked and isMaxCountReached.
        val adapter = ToppingsAdapter(minSelection, maxSelection, toppingsList, this@ToppingsListFragment, product?.productComponents ?: listOf())
        toppingsListRV?.layoutManager = CustomLinearLayoutManager(context)
        toppingsListRV?.adapter = adapter
    }

    private fun onMinusTap(view: View) {
        // The current quantity is read back from the shown text, so this text has to hold a plain
        // integer, as initAddToCart and these handlers set it.
        var count = countInCartTV?.text.toString().toInt()
        if (count == MIN_COUNT_IN_CART) {
            return
        }
        count--
        countInCartTV?.text = count.toString()
        // The quantity is stored on the product, so the next cart add uses it.
        product?.countInCart = count
    }

    private fun onPlusTap(view: View) {
        var count = countInCartTV?.text.toString().toInt()
        // The cap is 99, and taps at 99 leave the count unchanged.
        if (count == MAX_COUNT_IN_CART) {
            return
        }
        count++
        countInCartTV?.text = count.toString()
        product?.countInCart = count
    }

    private fun onAddInCartTap(view: View) {
        val selectedProduct = product ?: return
        // The callback reports an AddToCart statistic whose count is the callback value as an
        // unsigned int.
        dataLayer.addToCart(this, selectedProduct, selectedProduct.countInCart) {
            StatisticService.safeReport(StatisticService.AddToCart(StatisticProduct.create(selectedProduct), it.toUInt(), StatisticService.EventSource.TOPPINGS))
        }
        // The toast is shown right after the call, without waiting for the callback.
        Toast.makeText(context, R.string.product_added, Toast.LENGTH_SHORT).show()
    }

    override fun plusOrMinusClicked(product: Product, isFree: Boolean) {
        // Price and weight are rebuilt from the base values plus every selected topping
        var price = productBaseCost
        var weight = productBaseWeight
        toppingsList ?: return
        val product = this.product ?: return
        // The lists are replaced rather than appended to, so toppings whose count dropped to 0 are
        // removed.
        product.toppings = arrayListOf()
        product.toppingsCount = arrayListOf()
        toppingsList?.forEach {
            // When isFree is set, every topping is priced at 0 and only the weight grows. A
            // topping with no price then counts with 0 instead of being skipped.
            val productPrice = if (isFree) 0f else it.price
            // Toppings with no price are left out of both the lists and the totals; a missing
            // weight counts as 0.
            productPrice ?: return@forEach
            val productWeight = it.weight ?: 0f
            if (it.countInCart == 0) {
                return@forEach
            }
            product.toppings?.add(it.id)
            product.toppingsCount?.add(it.countInCart)
            // Example: base 400 with a 50 topping at count 2 and a 30 topping at count 1 gives 400
            // + 100 + 30 = 530.
            price += productPrice * it.countInCart
            weight += productWeight * it.countInCart
        }
        // The totals are written back to the product, which onAddInCartTap then sends to the cart.
        product.price = price
        product.weight = weight
        priceWithToppingsTV?.text = AppUtils.formatPrice(price, context)
    }

    override fun isMaxCountReached(): Boolean {
        // With no topping list, the limit counts as reached.
        val ingredients = toppingsList ?: return true
        var totalToppings = 0
        for (ingredient in ingredients) {
            totalToppings += ingredient.countInCart
        }
        val productComponent = product?.productComponents?.first()
        val productComponentType = productComponent?.type
        val maxToppings = productComponentType?.maxToppings ?: MAX_PIZZA_TOPPINGS_COUNT
        // The check needs an exact match. For example, counts 2, 1 and 2 against a maximum of 5
        // give true. The limit falls back to MAX_PIZZA_TOPPINGS_COUNT the same way as in showList.
        return totalToppings == maxToppings
    }

    companion object {
        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.ToppingsListFragment"
        private const val TOPPINGS_LIST_EXTRA = "TOPPINGS_LIST_EXTRA"
        private const val PRODUCT = "PRODUCT"
        const val MAX_PIZZA_TOPPINGS_COUNT = 5
        const val MIN_COUNT_IN_CART = 1
        const val MAX_COUNT_IN_CART = 99

        /**
         * The product and topping list are bundled under the keys that onCreate reads back.
         */
        fun newInstance(
            product: Product,
            toppingsList: ArrayList<Product>
        ) = ToppingsListFragment().apply {
            arguments = bundleOf(
                TOPPINGS_LIST_EXTRA to toppingsList,
                PRODUCT to product
            )
        }
    }

}
