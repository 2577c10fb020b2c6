/*
 * Runs a three-step wok constructor. Child pages report picks of base, sauce, vegetables, meat and
 * toppings through the listener callbacks, and the fragment sets countInCart on a cloned
 * AggregatorWok. After each change, refreshSelectedToppings rebuilds the parallel toppings,
 * toppingsCount and toppingsList of the first wokForCart product and sums their cost, which
 * updateProductTotalCost shows in the price view. The host activity must implement Listener, which
 * supplies the source aggregators and the city. Adding to the cart hands the product and the
 * counter value to the data layer, then resets the components and pages to step one and reports a
 * statistic.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.ConstructorPagerAdapter
import ru.zalririx.mafia.db.AggregatorPizza
import ru.zalririx.mafia.db.AggregatorWok
import ru.zalririx.mafia.db.DBSubscriberFragment
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.enums.ConstructorType
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class ConstructorFragment : DBSubscriberFragment(), ConstructorBaseFragment.Listener,
    ConstructorToppingsFragment.Listener, ConstructorOverallFragment.Listener {

    /**
     * The host activity must implement this; onAttach throws otherwise, and the fragment reaches
     * it only through the nullable listener field.
     */
    interface Listener {
        /**
         * initComponents never edits this result directly; it works on the clone() of it.
         */
        fun provideWokComponents(): AggregatorWok?
        fun providePizzaComponents(): AggregatorPizza?
        fun provideCurrentCity(): City?

        /**
         * Вызывается из диалогового окна, если конструктор не готов к работе
         */
        fun onConstructorDismiss()
    }

    /**
     * Created in onCreate and attached to the pager in onCreateView; outside code can read it but
     * not replace it.
     */
    var adapter: ConstructorPagerAdapter? = null
        private set
    var viewPager: ViewPager? = null
        private set

    private var listener: Listener? = null
    private var type: ConstructorType? = null
    private var wokAggregator: AggregatorWok? = null
    private var step1: TextView? = null
    private var step2: TextView? = null
    private var step3: TextView? = null
    private var countInCart: TextView? = null
    private var price: TextView? = null

    /**
     * Starts true, so the fixed vegetables component is counted in the first total before the user
     * touches the toggle.
     */
    private var vegetablesSelected = true

    /**
     * Sends swipe selections to turnPage, so the step indicators follow swipes as well as taps on
     * the step labels.
     */
    private inner class OnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            turnPage(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        } else {
            // Fails as soon as the fragment is attached, rather than later at the first callback.
            throw RuntimeException("$context must implement ConstructorFragment Listener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After this, every listener?. call is a no-op, so no callback reaches a detached
        // activity.
        listener = null
    }

    private val dataLayer: DataLayer
        get() = MafiaApplication.appDic.dataLayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built on childFragmentManager, so the pages are nested inside this fragment.
        adapter = ConstructorPagerAdapter(childFragmentManager)

        // Восстановить параметры
        arguments?.let { intent ->
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above the typed lookup is used; older versions use a deprecated
                // call with a safe cast. In both cases type stays null if the argument is missing
                // or of another type.
                intent.getSerializable(TYPE, ConstructorType::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializable(TYPE) as? ConstructorType
            }
        }

        // Заголовок тулбара зависит от типа конструктора
        val title = context?.getString(if (type?.isWok() == true) R.string.compose_your_wok else R.string.compose_your_pizza)
        // A null or non-wok type gets the pizza title.
        setToolbarTitle(title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.constructor, container, false)
        // Order matters: initUi must bind the price view before initComponents writes to it, and
        // initComponents must fill wokAggregator before refreshSelectedToppings reads it. If it is
        // still null, the not-ready dialog appears.
        initUi(view)
        initComponents()
        refreshSelectedToppings()

        viewPager?.let { pager ->
            pager.adapter = adapter
            pager.addOnPageChangeListener(OnPageChangeListener())
            // Keeping every page offscreen stops pages from being destroyed and rebuilt while the
            // user switches steps.
            adapter?.let { adapter -> pager.offscreenPageLimit = adapter.count }
        }
        // The quantity counter starts at 1, which is the minimum the minus button allows.
        countInCart?.text = "1"

        return view
    }

    /* ConstructorBaseFragment.Listener section */

    override fun provideBases(): List<Product>? {
        // Returns null until initComponents has run for a WOK type.
        return wokAggregator?.wokBases
    }

    override fun provideSauces(): List<Product>? {
        return wokAggregator?.wokSauces
    }

    override fun provideProductForCart(): Product? {
        // The first wokForCart element is the product that collects all selections.
        return wokAggregator?.wokForCart?.get(0)
    }

    override fun restartLoaders() {}

    /**
     * For WOK only the chosen base is marked; other types go to refreshSelectedSoupBase, which
     * does nothing. The total is then recomputed and shown.
     */
    override fun selectBase(id: Long) {
        if (type == ConstructorType.WOK) {
            refreshSelectedWok(id, null)
        } else {
            refreshSelectedSoupBase()
        }
        updateProductTotalCost(refreshSelectedToppings())
        printProductForCart()
    }

    /**
     * Passing null as the base id leaves the base selection untouched while the sauce list is
     * re-marked.
     */
    override fun selectSauce(id: Long) {
        if (type == ConstructorType.WOK) {
            refreshSelectedWok(null, id)
        } else {
            refreshSelectedSoupBase()
        }
        updateProductTotalCost(refreshSelectedToppings())
        printProductForCart()
    }

    override fun selectVegetables(selected: Boolean) {
        // Only the flag changes here; the vegetables item is added or left out when
        // refreshSelectedToppings rebuilds the lists.
        vegetablesSelected = selected
        updateProductTotalCost(refreshSelectedToppings())
        printProductForCart()
    }

    /* ConstructorBaseFragment.Listener section */

    /* ConstructorToppingsFragment.Listener section */

    override fun provideCurrentCity(): City? {
        return listener?.provideCurrentCity()
    }

    override fun provideMeatFish(): List<Product>? {
        return wokAggregator?.wokMeat
    }

    override fun provideToppings(): List<Product>? {
        return wokAggregator?.wokToppings
    }

    /**
     * Copies the count from the passed product onto each equal entry in wokMeat and recomputes the
     * total once per match. With no match nothing changes and the price is not refreshed.
     */
    override fun addMeatFish(product: Product) {
        wokAggregator?.let {
            for (model in it.wokMeat) {
                if (model == product) {
                    model.countInCart = product.countInCart
                    updateProductTotalCost(refreshSelectedToppings())
                }
            }
        }
    }

    /**
     * Same as addMeatFish, but matches against wokToppings.
     */
    override fun addTopping(product: Product) {
        wokAggregator?.let {
            for (model in it.wokToppings) {
                if (model == product) {
                    model.countInCart = product.countInCart
                    updateProductTotalCost(refreshSelectedToppings())
                }
            }
        }
    }

    /* ConstructorToppingsFragment.Listener section */

    private fun initUi(root: View) {
        // These two variables are reused by each labelled run block below; the blocks only group
        // the view setup.
        var textView: TextView?
        var view: View?
        step1 = root.findViewById(R.id.step1)
        step2 = root.findViewById(R.id.step2)
        step3 = root.findViewById(R.id.step3)

        step1?.setOnClickListener {
            turnPage(0)
        }
        step2?.setOnClickListener {
            turnPage(1)
        }
        step3?.setOnClickListener {
            turnPage(2)
        }

        viewPager = root.findViewById(R.id.constructorPager)

        countInCart = root.findViewById(R.id.countInCart)
        price = root.findViewById(R.id.price)

        image@ run {
            view = root.findViewById(R.id.minus)
            view?.setOnClickListener {
                // Reads the shown text as the count and lowers it but never below 1: 3 becomes 2,
                // and 1 stays 1.
                var value = countInCart?.text.toString().toInt()
                if (value != 1) {
                    value--
                }
                countInCart?.text = value.toString()
            }
        }

        image@ run {
            view = root.findViewById(R.id.plus)
            view?.setOnClickListener {
                var value = countInCart?.text.toString().toInt()
                // There is no upper bound on the count.
                value++
                countInCart?.text = value.toString()
            }
        }

        button@ run {
            view = root.findViewById(R.id.intoTheBasket)
            textView = view?.findViewById(R.id.buttonText)
            textView?.text = getString(R.string.into_the_basket)
            view?.setOnClickListener {
                // The quantity is read from the label at click time, so it is whatever the plus
                // and minus buttons last set.
                val count = countInCart?.text.toString().toInt()
                addToCart(count)
            }
        }
    }

    /**
     * Returns silently when detached. Otherwise it moves the pager and styles the labels: the
     * current step gets a yellow background and black text, and the others get black backgrounds
     * and yellow text. For example, index 1 lights only step2.
     */
    fun turnPage(pageIndex: Int) {
        val context = context

        if (context == null) {
            return
        }

        viewPager?.currentItem = pageIndex

        val black = ContextCompat.getColor(context, R.color.colorBlack)
        val yellow = ContextCompat.getColor(context, R.color.colorYellow254)

        step1?.setBackgroundResource(if (pageIndex == 0) R.drawable.constructor_step_1_yellow else R.drawable.constructor_step_1_black)
        step2?.setBackgroundResource(if (pageIndex == 1) R.drawable.constructor_step_2_yellow else R.drawable.constructor_step_2_black)
        step3?.setBackgroundResource(if (pageIndex == 2) R.drawable.constructor_step_3_yellow else R.drawable.constructor_step_3_black)

        step1?.setTextColor(if (pageIndex == 0) black else yellow)
        step2?.setTextColor(if (pageIndex == 1) black else yellow)
        step3?.setTextColor(if (pageIndex == 2) black else yellow)
    }

    /**
     * Acts only for the WOK type. It clones the host's aggregator and preselects the first base
     * and first sauce with count 1, then shows the base cost. addToCart calls it again to start a
     * fresh wok.
     */
    fun initComponents() {
        if (type == ConstructorType.WOK) {
            wokAggregator = listener?.provideWokComponents()?.clone()
            wokAggregator?.wokBases?.get(0)?.countInCart = 1
            wokAggregator?.wokSauces?.get(0)?.countInCart = 1
            updateProductTotalCost(wokAggregator?.wokForCart?.get(0)?.constructorBaseCost ?: 0f)
        }
    }

    /**
     * Radio-style marking: the matching id gets count 1 and every other entry gets 0. A null id
     * leaves that list as it was.
     */
    private fun refreshSelectedWok(selectedBaseId: Long?, selectedSauceId: Long?) {
        wokAggregator?.let {
            if (selectedBaseId != null) {
                for (model in it.wokBases) {
                    model.countInCart = if (model.id != selectedBaseId) 0 else 1
                }
            }
            if (selectedSauceId != null) {
                for (model in it.wokSauces) {
                    model.countInCart = if (model.id != selectedSauceId) 0 else 1
                }
            }
        }
    }

    /**
     * If the cart product or its constructorBaseCost is missing, it logs, shows the not-ready
     * dialog and returns 0. Pressing OK there calls onConstructorDismiss. Otherwise it clears the
     * three lists and refills them in order: bases, sauces, vegetables, meat, toppings, extra
     * sauces. constructorBaseCost is used here only as this readiness check and is not added to
     * the returned total.
     */
    fun refreshSelectedToppings(): Float {
        var totalCost = 0f
        val baseCost = wokAggregator?.wokForCart?.get(0)?.constructorBaseCost
        if (baseCost == null) {
            Logger.e(message = "in refreshSelectedToppings productForCart or baseCost is null")
            MaterialAlertDialogBuilder(requireContext()).setMessage(R.string.not_ready)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    listener?.onConstructorDismiss()
                }.show()
            return totalCost
        }
        wokAggregator?.wokForCart?.get(0)?.also {
            it.toppings = ArrayList()
            it.toppingsCount = ArrayList()
            it.toppingsList = ArrayList()
            if (type == ConstructorType.WOK) {
                totalCost += refreshSelectedToppingsLocal(wokAggregator?.wokBases)
                totalCost += refreshSelectedToppingsLocal(wokAggregator?.wokSauces)
                if (vegetablesSelected) {
                    // Vegetables are a fixed Product built in place rather than taken from the
                    // aggregator, and they are added only while the toggle is on.
                    totalCost += refreshSelectedToppingsLocal(listOf(Product(430, 0, 1)))
                }
                totalCost += refreshSelectedToppingsLocal(wokAggregator?.wokMeat)
                totalCost += refreshSelectedToppingsLocal(wokAggregator?.wokToppings)
                totalCost += refreshSelectedToppingsLocal(wokAggregator?.wokExtraSauces)
            }

            // Убираем из списка компоненты с нулевым количеством
            it.toppingsList!!.iterator().also { iterator ->
                while (iterator.hasNext()) {
                    if (iterator.next().countInCart == 0) iterator.remove()
                }
            }
            // The summed cost is stored on the cart product as well as returned to the caller.
            it.price = totalCost
        }

        return totalCost
    }

    private fun refreshSelectedSoupBase() {

    }

    /**
     * For each component with a nonzero count, it appends the id, count and model to the three
     * parallel lists and adds price times count. For example, a price of 50 with count 2 adds 100;
     * a null price adds 0. It returns 0 when the list or wokForCart is null.
     */
    private fun refreshSelectedToppingsLocal(components: List<Product>?): Float {
        var totalCost = 0f
        components?.let { list ->
            wokAggregator?.wokForCart?.let {
                for (model in list) {
                    if (model.countInCart != 0) {
                        it[0].toppings?.add(model.id)
                        it[0].toppingsCount?.add(model.countInCart)
                        it[0].toppingsList?.add(model)
                        totalCost += model.price?.times(model.countInCart) ?: 0f
                    }
                }
            }
        }

        return totalCost
    }

    private fun updateProductTotalCost(productCost: Float) {
        // Не обновляем цену, если контекст фрагмента пуст.
        if (context == null) return

        val productCostFormatted = "${requireContext().getString(R.string.total_2)} ${AppUtils.formatPrice(productCost, context)}"
        // The view update is posted through Dispatching.mainAsync, so it may run after this method
        // returns.
        Dispatching.mainAsync { price?.text = productCostFormatted }
    }

    private fun addToCart(count: Int) {
        // getOrNull makes a missing cart product a silent no-op instead of an exception.
        val product = wokAggregator?.wokForCart?.getOrNull(0) ?: return
        // The callback receives a sum. UI reset is posted to the main thread: a fresh clone, a
        // recomputed total, reset pages, and a return to step one.
        dataLayer.addToCart(this, product, count) { sum ->
            Dispatching.mainAsync {
                initComponents()
                refreshSelectedToppings()
                adapter?.resetPagesState(viewPager)
                turnPage(0)
            }

            // The statistic is reported with the product and the sum from the callback, tagged
            // with the constructor as the event source.
            StatisticService.safeReport(StatisticService.AddToCart(
                StatisticProduct.create(product),
                sum.toUInt(),
                StatisticService.EventSource.CONSTRUCTOR, null)
            )
        }
    }

    /**
     * Вывод в лог того что сейчас готовится, каждый шаг.
     */
    private fun printProductForCart() {
        // Logs each id with its count by index, relying on toppings and toppingsCount being filled
        // in step by refreshSelectedToppingsLocal.
        val productForCart = wokAggregator?.wokForCart?.get(0) ?: return
        if (productForCart.toppings != null && productForCart.toppingsCount != null) {
            for (i in productForCart.toppings!!.indices) {
                Logger.d(message = "wokComponentId: ${productForCart.toppings!![i]}, wokComponentCount: ${productForCart.toppingsCount!![i]}")
            }
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the type, and onCreate, which reads it.
         */
        private const val TYPE = "TYPE"

        // Ключи класса фрагмента
        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.ConstructorFragment"
        const val LOG_TAG = "ConstructorFragment"

        /**
         * Создаёт фрагмент конструктора заданного типа.
         *
         * @param type тип конструктора
         */
        fun newInstance(type: ConstructorType): ConstructorFragment {
            // The type is passed as fragment arguments, so it is available again when the fragment
            // is recreated.
            val fragment = ConstructorFragment()
            val arguments = Bundle()
            arguments.putSerializable(TYPE, type)
            fragment.arguments = arguments
            return fragment
        }
    }
}
