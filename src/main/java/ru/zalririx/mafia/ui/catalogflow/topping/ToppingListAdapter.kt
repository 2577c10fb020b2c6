/*
 * Supplies topping products to a RecyclerView through ListAdapter's async diffing, creating
 * ToppingItemViewHolder rows that all share one TapDelegate. A plain bind calls bind on the
 * holder, while a bind with payloads only updates the counter from a list of counts indexed by
 * adapter position.
 */
package ru.zalririx.mafia.ui.catalogflow.topping

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemToppingsBinding
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.catalogflow.list.ProductListAdapter

class ToppingListAdapter(private val tapDelegate: TapDelegate) :
    ListAdapter<Product, ToppingItemViewHolder>(AsyncDifferConfig.Builder(ProductListAdapter.diffCallback).build()) {

    /**
     * Receives minus and plus taps for the Product of the tapped row; the owning screen implements
     * it.
     */
    interface TapDelegate {
        fun onMinusTopping(topping: Product)
        fun onPlusTopping(topping: Product)
    }

    override fun onBindViewHolder(holder: ToppingItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full rebind, which super routes to the two-argument
        // onBindViewHolder below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Payload carries the cart counts of all items; only the counter is refreshed
            ((payloads.firstOrNull() as? List<Int>))?.getOrNull(position)?.let {
                // If the first payload is not a list or has no entry at this position, the row
                // keeps its old count.
                holder.updateCount(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToppingItemViewHolder {
        val binding =
            ListItemToppingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ToppingItemViewHolder(binding, tapDelegate)
    }

    override fun onBindViewHolder(holder: ToppingItemViewHolder, position: Int) {
        // A position outside currentList leaves the holder unchanged instead of throwing.
        val item: Product = currentList.getOrNull(position) ?: return
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return currentList.size
    }
}
