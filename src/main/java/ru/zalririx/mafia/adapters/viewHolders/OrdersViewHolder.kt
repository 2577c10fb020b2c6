/*
 * Holds one order row's number, date, sum and status texts.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class OrdersViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    val context: Context
        get() = root.context
    /**
     * Each lookup assigns to a non-null type, so a layout missing any of these ids throws at
     * construction.
     */
    val orderNumber: TextView = root.findViewById(R.id.orderNumber)
    val orderDate: TextView = root.findViewById(R.id.orderDate)
    val orderSum: TextView = root.findViewById(R.id.orderSum)
    val orderStatus: TextView = root.findViewById(R.id.orderStatus)
}
