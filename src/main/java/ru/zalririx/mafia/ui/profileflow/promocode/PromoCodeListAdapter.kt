/*
 * Feeds lists of PromoCodeWrapper into RecyclerView rows, with AsyncDifferConfig computing diffs
 * on a background executor. When a row keeps the same promo code and only its applied flag flips,
 * the diff callback produces a Bundle payload carrying the new flag, and onBindViewHolder then
 * calls updateState instead of a full bind. Every holder it creates shares the single TapDelegate
 * passed in.
 */
package ru.zalririx.mafia.ui.profileflow.promocode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemPromoCodeBinding

class PromoCodeListAdapter(
    private val tapDelegate: TapDelegate
) : ListAdapter<PromoCodeWrapper, PromoCodeItemViewHolder>(AsyncDifferConfig.Builder(diffUtil).build()) {

    companion object {
        /**
         * Also read by the view holder when it formats the expiry date.
         */
        const val INPUT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
        const val OUTPUT_DATE_FORMAT = "dd.MM.yyyy"
        const val ARG_APPLIED = "arg.applied"

        private val diffUtil = object : DiffUtil.ItemCallback<PromoCodeWrapper>() {

            override fun areItemsTheSame(oldItem: PromoCodeWrapper, newItem: PromoCodeWrapper): Boolean {
                // Items are the same when the code text matches; a change in the applied flag is a
                // content change of the same item.
                return oldItem.promoCode.promoCodeText == newItem.promoCode.promoCodeText
            }

            override fun areContentsTheSame(oldItem: PromoCodeWrapper, newItem: PromoCodeWrapper): Boolean = oldItem == newItem

            // Gives a payload only when the promo code is equal and the applied flag differs. For
            // example, old (X, false) and new (X, true) yield a Bundle with ARG_APPLIED true. Any
            // other change falls back to super, which returns null, and that forces a full rebind.
            override fun getChangePayload(oldItem: PromoCodeWrapper, newItem: PromoCodeWrapper): Any? {
                if (oldItem.promoCode == newItem.promoCode) {
                    if (oldItem.applied != newItem.applied) {
                        return Bundle().apply {
                            putBoolean(ARG_APPLIED, newItem.applied)
                        }
                    }
                    else return super.getChangePayload(oldItem, newItem)
                }
                return super.getChangePayload(oldItem, newItem)
            }

        }
    }

    fun interface TapDelegate {
        fun applyPromoCode(code: PromoCodeWrapper)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoCodeItemViewHolder {
        ListItemPromoCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { binding ->
            return PromoCodeItemViewHolder(binding, tapDelegate)
        }
    }

    /**
     * A position outside currentList is ignored. An empty payload list means a full bind.
     */
    override fun onBindViewHolder(holder: PromoCodeItemViewHolder, position: Int, payloads: MutableList<Any>) {
        currentList.getOrNull(position)?.also { item ->
            if (payloads.isEmpty()) {
                holder.bind(item)
            } else {
                // Only the last (newest) payload is read; a missing or non-Bundle payload counts as
                // not applied.
                val isApplied = (payloads.last() as? Bundle)?.getBoolean(ARG_APPLIED) ?: false
                holder.updateState(isApplied)
            }
        }
    }

    override fun onBindViewHolder(holder: PromoCodeItemViewHolder, position: Int) {
        // Passes an empty payload list, so the single-argument form always does a full bind.
        onBindViewHolder(holder, position, arrayListOf())
    }
}
