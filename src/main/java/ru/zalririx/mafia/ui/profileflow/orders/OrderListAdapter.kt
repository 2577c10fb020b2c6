/*
 * Adapts a list of Order objects to OrderItemViewHolder rows, with item changes worked out by a
 * DiffUtil diff through AsyncDifferConfig and every holder sharing the tapDelegate passed in.
 */
package ru.zalririx.mafia.ui.profileflow.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemOrderBinding
import ru.zalririx.mafia.network.model.Order

class OrderListAdapter(private val tapDelegate: TapDelegate) : ListAdapter<Order, OrderItemViewHolder>(
    AsyncDifferConfig.Builder(diffCallback).build()
) {

    companion object {
        /**
         * Orders with the same hash count as the same row, and that row is rebound only when the
         * two Order objects are not equal.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Order>() {
            override fun areItemsTheSame(oldItem: Order, newItem: Order): Boolean =
                oldItem.hash == newItem.hash

            override fun areContentsTheSame(oldItem: Order, newItem: Order): Boolean =
                oldItem == newItem
        }
    }

    fun interface TapDelegate {
        fun onOrderTap(orderHash: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemViewHolder {
        val binding = ListItemOrderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OrderItemViewHolder(binding, tapDelegate)
    }

    override fun onBindViewHolder(holder: OrderItemViewHolder, position: Int) {
        // getOrNull leaves the holder unbound if position lies outside currentList.
        currentList.getOrNull(position)?.let { holder.bind(it) }
    }
}
