/*
 * Shows the products of one menu category, taken from a menu map that the host activity supplies
 * through Listener. onAttach requires the host to implement Listener, onCreate reads the category
 * id from the arguments, and initUi builds the adapter and submits that category's list.
 * Afterwards refreshContent resubmits the list whenever a productListUpdate notification arrives
 * between onStart and onStop. Each cart content emission while the fragment is started calls
 * updateVisible, so visible rows get the cart-count update.
 */
package ru.zalririx.mafia.ui.catalogflow.list

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentProductListBinding
import ru.zalririx.mafia.extensions.updateVisible
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.CustomDivider
import ru.zalririx.mafia.ui.debugview.Debug
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.ViewBindingDelegate

class ProductListFragment:
    BaseAppFragment(R.layout.fragment_product_list),
    NotificationCenter.NotificationCenterDelegate
{
    companion object {
        private const val MENU_CATEGORY_ID = "menuCategoryId"
        /**
         * The id is stored in the arguments so onCreate can read it back.
         */
        fun newInstance(menuCategoryId: Long) = ProductListFragment().apply {
            arguments = Bundle().apply { putLong(MENU_CATEGORY_ID, menuCategoryId) }
        }
    }

    protected fun finalize() {
        Logger.d("finalize", "ProductsPageFragment called")
    }

    private val binding : FragmentProductListBinding by ViewBindingDelegate(this, FragmentProductListBinding::class)

    private var listener: Listener? = null

    interface Listener {
        fun provideFullMenu(): HashMap<Long, List<Product>>?
    }

    var menuCategoryId : Long? = null

    override fun initUi() {
        val productPageRv = binding.productPageRv
        (productPageRv.itemAnimator as? SimpleItemAnimator)?.let { it.supportsChangeAnimations = false }
        productPageRv.layoutManager = LinearLayoutManager(context)

        // With no listener no adapter is installed, and refreshContent then finds no
        // ProductListAdapter and does nothing.
        listener?.let {
            val adapter = ProductListAdapter(menuCategoryId, object: ProductListAdapter.TapDelegate {
                override fun showProductDetails(product: Product) {
                    if(Configuration.isDebug && Debug.modalPresentation) {
                        // В отладочном режиме с включенным модальным представлением
                        // показываем детали в модальном окне.
                        router.showDialog(Screens.ProductDetailsSheetFlow(
                            listOf(Screens.ProductDetails(product))))
                    }else {
                        // По умолчанию детали товара показываем на полный экран.
                        router.push(Screens.ProductDetails(product))
                    }
                }
            })
            // A category absent from the map gives null, which submitList treats as an empty list.
            adapter.submitList(it.provideFullMenu()?.get(adapter.menuCategoryId!!))
            productPageRv.adapter = adapter
        }
        val spaceBetweenItemsSize = resources.getDimension(R.dimen.dp_154).toInt()
        // Without a context no divider is added.
        val itemDivider = context?.let { CustomDivider(it, spaceBetweenItemsSize) }
        itemDivider?.let { productPageRv.addItemDecoration(it) }
        refreshContent()
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with removal in onStop, so list updates are received only while
        // started.
        NotificationCenter.addObserver(this, NotificationCenter.productListUpdate)
    }

    override fun onStop() {
        NotificationCenter.removeObserver(this, NotificationCenter.productListUpdate)
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host that is not a Listener fails at once with a RuntimeException.
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ProductsPageFragment Listener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    internal fun updateVisible() {
        binding.productPageRv.apply {
            // Passes the adapter's cart-count key to the list's updateVisible extension.
            updateVisible(ProductListAdapter.ARG_COUNT_IN_CART)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Идентификатор категории берем из аргументов фрагмента.
        arguments?.let {
            // getLong returns 0 when the key is missing; with no arguments at all menuCategoryId
            // stays null and no cart collection starts.
            menuCategoryId = it.getLong(MENU_CATEGORY_ID)
            Logger.v(message = "onCreate. menuCategoryId=$menuCategoryId")
            lifecycleScope.launch {
                // repeatOnLifecycle cancels the collection below STARTED and restarts it on the
                // next start, and collectLatest cancels an unfinished handler when a new cart
                // value arrives.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    ApplicationProvider.appDic.shoppingCart.currentCartContent.collectLatest { updateVisible() }
                }
            }
        }
    }

    fun refreshContent() {
        try {
            (binding.productPageRv.adapter as? ProductListAdapter)?.apply {
                // The lookup uses the fragment's current id, so a null id or an unknown category
                // submits null and clears the list.
                val list = listener?.provideFullMenu()?.get(this@ProductListFragment.menuCategoryId)
                submitList(list)
            }
        } catch (e: Exception) {

        }
    }

    override fun didReceiveNotification(id: Int, userInfo: Any?) {
        if (id == NotificationCenter.productListUpdate) {
            refreshContent()
        }
    }
}
