/*
 * Renders one City row and forwards taps on it to the adapter's TapDelegate, identified by the
 * city's textId.
 */
package ru.zalririx.mafia.ui.countrycityflow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemCitiesBinding
import ru.zalririx.mafia.network.model.City

class CityListItemViewHolder(
    private val binding: ListItemCitiesBinding,
    tapDelegate: CityListAdapter.TapDelegate
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until bind runs, so taps on an unbound row are ignored; rebinding replaces the id that
     * the single click listener set in init reads.
     */
    private var cityTextId: String? = null
    /**
     * Held weakly so a row does not keep the delegate alive; once it is collected, taps are
     * dropped.
     */
    private var weakTapDelegate: WeakReference<CityListAdapter.TapDelegate>

    init {
        weakTapDelegate = WeakReference(tapDelegate)
        binding.root.setOnClickListener {
            cityTextId?.let { cityTextId ->
                weakTapDelegate.get()?.selectCity(cityTextId)
            }
        }
    }

    fun bind(city: City) {
        cityTextId = city.textId
        binding.cityName.text = city.cityName
        // Selected cities get the yellow dot and all others the grey one, so a recycled row never
        // keeps a stale indicator.
        binding.indicator.setImageDrawable(
            if (city.isSelected) {
                ContextCompat.getDrawable(binding.root.context, R.drawable.circle_yellow_16dp)
            } else {
                ContextCompat.getDrawable(binding.root.context, R.drawable.circle_grey_16dp)
            }
        )
    }
}
