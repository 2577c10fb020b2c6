/*
 * Base class for gift list rows: each holder keeps the bound gift's id and a weak reference to the
 * tap delegate. Subclasses supply a full bind and a lighter count-only update.
 */
package ru.zalririx.mafia.ui.profileflow.gifts

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.ref.WeakReference
import ru.zalririx.mafia.db.domains.GiftAndProduct

abstract class AbstractGiftViewHolder(
    binding: ViewBinding,
    tapDelegate: TapDelegate
) : RecyclerView.ViewHolder(binding.root) {

    interface TapDelegate {
        fun showGiftInfoCard(prId: Long)
        fun setGiftInCart(prId: Long, increment: Int)
    }

    protected var weakTapDelegate: WeakReference<TapDelegate> = WeakReference(tapDelegate)
    /**
     * Null until a bind succeeds, and click handlers do nothing while it is null.
     */
    protected var productId: Long? = null

    abstract fun bind(giftAndProduct: GiftAndProduct)
    abstract fun updateCount(count: Int)
}
