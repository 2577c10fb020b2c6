/*
 * Holds one delivery address row's address text and pencil view, found once at construction; a
 * layout lacking either id throws when the holder is built.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class DeliveryAddressesViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    val context: Context
        get() = root.context
    val customerAddresses: TextView = root.findViewById(R.id.customerAddresses)
    val pencil: View = root.findViewById(R.id.pencil)
}
