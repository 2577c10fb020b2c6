/*
 * Binds a list of products to rows of a single inflated layout and lets DiffUtil choose, per
 * product, between a full rebind and a cart-count-only update. The diff callback produces a
 * payload when only the cart count changed. The payload overload of onBindViewHolder turns any
 * payload into a call to updateCount on the holder. Taps on a row are passed out through
 * TapDelegate.
 */
package ru.zalririx.mafia.ui.catalogflow.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.databinding.ListItemProductRegularBinding
import ru.zalririx.mafia.network.model.Product

class ProductListAdapter(var menuCategoryId: Long?, private val tapDelegate: TapDelegate): ListAdapter<Product, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Bundle key for the new cart count in change payloads; the fragment also passes it when
         * refreshing visible rows.
         */
        const val ARG_COUNT_IN_CART = "arg.countInCart"

        private const val TYPE_HEADER = 1586

        val diffCallback = object: DiffUtil.ItemCallback<Product>() {
            // A product's identity is its id together with its toppings and topping count, so the
            // same id with different toppings is diffed as a separate row.
            override fun areItemsTheSame(oldItem: Product, newItem: Product) = (
                    oldItem.id == newItem.id && oldItem.toppings == newItem.toppings && oldItem.toppingsCount == newItem.toppingsCount)

            override fun areContentsTheSame(oldItem: Product, newItem: Product) = oldItem == newItem

            // Identity, both prices and every other field but the cart count unchanged gives a
            // partial update: true when the cart count is the same, otherwise a bundle with the
            // new count. Anything else returns the default, and the row is fully rebound.
            override fun getChangePayload(oldItem: Product, newItem: Product): Any? {
                return if (oldItem.id == newItem.id
                        && oldItem.toppings == newItem.toppings
                        && oldItem.toppingsCount == newItem.toppingsCount
                        && oldItem.price == newItem.price
                        && oldItem.priceOld == newItem.priceOld
                        && oldItem.copy(countInCart = newItem.countInCart) == newItem) {
                    // For example, old count 1 and new count 2 yields a bundle holding 2 under
                    // ARG_COUNT_IN_CART.
                    if (oldItem.countInCart == newItem.countInCart) {
                        true
                    } else {
                        bundleOf(
                            ARG_COUNT_IN_CART to newItem.countInCart
                        )
                    }
                } else {
                    super.getChangePayload(oldItem, newItem)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductListViewHolder {
        val binding = ListItemProductRegularBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductListViewHolder(binding, tapDelegate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ProductListViewHolder) return
        // getOrNull skips a position outside the current list instead of throwing.
        val item = currentList.getOrNull(position) ?: return
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder !is ProductListViewHolder) return
        // No payload means a full bind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val item = currentList.getOrNull(position) ?: return
            // Both the true payload and the bundle end up here; only the product id is passed, not
            // the payload contents.
            holder.updateCount(item.id)
        }
    }

    override fun getItemCount(): Int = currentList.size

    interface TapDelegate {
        fun showProductDetails(product: Product)
    }
}
