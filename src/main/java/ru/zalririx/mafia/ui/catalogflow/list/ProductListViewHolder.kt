/*
 * Fills one regular product row of a catalogue list from a Product and routes its taps back to the
 * adapter's TapDelegate. bind sets text, images, feature badges, prices and button behaviour, then
 * calls updateCount, which reads the shared shopping cart to show how many of the product are
 * already added. The delegate is held weakly, so the row does not keep it alive.
 */
package ru.zalririx.mafia.ui.catalogflow.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemProductRegularBinding
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.CartUtils

class ProductListViewHolder(
    private val binding: ListItemProductRegularBinding,
    tapDelegate: ProductListAdapter.TapDelegate
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * If the delegate has been collected, get() returns null and taps become no-ops instead of
     * failing.
     */
    private val weakTapDelegate: WeakReference<ProductListAdapter.TapDelegate> = WeakReference(tapDelegate)

    fun bind(product: Product) {
        val context: Context = binding.root.context

        // The raw product id is shown only in debug configuration.
        binding.productId.visibility = if (Configuration.isDebug) View.VISIBLE else View.GONE
        binding.productId.text = product.id.toString()

        binding.root.setOnClickListener { weakTapDelegate.get()?.showProductDetails(product) }

        Image.processSmallImage(product, binding.image, true)

        // The weight is folded into the title only when it is set and non-zero; with weight null
        // or 0f, only the trimmed title is shown.
        binding.title.text = if (product.weight != null && product.weight != 0f)
            String.format(
                context.getString(R.string.topping_title_formatter),
                product.title?.trim(),
                product.getFormattedWeight(context)
            )
        else
            product.title?.trim()

        // Always hidden, since any weight already appears in the title.
        binding.weight.visibility = View.GONE

        binding.features.featureAction.visibility =      if (product.isAction)       View.VISIBLE else View.GONE
        binding.features.featureNewMark.visibility =     if (product.isNew)          View.VISIBLE else View.GONE
        binding.features.featureHot.visibility =         if (product.isSpicy)        View.VISIBLE else View.GONE
        binding.features.featureVegetarian.visibility =  if (product.isVegetarian)   View.VISIBLE else View.GONE
        binding.features.featureFitness.visibility =     if (product.isFitness)      View.VISIBLE else View.GONE

        binding.addCounterBtn.setMainText(if (product.isSuperCard) R.string.choose else R.string.buy)
        // Prices come from the first component's cart product when there is one
        AppUtils.setPrices(
            product.productComponents?.firstOrNull()?.productForCart ?: product,
            binding.price, binding.oldPrice
        )
        binding.nonDeliverable.visibility = if (!product.isDelivery) View.VISIBLE else View.GONE
        // Super-card products open the details screen from the main button instead of wiring
        // add-to-cart and counter controls.
        if (product.isSuperCard) {
            binding.addCounterBtn.setMainOnClickListener { weakTapDelegate.get()?.showProductDetails(product) }
        } else {
            CartUtils.initAddToCart(
                weakTapDelegate.get(),
                binding.addCounterBtn.mainBtn,
                binding.addCounterBtn.counterBtn?.plusBtn,
                binding.addCounterBtn.counterBtn?.minusBtn,
                product,
                StatisticService.EventSource.CATALOGUE
            )
        }
        // Runs last, so the counter reflects the cart after the listeners are in place.
        updateCount(product.id)
    }

    /**
     * Looks up the product by id in the current cart content; `!!` throws if that value is null.
     * If the product is absent from the cart, the count shown is 0.
     */
    fun updateCount(productId: Long) {
        val product = ApplicationProvider.appDic.shoppingCart.currentCartContent.value!!.firstOrNull { it.id == productId }
        val count = product?.countInCart ?: 0
        binding.addCounterBtn.setCount(count)
    }
}
