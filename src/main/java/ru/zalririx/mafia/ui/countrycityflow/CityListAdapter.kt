/*
 * Shows cities in a RecyclerView and computes list diffs through AsyncDifferConfig, off the main
 * thread. Rows are inflated from ListItemCitiesBinding and given the TapDelegate. Items are the
 * same city when their ids match, and unchanged only when the whole City is equal.
 */
package ru.zalririx.mafia.ui.countrycityflow

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import ru.zalririx.mafia.databinding.ListItemCitiesBinding
import ru.zalririx.mafia.network.model.City

class CityListAdapter(private val tapDelegate: TapDelegate) :
    ListAdapter<City, CityListItemViewHolder>(AsyncDifferConfig.Builder(diffCallback).build()) {

    /**
     * Implemented by the host and handed to each view holder. selectCity takes a city's textId.
     */
    interface TapDelegate {
        fun selectCity(textId: String)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<City>() {
            override fun areItemsTheSame(oldItem: City, newItem: City): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: City, newItem: City): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityListItemViewHolder {
        val binding = ListItemCitiesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CityListItemViewHolder(binding, tapDelegate)
    }

    override fun onBindViewHolder(holder: CityListItemViewHolder, position: Int) {
        // getOrNull guards a position outside currentList. Such a row keeps whatever it last
        // showed.
        currentList.getOrNull(position)?.also {
            holder.bind(it)
        }
    }
}
