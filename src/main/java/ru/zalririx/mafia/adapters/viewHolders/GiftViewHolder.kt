/*
 * Holds one gift row's image, title, price and quantity controls, each looked up once at
 * construction from the whole row tree.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class GiftViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    val context: Context
        get() = root.context
    val giftImage: ImageView = root.findViewById(R.id.giftImage)
    val giftTitle: TextView = root.findViewById(R.id.giftTitle)
    val plusMinus: View = root.findViewById(R.id.plusMinus)
    val minus: View = root.findViewById(R.id.minus)
    /**
     * Found under the countInCart id; as with each non-null field here, a missing id makes
     * construction throw.
     */
    val giftQty: TextView = root.findViewById(R.id.countInCart)
    val plus: View = root.findViewById(R.id.plus)
    val giftPrice: TextView = root.findViewById(R.id.giftPrice)
}
