/*
 * Shows one promotion row in the cart's special-offers list. The row has a title, a check box
 * mirroring whether the promotion is active and, for an active single- or multiple-choice
 * promotion, product-group cells that are rebuilt on every bind. Taps on the title or check box go
 * to the listener as onPromoTapped with the bound promotion. Picking a group calls
 * selectPromoProductGroup, and the listener hears onProductPromoTapped only when that call returns
 * true. bind must run first, because offer starts as null.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CartSpecialOffersAdapter
import ru.zalririx.mafia.shoppingcart.PromoProductGroupView
import ru.zalririx.mafia.shoppingcart.Promotion

class PromoViewHolder(
    val root: View,
    listener: CartSpecialOffersAdapter.Listener
) : RecyclerView.ViewHolder(root) {

    /**
     * The listener is held weakly, so the holder does not keep it alive. Every callback goes
     * through get(), and once the listener is collected its events are dropped without error.
     */
    private var listenerRef: WeakReference<CartSpecialOffersAdapter.Listener> =
        WeakReference(listener)

    private val context: Context get() = root.context

    private val placeholderForGroupsLL: LinearLayout =
        root.findViewById(R.id.promo_product_groups_placeholder)
    private val offerCheckBox = root.findViewById<CheckBox>(R.id.check_button)
    private val titleTextView = root.findViewById<TextView>(R.id.title_text_view)
    private val dividerView = root.findViewById<View>(R.id.sc_promo_divider)

    /**
     * Set by bind; a tap before the first bind passes null to onPromoTapped.
     */
    private var offer: Promotion? = null

    /**
     * The title and the check box report the same event, and the checked state shown is whatever
     * the next bind sets from isActive.
     */
    init {
        titleTextView.setOnClickListener {
            listenerRef.get()?.onPromoTapped(offer)
        }
        offerCheckBox.setOnClickListener {
            listenerRef.get()?.onPromoTapped(offer)
        }
    }

    fun bind(offer: Promotion) {
        this.offer = offer

        titleTextView.text = offer.title

        // Holders are recycled, so the previous promotion's group cells must go before new ones
        // are added, or cells would pile up.
        placeholderForGroupsLL.removeAllViews()

        // An active non-info promo shows its product groups, so the divider is hidden
        val isVisible = offer.type != Promotion.PromoType.INFO && offer.isActive

        offerCheckBox.isChecked = offer.isActive
        // For example, an active MULTIPLE_ACTION promotion hides the divider, while an INFO or
        // inactive promotion shows it.
        dividerView.visibility = if (isVisible) View.GONE else View.VISIBLE

        // Only active SINGLE_ACTION and MULTIPLE_ACTION promotions get group cells; other types
        // leave the placeholder empty.
        when (offer.type) {
            Promotion.PromoType.SINGLE_ACTION -> {
                if (offer.isActive) {
                    initSingleSelectionOffer(offer)
                }
            }
            Promotion.PromoType.MULTIPLE_ACTION -> {
                if (offer.isActive) {
                    initMultipleSelectionPromotion(offer)
                }
            }
            else -> {}
        }
    }

    /**
     * A plain vertical LinearLayout holds the cells, so several groups can be selected at once.
     */
    private fun initMultipleSelectionPromotion(promo: Promotion) {
        val parentLL = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
        }

        putProductGroupCell(promo, parentLL)
        placeholderForGroupsLL.addView(parentLL)
    }

    /**
     * A RadioGroup lets only one group be checked at a time.
     */
    private fun initSingleSelectionOffer(promo: Promotion) {
        val parentLL = RadioGroup(
            context
        ).apply {
            layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT
            )
        }

        putProductGroupCell(promo, parentLL)

        placeholderForGroupsLL.addView(parentLL)
        // Only the first entry of selectedGroups is restored, by passing its caseId as the id to
        // check; an empty list leaves nothing checked.
        promo.selectedGroups.firstOrNull()?.let { selectedGroup ->
            parentLL.check(selectedGroup.caseId)
        }
    }

    /**
     * Adds one cell per group, in list order. Each cell's callback closes over promo, parentLL and
     * that group.
     */
    private fun putProductGroupCell(promo: Promotion, parentLL: LinearLayout) {

        promo.promoProductsGroups.forEach { promoProductsGroup ->
            val caseId = promoProductsGroup.caseId

            val cell = PromoProductGroupView(
                context, object : PromoProductGroupView.Listener {
                override fun onPromoGroupSelected(viewId: Int, caseId: Int) {
                    // The returned value decides whether the outer listener is notified.
                    val isSelected: Boolean =
                        promo.selectPromoProductGroup(caseId)

                    when (promo.type) {
                        Promotion.PromoType.SINGLE_ACTION -> {
                            if (isSelected) {
                                (parentLL as? RadioGroup)?.check(caseId)
                                listenerRef.get()?.onProductPromoTapped()
                            }
                        }
                        Promotion.PromoType.MULTIPLE_ACTION -> {
                            (parentLL.findViewById<View>(caseId) as? CheckBox)?.apply {
                                isChecked = promoProductsGroup.isSelected
                            }
                            if (isSelected) {
                                listenerRef.get()?.onProductPromoTapped()
                            }

                        }
                        else -> {}
                    }
                }
            })

            // The cell is set up before it joins the container.
            cell.setupCell(promo, caseId, promoProductsGroup)

            parentLL.addView(cell)
        }

    }

}
