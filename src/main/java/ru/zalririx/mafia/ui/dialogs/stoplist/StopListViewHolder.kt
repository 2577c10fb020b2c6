/*
 * Fills one stop-list row from a Product: the small image, the title and a toppings line.
 */
package ru.zalririx.mafia.ui.dialogs.stoplist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.databinding.ListItemStopListBinding
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.AppUtils

class StopListViewHolder(
    private val binding: ListItemStopListBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(product: Product) {
        Image.processSmallImage(product, binding.productImage, true)
        binding.productTitle.text = product.title
        val hasToppings = AppUtils.notEmpty(product.toppingsList)
        // The toppings line is hidden when the list is empty, but its text is still built and set
        // in every case.
        binding.productToppings.visibility = if (hasToppings) View.VISIBLE else View.GONE
        binding.productToppings.text = product.buildToppingsString(binding.root.context)
    }

}
