/*
 * Feeds a list of cart offers into CartOfferItemViewHolder rows, diffing new lists off the main
 * thread through AsyncDifferConfig. Offers count as the same item when their hash codes match, and
 * as unchanged when they are equal. When a matching offer differs only in isActive, the diff emits
 * a Bundle payload, and the row just updates its checkbox and animates its groups. Any other
 * change binds the row from scratch.
 */
package ru.zalririx.mafia.ui.checkoutflow.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.R
import ru.zalririx.mafia.di.shoppingcart.model.CartOffer

class CartOfferListAdapter(
    private val tapDelegate: TapDelegate,
) : ListAdapter<CartOffer, CartOfferItemViewHolder>(AsyncDifferConfig.Builder(diffUtil).build()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartOfferItemViewHolder {
        return CartOfferItemViewHolder(
            root = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_cart_offer,
                parent,
                false
            ),
            listener = tapDelegate,
        )
    }

    override fun onBindViewHolder(holder: CartOfferItemViewHolder, position: Int) {
        // Passes an empty payload list to the payload overload, which means a full bind.
        onBindViewHolder(holder, position, mutableListOf<Any>())
    }

    override fun onBindViewHolder(
        holder: CartOfferItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Positions past the end of the current list are ignored.
        val item = currentList.getOrNull(position) ?: return
        if (payloads.isEmpty()) {
            holder.bind(item)
        } else {
            (payloads.lastOrNull() as? Bundle).let {
                val isChanged = it?.getBoolean(ARG_IS_ACTIVE_CHANGED, false) ?: false
                holder.updateIsActive(item, isChanged)
            }
        }
    }

    override fun getItemCount() = currentList.size

    interface TapDelegate {
        fun toggleCartOffer(cartOfferId: Long)
        fun toggleProductSelectionInCartOffer()
    }

    companion object {
        private const val ARG_IS_ACTIVE_CHANGED = "arg.is_active_changed"

        private val diffUtil = object : DiffUtil.ItemCallback<CartOffer>() {
            override fun areItemsTheSame(oldItem: CartOffer, newItem: CartOffer) =
                oldItem.hashCode() == newItem.hashCode()

            override fun areContentsTheSame(oldItem: CartOffer, newItem: CartOffer) =
                oldItem == newItem

            // Returns a Bundle only for items with equal hash codes whose isActive differs; a
            // change from true to false gives a bundle holding false. Otherwise the default null
            // payload leads to a full rebind.
            override fun getChangePayload(oldItem: CartOffer, newItem: CartOffer) =
                if (oldItem.hashCode() == newItem.hashCode()) {
                    if (oldItem.isActive != newItem.isActive) {
                        bundleOf(
                            ARG_IS_ACTIVE_CHANGED to newItem.isActive
                        )
                    } else {
                        super.getChangePayload(oldItem, newItem)
                    }
                } else {
                    super.getChangePayload(oldItem, newItem)
                }
        }
    }
}
