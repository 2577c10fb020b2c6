/*
 * Shows one product's details and keeps them in step with a view model. While the fragment is
 * started, it collects the view model's event and state flows and writes the product's fields to
 * the views. For products with isSuperCard set, it builds one segmented control per variant group.
 * Each variant button sends its group and variant position to the view model, which returns a
 * table of selection states that the fragment applies to every button. A ProductSelectionChanged
 * event then redraws the fields that depend on the variant.
 */
package ru.zalririx.mafia.ui.catalogflow.productdetail

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentProductBinding
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.views.SegmentedControl
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.ViewBindingDelegate

class ProductDetailFragment : BaseAppFragment(R.layout.fragment_product) {
    private val binding: FragmentProductBinding by ViewBindingDelegate(this, FragmentProductBinding::class)
    private val viewModel: ProductDetailsViewModel by viewModels { ProductDetailsViewModel.FACTORY.create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection stops when the fragment falls below STARTED and restarts from scratch
            // when it is started again, so no view is touched while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow runs in its own child coroutine, so a slow event handler does not hold
                // up state updates.
                launch { viewModel.uiEvent.collect(::handleUiEvent) }
                launch { viewModel.uiState.collect(::handleUiState) }
            }
        }
    }

    override fun initUi() {
        super.initUi()

        binding.toppings.setOnClickListener { viewModel.goToToppings() }
        binding.bottom.counterBtn.minusBtnOnClickListener = { viewModel.onMinusProduct() }
        binding.bottom.counterBtn.plusBtnOnClickListener = { viewModel.onPlusProduct() }

        binding.bottom.intoTheBasket.mainBtn.apply {
            text = getString(R.string.into_the_basket)
            setOnClickListener { viewModel.addToCart() }
        }

        viewModel.setInitialCount()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    private fun handleUiEvent(event: ProductDetailsViewModel.UiEvent) {
        // Event types without a branch here fall to else and are ignored.
        when (event) {
            is ProductDetailsViewModel.UiEvent.ProductCountChanged ->
                binding.bottom.counterBtn.count = event.count
            ProductDetailsViewModel.UiEvent.AddedToCart ->
                Toast.makeText(context, R.string.product_added, Toast.LENGTH_SHORT).show()
            is ProductDetailsViewModel.UiEvent.ProductSelectionChanged ->
                updateProduct(event.product)
            is ProductDetailsViewModel.UiEvent.LoadedToppings ->
                binding.toppings.isVisible = !event.empty
            is ProductDetailsViewModel.UiEvent.NavigateToToppings ->
                router.push(Screens.Toppings(event.product, event.toppings))
            else -> Unit
        }
    }

    private fun handleUiState(state: ProductDetailsViewModel.UiState) {
        when (state) {
            is ProductDetailsViewModel.UiState.ProductLoaded -> {
                // A loaded state with no product leaves every view as it was.
                val product = state.product ?: return
                setFragmentTitle(product.title ?: "")
                binding.bottom.price.text = AppUtils.formatPrice(product.price, product.toppingsPrice, context)
                Image.processLargeImage(product, binding.image, true)
                binding.toppings.isVisible = !product.toppingsList.isNullOrEmpty()
                binding.weight.apply {
                    // Weight is hidden when it is null and also when it is exactly 0f, but its
                    // text is still set below.
                    isVisible = product.weight.let { it != null && it != 0f }
                }
                binding.weight.text = product.getFormattedWeight(context)
                // An empty composition skips processing, so the composition view keeps its earlier
                // content. updateProduct processes it without this check.
                if (!product.composition.isNullOrEmpty()) {
                    AppUtils.processComposition(product, binding.composition)
                }
                binding.productId.text = product.id.toString()
                // The product id view only shows in debug configurations.
                binding.productId.isVisible = Configuration.isDebug

                if (product.isSuperCard) {
                    binding.segmentedControlContainer.isVisible = true
                    setupSegmentedControlContainer(product, binding.segmentedControlContainer)
                } else {
                    binding.segmentedControlContainer.isVisible = false
                }
            }
            else -> Unit
        }
    }

    /**
     * The index tag on each control and the index tag on each button together make the (group,
     * variant) coordinates read back in onChangeProductSelection. The container is emptied first
     * so a repeated ProductLoaded state does not stack duplicate controls.
     */
    private fun setupSegmentedControlContainer(product: Product, segmentedContainer: LinearLayout?) {
        segmentedContainer ?: return
        context ?: return
        segmentedContainer.removeAllViews()
        product.allVariants.forEachIndexed { index, (_, labelVariants) ->
            val segmentedControl = SegmentedControl(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1F)
                isSingleSelection = true
                isSelectionRequired = true
                tag = index
            }

            fillSegmentedControlWithButtons(segmentedControl, labelVariants)
            segmentedContainer.addView(segmentedControl)
        }

        // A null button passes null for both indices, so the view model supplies the starting
        // states with no click behind them.
        onChangeProductSelection(null)
    }

    /**
     * For example, the third button in the second control has tags 1 and 2, so this calls
     * selectNewProduct(1, 2). The returned states are read as newVariants[control tag][button
     * position].
     */
    private fun onChangeProductSelection(button: View?) {
        val selectedCategoryIndex = ((button?.parent as? SegmentedControl)?.tag as? Int)
        val selectedVariantIndex = (button?.tag as? Int)
        val newVariants = viewModel.selectNewProduct(selectedCategoryIndex, selectedVariantIndex)

        // Apply the returned selection states to every segment button
        binding.segmentedControlContainer.forEach {
            val control = it as? SegmentedControl ?: return@forEach
            val buttons = control.children
                .mapNotNull { view -> view as? MaterialButton }
                .toList()

            // Clearing first means a button that gets no state below ends up unchecked but keeps
            // its enabled flag.
            control.clearChecked()
            buttons.indices.forEach { index ->
                val btn = buttons.getOrNull(index)

                // This return@forEach leaves only the inner lambda, so a control without an Int
                // tag skips each of its buttons. A missing row or column gives null and falls to
                // else.
                val newState = newVariants?.getOrNull(control.tag as? Int ?: return@forEach)
                    ?.getOrNull(index)
                when (newState) {
                    Product.SelectableState.UNCHECKED -> {
                        btn?.isEnabled = true
                        btn?.isChecked = false
                    }
                    Product.SelectableState.DISABLED -> {
                        btn?.isEnabled = false
                        btn?.isChecked = false
                    }
                    Product.SelectableState.CHECKED -> {
                        btn?.isEnabled = true
                        btn?.isChecked = true
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun fillSegmentedControlWithButtons(segmentedControl: SegmentedControl?, params: List<String>) {
        segmentedControl ?: return
        val context = context ?: return

        params.indices.forEach { i ->
            createSegment(context, params[i]).apply {
                tag = i
                segmentedControl.addView(this)
                // Set on every pass, this ends equal to the number of labels. For three labels it
                // is 3, and each weight-1 button takes a third of the width.
                segmentedControl.weightSum = params.size.toFloat()
                setOnClickListener { onChangeProductSelection(this) }
            }
        }
    }

    private fun createSegment(context: Context, text: String) = MaterialButton(
            context, null,
            com.google.android.material.R.attr.materialButtonOutlinedStyle
    ).apply {
        // Zero width with weight 1 lets the LinearLayout split its width among the buttons by
        // weight.
        layoutParams = LinearLayout.LayoutParams(0, MATCH_PARENT, 1F)
        this.text = text
        setPadding(0, 0, 0, 0)
        gravity = Gravity.CENTER
    }

    /**
     * Refreshes only the fields that vary by variant. The title, the toppings visibility and the
     * segmented controls stay as they are.
     */
    private fun updateProduct(product: Product) {
        binding.productId.text = product.id.toString()
        binding.weight.apply {
            isVisible = product.weight.let { it != null && it != 0f }
        }
        binding.weight.text = product.getFormattedWeight(context)
        binding.bottom.price.text = AppUtils.formatPrice(product.price, product.toppingsPrice, context)
        Image.processLargeImage(product, binding.image, true)
        AppUtils.processComposition(product, binding.composition)
    }

    companion object {
        fun newInstance(product: Product?): ProductDetailFragment = ProductDetailFragment().apply {
            // The product is stored under the "arg.product" key. bundleOf throws for value types a
            // Bundle cannot hold.
            arguments = bundleOf("arg.product" to product)
        }
    }
}
