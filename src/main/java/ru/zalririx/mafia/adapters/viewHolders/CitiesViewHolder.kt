/*
 * Holds one city list row, looking up its indicator image and city name once at construction so an
 * adapter can bind them repeatedly.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class CitiesViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    val context: Context
        get() = root.context
    val indicator: ImageView = root.findViewById(R.id.indicator)
    val cityName: TextView = root.findViewById(R.id.cityName)
}
