/*
 * Caches one store row's address, opening-hours views and takeAwayFromHere view, found once at
 * creation. The holder fills nothing itself; binding code sets their content.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class StoresViewHolder(val root: View) : RecyclerView.ViewHolder(root) {

    val context: Context get() = root.context

    val address = root.findViewById<TextView>(R.id.address)
    val workTimeFrom = root.findViewById<TextView>(R.id.workTimeFrom)
    val workTimeTo = root.findViewById<TextView>(R.id.workTimeTo)
    val takeAwayFromHere = root.findViewById<View>(R.id.takeAwayFromHere)

}
