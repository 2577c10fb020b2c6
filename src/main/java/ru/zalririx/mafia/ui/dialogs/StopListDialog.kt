/*
 * Shows a dialog listing stopped products and hands the caller a result describing them. The
 * companion's showDialogForResult packs the stopped products and the full category list into a
 * nested bundle under "input_data", adds the request key, layout, title and message, registers the
 * result listener under that key and runs the transaction. When the dialog is created, onCreate
 * reads both lists back and immediately builds the output bundle through setOutput. The output is
 * the category index of the first product plus the ids of all stopped products. customize then
 * shows the stopped products in a RecyclerView.
 */
package ru.zalririx.mafia.ui.dialogs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.StopListAdapter
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.commonviews.OnFragmentResultListener
import ru.zalririx.mafia.ui.fragments.ProductsFragment
import ru.zalririx.mafia.util.Logger

class StopListDialog : GeneralDialogV2() {
    /**
     * All three fields stay null until onCreate finds a stopped-products list in the input data;
     * stoppedProductsIds is always derived from stoppedProducts.
     */
    private var fullCategoriesList: ArrayList<MenuCategory>? = null
    private var stoppedProductsIds: List<Int>? = null
    private var stoppedProducts: ArrayList<Product>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve input values
        getInputData()?.let {
            // The typed getParcelableArrayList is used only on API 33 and above, with the untyped
            // form below that. A missing list exits the let through return@let, so no fields are
            // set and no output is produced.
            stoppedProducts = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList(STOPPED_PRODUCTS_INPUT, Product::class.java)
            } else {
                it.getParcelableArrayList(STOPPED_PRODUCTS_INPUT)
            } ?: return@let
            stoppedProductsIds = stoppedProducts?.map { it.id}
            // The categories come from the same input bundle and may be null, in which case
            // setOutput returns without producing a result.
            fullCategoriesList = getInputData()?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableArrayList(FULL_CATEGORIES_LIST, MenuCategory::class.java)
                } else {
                    it.getParcelableArrayList(FULL_CATEGORIES_LIST)
                }
            }
            // The result is set here at creation, before any button is pressed, so it reflects the
            // list exactly as it was passed in.
            setOutput(stoppedProducts)
        }
    }

    override fun customize(rootView: View?) {
        // Nothing is bound if the layout has no stoppedProductsList view, and the adapter may
        // receive null when the input had no stopped list.
        rootView?.findViewById<RecyclerView?>(R.id.stoppedProductsList)?.let() { recyclerView ->
            recyclerView.layoutManager = CustomLinearLayoutManager(requireContext())
            recyclerView.adapter = StopListAdapter(stoppedProducts)

        }
    }

    /**
     * Returns with no output when either list is null or the stopped list is empty. Only the first
     * product decides the category: if it is a pizza topping, its menuCategoryId is overwritten
     * with MenuCategory.pizzaMenuId in this dialog's copy, so the index is looked up for the pizza
     * menu instead of the topping's own category.
     */
    private fun setOutput(stoppedProducts: ArrayList<Product>?) {
        if (stoppedProducts == null || fullCategoriesList == null) {
            return
        }
        val isPizzaCategory = stoppedProducts.getOrNull(0)?.isPizzaTopping ?: return
        if (isPizzaCategory) {
            stoppedProducts.getOrNull(0)?.menuCategoryId = MenuCategory.pizzaMenuId
        }
        Logger.d(message = "replaced ${stoppedProducts[0].textId}")

        // putIntegerArrayList needs an ArrayList, so the ids are copied into one, and an empty
        // list is used when no ids were derived.
        val visibleStoppedProductsIds = ArrayList(stoppedProductsIds ?: listOf())
        val output = Bundle().apply {
            // MENU_ID carries the value getCategoryIndex returns for the first product's category
            // id within the full list, not the id itself.
            putInt(MENU_ID, ProductsFragment.getCategoryIndex(stoppedProducts[0].menuCategoryId, fullCategoriesList))
            putIntegerArrayList(STOPPED_PRODUCTS_OUTPUT, visibleStoppedProductsIds)
        }
        setOutputUserData(output)
    }

    companion object {
        private const val FRAGMENT_TAG = "StopListDialog"

        /**
         * These three keys are public so the result listener can read the request and output; the
         * input keys stay private to the bundle passed between the companion and onCreate.
         */
        const val STOP_DIALOG_REQUEST = "stop_dialog_request"
        const val STOPPED_PRODUCTS_OUTPUT = "stopped_products_output"
        const val MENU_ID = "menu_id"
        private const val STOPPED_PRODUCTS_INPUT = "stopped_products_input"
        private const val FULL_CATEGORIES_LIST = "full_categories_list"

        /**
         * Uses the default request key and layout, no title or message, and the two default
         * buttons from getDefaultActions.
         */
        fun showDialogForResult(
            context: Context,
            resultListener: OnFragmentResultListener,
            stoppedProducts: List<Product>,
            fullCategoriesList: List<MenuCategory>,
        ) {
            showDialogForResult(
                resultListener = resultListener,
                stoppedProducts = stoppedProducts,
                fullCategoriesList = fullCategoriesList,
                actions = getDefaultActions(context)
            )
        }

        fun showDialogForResult(
            requestKey: String = STOP_DIALOG_REQUEST,
            resultListener: OnFragmentResultListener,
            @LayoutRes viewId: Int? = R.layout.dialog_stop_list,
            title: String? = null,
            message: String? = null,
            stoppedProducts: List<Product>,
            fullCategoriesList: List<MenuCategory>,
            actions: List<DialogAction>,
        ) {
            val additionalData = putAdditionalDataInBundle(stoppedProducts, fullCategoriesList)
            // Instantiated through the first constructor found by reflection
            val dialog = StopListDialog::class.constructors.firstOrNull()?.call()?.apply {
                arguments = Bundle().also {
                    it.putParcelable("input_data", additionalData)
                    it.putString("request_key", requestKey)
                    // The view id is stored only when one is given, so passing null leaves
                    // "view_id" absent from the arguments.
                    viewId?.let { viewId -> it.putInt("view_id", viewId) }
                    it.putString("title", title)
                    it.putString("message", message)
                }
                setDialogActions(actions)
            }

            // The listener is registered under the same request key stored in the arguments, so
            // results sent with that key reach it.
            val fragmentManager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(dialog, fragmentManager, FRAGMENT_TAG)
        }

        /**
         * Two outlined buttons: a negative "change" action and a positive "remove products"
         * action.
         */
        private fun getDefaultActions(
            context: Context
        ): List<DialogAction> = listOf(
            DialogAction(
                title = context.getString(R.string.change),
                role = DialogAction.ButtonRole.NEGATIVE,
                customStyleId = R.style.ThemeOverlay_App_Dialog_Button_Outlined
            ),
            DialogAction(
                title = context.getString(R.string.remove_products),
                role = DialogAction.ButtonRole.POSITIVE,
                customStyleId = R.style.ThemeOverlay_App_Dialog_Button_Outlined
            )
        )

        private fun putAdditionalDataInBundle(
            stoppedProducts: List<Product>,
            fullCategoriesList: List<MenuCategory>,
        ): Bundle {
            return Bundle().also {
                // Both lists are copied into ArrayList instances, since the caller may pass any
                // List, for example a list made with listOf.
                it.putParcelableArrayList(STOPPED_PRODUCTS_INPUT, ArrayList(stoppedProducts))
                it.putParcelableArrayList(FULL_CATEGORIES_LIST, ArrayList(fullCategoriesList))
            }
        }
    }
}
