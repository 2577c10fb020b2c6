/*
 * Shows selectable cities in a RecyclerView, marking the selected one with a yellow circle and the
 * others with a grey one, and passes a tapped City to the Consumer. updateCitiesList compares the
 * new list with the current one and redraws only when they differ.
 */
package ru.zalririx.mafia.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.viewHolders.CitiesViewHolder
import ru.zalririx.mafia.network.model.City

class CitiesAdapter(private var citiesList: List<City>?, private val listener: Consumer<City>)
    : RecyclerView.Adapter<CitiesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CitiesViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.list_item_cities, parent, false)
        return CitiesViewHolder(root)
    }

    override fun onBindViewHolder(holder: CitiesViewHolder, position: Int) {
        citiesList?.let { list ->
            val city = list[position]
            holder.root.setOnClickListener { listener.accept(city) }
            holder.cityName.text = city.cityName
            val drawable = ContextCompat.getDrawable(holder.context,
                    if (city.isSelected) R.drawable.circle_yellow_16dp else R.drawable.circle_grey_16dp)
            holder.indicator.setImageDrawable(drawable)
        }
    }

    override fun getItemCount() = citiesList?.size ?: 0

    fun updateCitiesList(newCitiesList: List<City>) {
        // Example: with current [A, B], a new [A, B] of equal elements causes no refresh, while
        // [A, C] or [A] replaces the list and calls notifyDataSetChanged.
        if (citiesListChanged(newCitiesList)) {
            citiesList = newCitiesList
            notifyDataSetChanged()
        }
    }

    private fun citiesListChanged(newCitiesList: List<City>?): Boolean {
        // A null on either side or a size mismatch counts as a change without comparing any
        // elements; otherwise the elements are compared in order with equals.
        if (newCitiesList == null || citiesList == null || newCitiesList.size != citiesList!!.size) return true
        for (i in 0 until newCitiesList.size) {
            if (newCitiesList[i] != citiesList!![i]) return true
        }
        return false
    }
}
