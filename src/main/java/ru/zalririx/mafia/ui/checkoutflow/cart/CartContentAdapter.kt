/*
 * Lists cart products in a RecyclerView, inflating the regular product row and diffing with the
 * catalog list's shared callback. A full bind happens when no payload arrives. Partial updates
 * carrying a countInCart Bundle are only passed to the holder's updateCount.
 */
package ru.zalririx.mafia.ui.checkoutflow.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemProductRegularBinding
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.catalogflow.list.ProductListAdapter

class CartContentAdapter(private val tapDelegate: ProductListAdapter.TapDelegate) :
    ListAdapter<Product, CartProductItemViewHolder>(ProductListAdapter.diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartProductItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = ListItemProductRegularBinding.inflate(inflater, parent, false)
        return CartProductItemViewHolder(binding, tapDelegate)
    }

    override fun onBindViewHolder(
        holder: CartProductItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Positions past the end of the current list are ignored instead of throwing.
        val product = currentList.getOrNull(position) ?: return
        if (payloads.isEmpty()) {
            holder.bind(product)
        } else {
            // Only the latest Bundle payload is read; a missing Bundle or key yields -1, which
            // leaves the holder untouched.
            val countInCart = (payloads.lastOrNull { it is Bundle } as? Bundle)?.getInt(
                "arg.countInCart",
                -1
            ) ?: -1
            if (countInCart != -1) {
                holder.updateCount(countInCart)
            }
        }
    }

    override fun onBindViewHolder(holder: CartProductItemViewHolder, position: Int) {
        // Delegates with an empty payload list, which always takes the full-bind branch.
        onBindViewHolder(holder, position, ArrayList())
    }
}
