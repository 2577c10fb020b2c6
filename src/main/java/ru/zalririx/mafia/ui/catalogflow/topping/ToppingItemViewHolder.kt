/*
 * Binds one topping Product into a list row: it builds the title from a string template, formats
 * the price, shows the cart count and forwards counter taps to the adapter's TapDelegate. The
 * adapter calls bind for a full rebind and updateCount alone when only counts change.
 */
package ru.zalririx.mafia.ui.catalogflow.topping

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemToppingsBinding
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.AppUtils

class ToppingItemViewHolder(private val binding: ListItemToppingsBinding, tapDelegate: ToppingListAdapter.TapDelegate) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * A weak reference does not keep the delegate reachable; once it is collected, get() returns
     * null and taps do nothing.
     */
    private val weakTapDelegate: WeakReference<ToppingListAdapter.TapDelegate?> = WeakReference(tapDelegate)

    fun updateCount(count: Int) {
        binding.counter.setCount(count)
    }

    fun bind(product: Product) {
        val rootContext = binding.root.context
        val template = rootContext.getString(R.string.topping_title_formatter)
        // A null weight becomes an empty string, and toInt truncates, so 250.7 shows as 250.
        val weight = product.weight?.toInt()?.toString() ?: ""
        val weightTypeStr = String.format(template, weight, product.weightType)

        // The template is applied twice: first to weight and weight type, then to the title and
        // that result.
        binding.title.text = String.format(template, product.title, weightTypeStr)
        binding.price.text = AppUtils.formatPrice(product.price, rootContext)

        updateCount(product.countInCart)

        binding.counter.setMinusBtnOnClickListener {
            weakTapDelegate.get()?.onMinusTopping(product)
        }

        binding.counter.setPlusBtnOnClickListener {
            weakTapDelegate.get()?.onPlusTopping(product)
        }
    }
}
