/*
 * Shows the products of an order in a RecyclerView, with list diffs computed off the main thread
 * by AsyncDifferConfig. Rows are matched by idAsParent and redrawn when the items are no longer
 * equal. Each row is inflated from the regular product layout and filled by
 * ProductInOrderViewHolder.
 */
package ru.zalririx.mafia.ui.profileflow.orders.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemProductRegularBinding
import ru.zalririx.mafia.network.model.ProductInOrder

class ProductInOrderListAdapter : ListAdapter<ProductInOrder, ProductInOrderViewHolder>(
    AsyncDifferConfig.Builder(diffCallback).build()
) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ProductInOrder>() {
            // Two items with the same idAsParent count as one row, so changed fields rebind that
            // row instead of moving it.
            override fun areItemsTheSame(
                oldItem: ProductInOrder,
                newItem: ProductInOrder,
            ): Boolean = oldItem.idAsParent == newItem.idAsParent


            override fun areContentsTheSame(
                oldItem: ProductInOrder,
                newItem: ProductInOrder,
            ): Boolean = oldItem == newItem
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductInOrderViewHolder =
        ListItemProductRegularBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .let(::ProductInOrderViewHolder)

    /**
     * getOrNull leaves the holder unbound when the position is outside currentList.
     */
    override fun onBindViewHolder(holder: ProductInOrderViewHolder, position: Int) {
        currentList.getOrNull(position)?.also { item ->
            holder.bind(product = item)
        }
    }
}
