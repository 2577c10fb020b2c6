/*
 * Caches one topping row's title, price and quantity text, plus its minus and plus buttons, found
 * once at creation. The holder sets no text or listeners, so binding code wires the buttons and
 * updates countInCart.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class ToppingsViewHolder(val root: View) : RecyclerView.ViewHolder(root) {

    val context: Context get() = root.context

    val title = root.findViewById<TextView>(R.id.title)
    val price = root.findViewById<TextView>(R.id.price)
    val minus = root.findViewById<AppCompatImageButton>(R.id.minus)
    val countInCart = root.findViewById<TextView>(R.id.countInCart)
    val plus = root.findViewById<AppCompatImageButton>(R.id.plus)

}
