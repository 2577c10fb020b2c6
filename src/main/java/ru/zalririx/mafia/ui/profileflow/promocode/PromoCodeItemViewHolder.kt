/*
 * Renders one promo code row: a rounded card background set once when the holder is built, then
 * the title, the code, the formatted expiry date and an apply button whose drawable state and
 * label follow the applied flag. The adapter calls bind for a full rebind and calls updateState
 * alone when only the applied flag changed, so updateState must fully restyle the button by
 * itself. Taps go to the adapter's TapDelegate through a weak reference, so the holder never keeps
 * the delegate reachable.
 */
package ru.zalririx.mafia.ui.profileflow.promocode

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.MaterialShapeDrawable
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemPromoCodeBinding
import ru.zalririx.mafia.di.localization.AppCommonLocalization
import ru.zalririx.mafia.extensions.setCornerRadius

class PromoCodeItemViewHolder(
    private val binding: ListItemPromoCodeBinding,
    tapDelegate: PromoCodeListAdapter.TapDelegate
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read on every tap; if the delegate has already been collected, the tap does nothing.
     */
    private val weakTapDelegate = WeakReference(tapDelegate)

    private var localApplied = false

    init {
        setBackground()
    }

    /**
     * Runs only from init, because the background does not depend on the bound item and stays
     * across rebinds.
     */
    private fun setBackground() {
        MaterialShapeDrawable().apply {
            setCornerRadius(binding.root.context.resources.getDimension(R.dimen.dp_8))
            binding.root.context.also { context ->
                setFillColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.cardBackgroundColor)))
            }
        }.also { materialBackground ->
            ViewCompat.setBackground(binding.root, materialBackground)
        }
    }

    /**
     * Parses with INPUT_DATE_FORMAT, then switches the same formatter to OUTPUT_DATE_FORMAT, so a
     * value like "yyyy-MM-dd HH:mm:ss" comes out as "dd.MM.yyyy". Null input or a parse error
     * gives an empty string.
     */
    private fun formatDate(inputDate: String?): String {
        inputDate?.also {
            val inFormatter = SimpleDateFormat(PromoCodeListAdapter.INPUT_DATE_FORMAT, AppCommonLocalization.getAppLocale())
            // Fallback used only if parse returns null without throwing, in which case the current
            // time is shown.
            var date: Date = Calendar.getInstance().time
            try {
                inFormatter.parse(it)?.also { date = it }
                inFormatter.applyPattern(PromoCodeListAdapter.OUTPUT_DATE_FORMAT)
                return inFormatter.format(date)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Sets both the state drawable and the label, so a payload-only update leaves the row fully
     * consistent without a bind.
     */
    fun updateState(applied: Boolean) {
        localApplied = applied
        binding.applyBtn.setStateDrawable(
            if (applied) PromoCodeButtonState.APPLIED
            else PromoCodeButtonState.NOT_APPLIED
        )
        binding.applyBtn.setText(if (applied) R.string.common_applied else R.string.common_apply)
    }

    fun bind(promoCode: PromoCodeWrapper) {
        with(binding.root.context) {
            val promoCodeText = getString(R.string.profile_flow_promo_code_text)
            val expirationDate = getString(R.string.profile_flow_promo_expiration_date)
            with(promoCode) {
                binding.titleTv.text = this.promoCode.promoCodeTitle
                binding.codeTv.text = String.format(promoCodeText, this.promoCode.promoCodeText)
                binding.expirationDateTv.text = String.format(expirationDate, formatDate(this.promoCode.expirationDate))
                localApplied = applied
                updateState(localApplied)
            }
        }
        // Replaced on each bind, so the listener always sends the wrapper most recently bound to
        // this holder.
        binding.applyBtn.setOnClickListener {
            weakTapDelegate.get()?.applyPromoCode(promoCode)
        }
    }

}
