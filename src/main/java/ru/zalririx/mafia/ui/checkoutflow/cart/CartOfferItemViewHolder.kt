/*
 * Binds one cart offer into a list row with a checkbox, a title and a container of promo product
 * groups, and animates that container open or shut. bind rebuilds the container from scratch. For
 * SINGLE_ACTION offers it fills a RadioGroup, and for MULTIPLE_ACTION offers a vertical
 * LinearLayout, with one PromoProductGroupView per group; INFO offers get no group views.
 * updateIsActive is the lighter path when only the isActive flag changed: it adjusts the selection
 * in the container bind already built, then runs expandAction or collapse. Taps on the title or
 * checkbox, and group choices, go to the tap delegate, which is held through a weak reference.
 */
package ru.zalririx.mafia.ui.checkoutflow.cart

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import ru.zalririx.mafia.R
import ru.zalririx.mafia.di.shoppingcart.model.CartOffer
import ru.zalririx.mafia.di.shoppingcart.model.PromoProductGroup
import ru.zalririx.mafia.di.shoppingcart.model.PromoProductGroupView

class CartOfferItemViewHolder(
    private val root: View,
    listener: CartOfferListAdapter.TapDelegate,
) : RecyclerView.ViewHolder(root) {

    /**
     * Id of the offer last bound. It is null until bind runs, so taps before then do nothing.
     */
    private var offerId: Long? = null

    /**
     * Held weakly so the row does not keep the delegate alive. Once the delegate is collected,
     * taps and selection changes are dropped.
     */
    internal val weakTapDelegate = WeakReference(listener)

    private val context: Context
        get() = root.context

    private val placeholderForGroupsLL: LinearLayout =
        root.findViewById(R.id.promo_product_groups_placeholder)
    private val offerCheckBox: CheckBox =
        root.findViewById(R.id.check_button)
    private val titleTextView: TextView =
        root.findViewById(R.id.title_text_view)

    init {
        // The title and checkbox share one listener that asks the delegate to toggle the bound
        // offer. It reads offerId at tap time, so a recycled holder toggles its new offer.
        val onClickListener = View.OnClickListener {
            offerId?.also { weakTapDelegate.get()?.toggleCartOffer(it) }
        }
        titleTextView.setOnClickListener(onClickListener)
        offerCheckBox.setOnClickListener(onClickListener)
    }

    /**
     * Called with the new isActive value when only that flag changed. It reuses the group views
     * built by bind rather than rebuilding them.
     */
    fun updateIsActive(offer: CartOffer, isActive: Boolean) {
        offerCheckBox.isChecked = isActive
        if (isActive) {
            // showing groups
            when (offer.type) {
                CartOffer.PromoType.SINGLE_ACTION -> {
                    // Picks the radio button to check: the first selected group, else the first
                    // group whose promo prices sum to zero (null counts as 0), else the first
                    // group. For example, groups priced [5] and [0, null] give the second group.
                    // With no groups, NO_ID clears the selection.
                    val promoProductSelectionRg = placeholderForGroupsLL.children
                        .firstOrNull { it is RadioGroup } as? RadioGroup
                    // selected group, else the first free group, else the first group
                    val groupToCheck: PromoProductGroup? = offer.getSelectedGroups()
                        .firstOrNull()
                        ?: offer.promoProductsGroups
                            .find { group -> group.productsGroup.fold(0f) { sum, product -> sum + (product.promoPrice ?: 0f) } == 0f }
                        ?: offer.promoProductsGroups.firstOrNull()

                    promoProductSelectionRg?.check(
                        groupToCheck?.caseId ?: View.NO_ID
                    )
                }
                CartOffer.PromoType.MULTIPLE_ACTION -> {
                    // do nothing
                }
                CartOffer.PromoType.INFO -> {}
            }

            // Measures the full content and grows the container from zero height.
            placeholderForGroupsLL.expandAction()
        } else {
            // Hide all groups;
            // For RadioGroup check no button, for checkboxes uncheck all
            when (offer.type) {
                CartOffer.PromoType.SINGLE_ACTION -> {
                    placeholderForGroupsLL.children.find {
                        it is RadioGroup
                    }?.let {
                        if (it is RadioGroup) {
                            // Checking -1 leaves every radio button in the group unchecked.
                            it.check(-1)
                        }
                    }
                }
                CartOffer.PromoType.MULTIPLE_ACTION -> {
                    // For multi-selection offers the group views sit inside the first LinearLayout
                    // child. Each CheckBox whose id matches a group's caseId is unchecked, and
                    // groups without a matching CheckBox are skipped.
                    val ll = placeholderForGroupsLL.children
                        .firstOrNull { it is LinearLayout } as? LinearLayout
                    for (gift in offer.promoProductsGroups) {
                        val checkBox = ll?.findViewById<View>(gift.caseId) as? CheckBox
                            ?: continue
                        checkBox.isChecked = false
                    }
                }
                CartOffer.PromoType.INFO -> {}
            }
            placeholderForGroupsLL.collapse()
        }
    }

    fun bind(offer: CartOffer) {
        offerId = offer.id

        titleTextView.text = offer.title

        // A recycled holder may still hold another offer's group views, or a fixed height left by
        // an animation. So the container is emptied, its animation stopped and its height reset to
        // WRAP_CONTENT before it is rebuilt.
        placeholderForGroupsLL.removeAllViews()
        placeholderForGroupsLL.clearAnimation()
        placeholderForGroupsLL.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        offerCheckBox.isChecked = offer.isActive
        // The container is shown or hidden here without animation; animated changes come only
        // through updateIsActive.
        placeholderForGroupsLL.isVisible = offer.isActive

        when (offer.type) {
            CartOffer.PromoType.SINGLE_ACTION -> initSingleSelectionOffer(offer)
            CartOffer.PromoType.MULTIPLE_ACTION -> initMultipleSelectionPromotion(offer)
            CartOffer.PromoType.INFO -> {}
        }
    }

    /**
     * A plain vertical LinearLayout lets several groups be checked at once.
     */
    private fun initMultipleSelectionPromotion(promo: CartOffer) {
        val parentLL: LinearLayout = LinearLayout(context)
        parentLL.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        parentLL.orientation = LinearLayout.VERTICAL

        putProductGroupCell(promo, parentLL)
        placeholderForGroupsLL.addView(parentLL)
    }

    private fun initSingleSelectionOffer(promo: CartOffer) {
        val parentRG = RadioGroup(context)
        parentRG.layoutParams =
            RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT
            )

        putProductGroupCell(promo, parentRG)
        placeholderForGroupsLL.addView(parentRG)

        // Uses the same choice rule as updateIsActive, applied after the buttons are added so
        // their ids exist in the group.
        parentRG.check(
            promo.getSelectedGroups().firstOrNull()?.caseId
            ?: promo.promoProductsGroups
                .find { group -> group.productsGroup.fold(0f) { sum, product -> sum + (product.promoPrice ?: 0f) } == 0f }?.caseId
            ?: promo.promoProductsGroups.firstOrNull()?.caseId
            ?: View.NO_ID
        )
    }

    /**
     * Takes a LinearLayout so the same code fills both the plain layout and a RadioGroup, which
     * extends LinearLayout.
     */
    private fun putProductGroupCell(promo: CartOffer, parentLL: LinearLayout) {
        promo.promoProductsGroups
            .forEachIndexed { i, promoProductsGroup ->
                val caseId = promoProductsGroup.caseId

                val itemView = PromoProductGroupView(
                    context,
                    object : PromoProductGroupView.Listener {
                        override fun onPromoGroupSelected(viewId: Int, caseId: Int) {
                            // selectPromoProductGroup updates the offer's own selection and
                            // reports whether it changed. The delegate is told only when it did.
                            val isChanged = promo.selectPromoProductGroup(caseId)
                            when (promo.type) {
                                CartOffer.PromoType.SINGLE_ACTION -> {
                                    // check appropriate radio button for single-selection rg
                                    if (isChanged) {
                                        parentLL.let {  if (it is RadioGroup) {
                                            it.check(caseId)
                                        }}

                                        weakTapDelegate.get()?.toggleProductSelectionInCartOffer()
                                    }
                                }
                                // Syncs the checkbox whose view id equals caseId with the group's
                                // isSelected flag after the change.
                                CartOffer.PromoType.MULTIPLE_ACTION -> {
                                    // check appropriate checkbox for multi-selection group
                                    (parentLL.findViewById<View>(caseId) as? CheckBox)?.
                                        isChecked = promoProductsGroup.isSelected
                                    if (isChanged) {
                                        weakTapDelegate.get()?.toggleProductSelectionInCartOffer()
                                    }
                                }
                                CartOffer.PromoType.INFO -> {}
                            }
                        }
                    }
                )
                // last is true only for the final group, for example index 2 of three groups.
                itemView.setupCell(
                    specialOffer = promo,
                    caseId = caseId,
                    promoProductGroup = promoProductsGroup,
                    last = i == promo.promoProductsGroups.size - 1
                )

                parentLL.addView(itemView)
            }
    }

    /**
     * Shrinks the view linearly from its current measured height to zero, then hides it and
     * restores the full height in its layout params. The duration is the height in dp, read as
     * milliseconds: 300 px at density 2 gives 150 ms.
     */
    private fun View.collapse() {
        val initialHeight = measuredHeight
        val anim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    isVisible = false
                    layoutParams.height = initialHeight
                } else {
                    layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    requestLayout()
                }
            }
        }
        anim.duration = (initialHeight / context.resources.displayMetrics.density).toLong()
        startAnimation(anim)
    }

    /**
     * Measures the view with no size limits to learn its full content height, then makes it
     * visible at zero height and grows it to that height. The last frame sets the exact measured
     * value so rounding cannot leave it short. The duration follows the same
     * one-millisecond-per-dp rule as collapse.
     */
    private fun View.expandAction() {
        measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val measuredHeight = measuredHeight

        layoutParams.height = 0
        isVisible = true
        val anim = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                layoutParams.height =
                    if (interpolatedTime == 1f) measuredHeight else (measuredHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }
        anim.duration = (measuredHeight / context.resources.displayMetrics.density).toLong()
        startAnimation(anim)
    }

}
