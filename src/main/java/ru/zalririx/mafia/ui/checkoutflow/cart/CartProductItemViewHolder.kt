/*
 * Binds one cart product into a regular product list row, covering the title with its weight,
 * feature badges, prices, the non-deliverable flag, toppings and the add/counter button. Row taps
 * and the cart plus/minus buttons all go through the tap delegate, which is held weakly.
 * updateCount can be called on its own to refresh only the counter without a full rebind, and bind
 * finishes by calling it with the product's count in the cart.
 */
package ru.zalririx.mafia.ui.checkoutflow.cart

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemProductRegularBinding
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.catalogflow.list.ProductListAdapter
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.CartUtils

class CartProductItemViewHolder(
    private val binding: ListItemProductRegularBinding,
    tapDelegate: ProductListAdapter.TapDelegate
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The delegate is reached only through get(), which returns null once it has been collected;
     * after that, row taps do nothing and CartUtils receives a null delegate.
     */
    private val weakTapDelegate = WeakReference(tapDelegate)

    fun updateCount(count: Int) {
        binding.addCounterBtn.setCount(count)
    }

    fun bind(product: Product) {
        val ctx = binding.root.context
        // The product id label is shown only in the debug configuration.
        binding.productId.isVisible = Configuration.isDebug
        binding.productId.text = product.id.toString()
        binding.root.apply {
            setOnClickListener {
                weakTapDelegate.get()?.showProductDetails(product)
            }

            Image.processSmallImage(product, binding.image, true)

            binding.title.text =
                if (product.weight != null && product.weight!! != 0f) {
                    String.format(
                        ctx.getString(R.string.topping_title_formatter),
                        product.title?.trim(),
                        product.getFormattedWeight(ctx)
                    )
                } else {
                    product.title?.trim()
                }
            // The weight view is always hidden because any nonzero weight is already part of the
            // title.
            binding.weight.isVisible = false
            with(binding.features) {
                featureAction.isVisible = product.isAction
                featureNewMark.isVisible = product.isNew
                featureHot.isVisible = product.isSpicy
                featureVegetarian.isVisible = product.isVegetarian
                featureFitness.isVisible = product.isFitness
            }

            with(binding.addCounterBtn) {
                setMainText(if(product.isSuperCard) R.string.choose else R.string.buy)
                // The delegate is read once here, so CartUtils gets whatever get() returns at bind
                // time, possibly null.
                CartUtils.initAddToCart(
                    weakTapDelegate.get(),
                    mainBtn,
                    counterBtn?.plusBtn,
                    counterBtn?.minusBtn,
                    product,
                    StatisticService.EventSource.SHOPPING_CART
                )
            }

            val productComponents = product.productComponents

            // Prices come from the first component's cart product, falling back to the product itself
            val productForCart = if (productComponents.isNullOrEmpty()) {
                product
            } else {
                productComponents.first().productForCart ?: product
            }

            AppUtils.setPrices(productForCart, binding.price, binding.oldPrice)

            binding.nonDeliverable.isVisible = !product.isDelivery

            binding.composition.text =
                if (product.toppingsList.isNullOrEmpty()) null else product.buildToppingsString(ctx)

            updateCount(product.countInCart)
        }
    }
}
