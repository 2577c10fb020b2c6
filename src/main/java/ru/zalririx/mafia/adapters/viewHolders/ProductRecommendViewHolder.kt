/*
 * Holds one recommended product card's image, title, price and buy views, resolved once at
 * construction for an adapter to bind.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class ProductRecommendViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    /**
     * Derived from root on every read, never stored separately.
     */
    val context: Context
        get() = root.context
    val image: ImageView = root.findViewById(R.id.image)
    val title: TextView = root.findViewById(R.id.title)
    val price: TextView = root.findViewById(R.id.price)
    val buy: TextView = root.findViewById(R.id.buy)
}
