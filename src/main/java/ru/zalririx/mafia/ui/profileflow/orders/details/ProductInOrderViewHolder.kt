/*
 * Binds one ordered product into the regular product row as a read-only line. It shows the image,
 * title, toppings text, quantity and price with toppings, and hides weight, the add button, the
 * non-deliverable mark and features.
 */
package ru.zalririx.mafia.ui.profileflow.orders.details

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemProductRegularBinding
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.ProductInOrder
import ru.zalririx.mafia.util.AppUtils

class ProductInOrderViewHolder(
    private val binding: ListItemProductRegularBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(product: ProductInOrder) {
        with(binding.root.context) {
            // Loads the image picked by Image.getMaxIdImage from the product's images into
            // binding.image.
            Image.processSmallImage(Image.getMaxIdImage(product.images), binding.image, true)

            binding.apply {
                title.text = product.title
                weight.isVisible = false
                // The toppings text is set even when it is hidden, so a reused row never shows
                // stale text.
                composition.isVisible = product.hasToppings()
                composition.text = product.buildToppingsString(this@with)
                quantity.text = String.format(getString(R.string.number_formatter), product.qty)
                quantity.isVisible = true

                addCounterBtn.isVisible = false

                // Shows the price including toppings, formatted with the view's context.
                price.text = AppUtils.formatPrice(product.priceWithToppings, this@with)

                nonDeliverable.isVisible = false

                features.container.isVisible = false
            }
        }
    }

}
