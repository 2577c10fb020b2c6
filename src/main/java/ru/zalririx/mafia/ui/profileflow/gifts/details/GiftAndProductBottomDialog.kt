/*
 * Shows a bottom sheet with the details of one product, looked up by its id. The companion's
 * showDialog packs that id into nested argument bundles, registers the caller's result listener
 * under the request key and runs the fragment transaction. Once the superclass has built the root
 * view, bindViews caches the child views. onViewCreated then asks the view model to load the
 * product and hands it initUi as a callback. initUi fills the texts and image and shows or hides
 * each section and badge according to the product's fields.
 */
package ru.zalririx.mafia.ui.profileflow.gifts.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.imageview.ShapeableImageView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.setCornerRadius
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralBottomSheetDialogFragment

class GiftAndProductBottomDialog : GeneralBottomSheetDialogFragment() {

    /**
     * Each view stays null if the root is null or lacks that id, so every later use goes through a
     * safe call.
     */
    private var titleTv: TextView? = null
    private var productIv: ShapeableImageView? = null
    private var weightTv: TextView? = null
    private var compositionTv: TextView? = null
    private var toppingsTv: TextView? = null
    private var vegetarianTagView: ImageView? = null
    private var spicyTagView: ImageView? = null
    private var fitnessTagView: ImageView? = null
    private var newTagView: ImageView? = null
    private var offerTagView: ImageView? = null

    /**
     * The view model is scoped to this fragment and built through the factory's create().
     */
    private val viewModel: GiftAndProductViewModel by viewModels { GiftAndProductViewModel.FACTORY.create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /*
        * Берем данные с аргументов, которые передали в диалог
        * */
        arguments = getInputData()

    }

    /**
     * Binding must happen here, before onViewCreated triggers loading, because initUi writes into
     * these cached views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        bindViews(rootView)

        return rootView
    }

    private fun bindViews(root: View?) {
        titleTv = root?.findViewById(R.id.title_tv)
        productIv = root?.findViewById(R.id.product_iv)
        weightTv = root?.findViewById(R.id.weight_tv)
        compositionTv = root?.findViewById(R.id.composition_tv)
        toppingsTv = root?.findViewById(R.id.toppings_tv)
        vegetarianTagView = root?.findViewById(R.id.featureVegetarian)
        spicyTagView = root?.findViewById(R.id.featureHot)
        fitnessTagView = root?.findViewById(R.id.featureFitness)
        newTagView = root?.findViewById(R.id.featureNewMark)
        offerTagView = root?.findViewById(R.id.featureAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model decides when initUi runs and with which product, possibly null.
        viewModel.loadProduct(this::initUi)
    }

    private fun initUi(product: Product?) {

        // Rounding is applied before the null check, so the image is styled even when no product
        // arrives.
        context?.let {
            productIv?.setCornerRadius(16f.toPx(it))
        }

        if (product == null) {
            return
        }

        val composition = product.composition

        titleTv?.text = product.title
        toppingsTv?.text = context?.let { product.buildToppingsString(it) }
        val compositionString = product.getCompositionString()
        compositionTv?.text = compositionString
        // A null or empty composition hides the block; any non-empty string shows it.
        compositionTv?.visibility =
            if (compositionString?.isNotEmpty() == true) View.VISIBLE else View.GONE
        toppingsTv?.visibility =
            if (product.toppingsList?.isNotEmpty() == true) View.VISIBLE else View.GONE
        // Weight is hidden when it is null or exactly 0f, so 0.0 hides it and 250f shows it; the
        // text below is set either way.
        weightTv?.visibility =
            if (product.weight != null && product.weight != 0f) View.VISIBLE else View.GONE
        weightTv?.text = product.getFormattedWeight(context)

        Image.processLargeImage(product, productIv, false)

        // Each flag drives its own badge independently, so any combination, including none, can be
        // visible.
        vegetarianTagView?.visibility = if (product.isVegetarian) View.VISIBLE else View.GONE
        spicyTagView?.visibility = if (product.isSpicy) View.VISIBLE else View.GONE
        offerTagView?.visibility = if (product.isAction) View.VISIBLE else View.GONE
        newTagView?.visibility = if (product.isNew) View.VISIBLE else View.GONE
        fitnessTagView?.visibility = if (product.isFitness) View.VISIBLE else View.GONE

    }

    companion object {
        fun showDialog(
            resultListener: OnFragmentResultListener,
            product: Long
        ) {
            val additionalData: Bundle = putAdditionalDataInBundle(product)
            val requestKey = DIALOG_REQUEST
            val fragmentTag = FRAGMENT_TAG
            // The dialog is created through its first constructor and configured via arguments
            val dialog = GiftAndProductBottomDialog::class.constructors.firstOrNull()?.call()?.apply {
                // The product id travels nested under "input_data"; the title and message entries
                // are stored as null.
                arguments = Bundle().apply {
                    putParcelable("input_data", additionalData)
                    putString("request_key", requestKey)
                    putInt("view_id", R.layout.dialog_bottom_personal_gift_info)
                    putString("title", null)
                    putString("message", null)
                }
            }
            dialog?.cancelOnTouchOutside = true
            dialog?.cancelOnBackPressed = true
            // The listener is registered for the request key before the transaction, and the
            // returned manager is the one used to show the dialog.
            val manager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(dialog, manager, fragmentTag)
        }

        private fun putAdditionalDataInBundle(product: Long): Bundle {
            return bundleOf("arg.product_id_input" to product)
        }

        /**
         * Public so that callers can match results coming back under this key.
         */
        const val DIALOG_REQUEST = "product_modal_request"
        private const val FRAGMENT_TAG = "GiftAndProductBottomDialog"
    }
}
