/*
 * Lists gifts with one row layout chosen for the whole adapter by type, so viewType is ignored.
 * New lists are diffed by gift id on a background thread through AsyncDifferConfig. When the
 * product is equal and only countInCart changed, the diff yields a Bundle payload, and the row
 * gets updateCount instead of a full bind. Any other change, and any bind without payloads, calls
 * bind.
 */
package ru.zalririx.mafia.ui.profileflow.gifts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemCartPersonalGiftBinding
import ru.zalririx.mafia.databinding.ListItemPersonalGiftBinding
import ru.zalririx.mafia.db.domains.GiftAndProduct

class GiftListAdapter(
    private val type: Type = Type.PROFILE,
    private val tapDelegate: AbstractGiftViewHolder.TapDelegate
) : ListAdapter<GiftAndProduct, AbstractGiftViewHolder>(AsyncDifferConfig.Builder(diffUtil).build()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractGiftViewHolder {
        return when (type) {
            Type.CART -> {
                val binding = ListItemCartPersonalGiftBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CartPersonalGiftViewHolder(binding, tapDelegate)
            }
            Type.PROFILE -> {
                val binding = ListItemPersonalGiftBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // Both row kinds receive the same delegate.
                ProfilePersonalGiftViewHolder(binding, tapDelegate)
            }
        }
    }

    enum class Type {
        CART, PROFILE
    }

    override fun onBindViewHolder(
        holder: AbstractGiftViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A position outside currentList leaves the row unbound.
        val item = currentList.getOrNull(position) ?: return

        if (payloads.isNotEmpty()) {
            // Only the last (newest) payload is read. A missing key, or a payload that is not a Bundle,
            // gives -1, and then nothing is rebound. A real count of -1 would be ignored the same
            // way.
            val count = (payloads.lastOrNull() as? Bundle)?.getInt(ARG_GIFT_COUNT, -1) ?: -1
            if (count != -1) {
                holder.updateCount(count)
            }
        } else {
            holder.bind(item)
        }
    }

    override fun onBindViewHolder(holder: AbstractGiftViewHolder, position: Int) {
        // Routes through the payload version with an empty list, so this path always does a full
        // bind.
        onBindViewHolder(holder, position, arrayListOf())
    }

    companion object {

        private const val ARG_GIFT_COUNT = "arg.gift_count"

        val diffUtil: DiffUtil.ItemCallback<GiftAndProduct> = object : DiffUtil.ItemCallback<GiftAndProduct>() {
            override fun areItemsTheSame(
                oldItem: GiftAndProduct, newItem: GiftAndProduct
            ): Boolean {
                // Items match by gift id, so two items whose gift is null also count as the same
                // item.
                return oldItem.gift?.id == newItem.gift?.id
            }


            // Any difference by GiftAndProduct's equals leads DiffUtil to ask getChangePayload for
            // this pair.
            override fun areContentsTheSame(
                oldItem: GiftAndProduct, newItem: GiftAndProduct
            ): Boolean = oldItem == newItem


            override fun getChangePayload(oldItem: GiftAndProduct, newItem: GiftAndProduct): Any? {
                // Example: same product, countInCart 1 to 3 gives a Bundle holding 3. If the new
                // gift is null, the Bundle holds null, which reads back as -1 and skips the
                // update. A changed product falls back to the default null payload and a full
                // rebind.
                return if (oldItem.product == newItem.product &&
                    oldItem.gift?.countInCart != newItem.gift?.countInCart) {
                    bundleOf(ARG_GIFT_COUNT to newItem.gift?.countInCart)
                } else super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
