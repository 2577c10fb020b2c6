/*
 * Lists Promotion items in a RecyclerView using list_item_promo rows, and each PromoViewHolder is
 * given the Listener so taps reach the host. refreshOffers replaces the whole list and redraws
 * every row through notifyDataSetChanged.
 */
package ru.zalririx.mafia.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.viewHolders.PromoViewHolder
import ru.zalririx.mafia.shoppingcart.Promotion

class CartSpecialOffersAdapter(
        private var promotions: List<Promotion>,
        private val listener: Listener) : RecyclerView.Adapter<PromoViewHolder>() {

    /**
     * onPromoTapped receives a Promotion, while onProductPromoTapped takes no argument.
     */
    interface Listener {
        fun onPromoTapped(changedUserRule: Promotion)
        fun onProductPromoTapped()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_promo, parent, false)
        return PromoViewHolder(root, listener)
    }

    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) = holder.bind(promotions[position])

    override fun getItemCount() = promotions.size

    fun refreshOffers(newList: List<Promotion>) {
        promotions = newList
        notifyDataSetChanged()
    }
}
