/*
 * Shows stop-list products in a RecyclerView, reusing the product list's diff callback through an
 * AsyncDifferConfig so that list diffs are computed off the main thread.
 */
package ru.zalririx.mafia.ui.dialogs.stoplist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemStopListBinding
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.catalogflow.list.ProductListAdapter

class StopListAdapter :
    ListAdapter<Product, @JvmSuppressWildcards StopListViewHolder>(AsyncDifferConfig.Builder(ProductListAdapter.diffCallback).build()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopListViewHolder {
        // attachToParent is false because RecyclerView attaches each row itself.
        val binding = ListItemStopListBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return StopListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StopListViewHolder, position: Int) {
        // getOrNull skips binding, instead of throwing, when the position falls outside the
        // current list.
        currentList.getOrNull(position)?.let { item ->
            holder.bind(item)
        }
    }
}
