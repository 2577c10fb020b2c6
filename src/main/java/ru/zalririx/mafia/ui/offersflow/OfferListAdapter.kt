/*
 * Shows SpecialOffer items in a RecyclerView. New lists are diffed through AsyncDifferConfig:
 * items match by id, and their contents are compared with equality. Every row gets an
 * OfferItemViewHolder that shares the one TapDelegate. A bind that carries payloads only makes the
 * image visible again, and any other bind rebinds the whole offer.
 */
package ru.zalririx.mafia.ui.offersflow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemOfferBinding
import ru.zalririx.mafia.network.model.SpecialOffer

class OfferListAdapter(
    private val listener: TapDelegate
) : ListAdapter<SpecialOffer, OfferItemViewHolder>(
    AsyncDifferConfig.Builder(diffCallback).build()
) {

    /**
     * As a fun interface it can be passed as a lambda.
     */
    fun interface TapDelegate {
        fun onOfferClick(offer: SpecialOffer, iv: View)
    }

    companion object {

        /**
         * The callback sits in the companion because the superclass constructor call needs it
         * before any instance exists.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<SpecialOffer>() {
            override fun areItemsTheSame(oldItem: SpecialOffer, newItem: SpecialOffer): Boolean {
                // Matching by id lets an offer whose fields change count as an update of the same
                // row rather than a removal and an insertion.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: SpecialOffer,
                newItem: SpecialOffer
            ): Boolean {
                // Equal items are not rebound after a diff.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferItemViewHolder {
        val view = ListItemOfferBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OfferItemViewHolder(
            binding = view,
            listener = listener
        )
    }

    override fun onBindViewHolder(holder: OfferItemViewHolder, position: Int) {
        // A position past the end of currentList leaves the holder unchanged.
        holder.bind(currentList.getOrNull(position) ?: return)
    }

    override fun onBindViewHolder(
        holder: OfferItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A payload update only needs to make the image visible again
        if (payloads.isNotEmpty()) {
            holder.setImageViewVisible()
        } else {
            // RecyclerView passes an empty payload list when a full bind is needed.
            onBindViewHolder(holder, position)
        }
    }
}
