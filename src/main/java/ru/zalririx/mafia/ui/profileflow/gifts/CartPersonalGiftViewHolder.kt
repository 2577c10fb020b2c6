/*
 * Shows one gift in the cart list with a checkbox, a plus/minus counter and a section that is open
 * only while the gift is in the cart. Taps become delegate calls keyed by productId, which bind
 * sets. The adapter then calls either a full bind or just updateCount. bind sets the section's
 * visibility directly, while updateCount animates it open or shut, and only when its visibility
 * has to change.
 */
package ru.zalririx.mafia.ui.profileflow.gifts

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import com.google.android.material.checkbox.MaterialCheckBox
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemCartPersonalGiftBinding
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.extensions.setCornerRadius
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.network.model.Image

class CartPersonalGiftViewHolder(
    private val binding: ListItemCartPersonalGiftBinding,
    tapDelegate: AbstractGiftViewHolder.TapDelegate
) : AbstractGiftViewHolder(binding, tapDelegate) {
    init {
        // Image, title and composition taps all open the info card for the bound gift.
        val listener = View.OnClickListener {
            this.productId?.let { prId ->
                weakTapDelegate.get()?.showGiftInfoCard(prId)
            }
        }
        with(binding) {
            giftIv.setOnClickListener(listener)
            productTitleTv.setOnClickListener(listener)
            productCompositionTv.setOnClickListener(listener)

            // isChecked is read after the click has already toggled the box, so checking adds one
            // to the cart. Unchecking calls deselectGift only if the delegate also implements
            // CartGiftTapDelegate; otherwise the tap does nothing.
            checkButton.setOnClickListener { view ->
                productId?.let { prId ->
                    if ((view as? MaterialCheckBox)?.isChecked == true) {
                        weakTapDelegate.get()?.setGiftInCart(prId, 1)
                    } else {
                        (weakTapDelegate.get() as? CartGiftTapDelegate)?.deselectGift(prId)
                    }
                }
            }

            counterBtn.apply {
                // Plus and minus pass a delta of 1 or -1, not a new total.
                setPlusBtnOnClickListener {
                    productId?.let { prId ->
                        weakTapDelegate.get()?.setGiftInCart(prId,1)
                    }
                }
                setMinusBtnOnClickListener {
                    productId?.let { prId ->
                        weakTapDelegate.get()?.setGiftInCart(prId, -1)
                    }
                }
            }
        }
    }

    override fun bind(giftAndProduct: GiftAndProduct) {
        // If the gift or product is missing, bind returns early and leaves every view as it was,
        // with no productId.
        productId = null
        val gift = giftAndProduct.gift ?: return
        val product = giftAndProduct.product?.convertToProduct() ?: return
        val context = binding.root.context

        // This is the gift's id, not the product's, and every delegate call from this row receives
        // it.
        productId = gift.id

        binding.giftIv.setCornerRadius(4f.toPx(context))
        Image.processSmallImage(product, binding.giftIv, true)

        binding.productTitleTv.text = product.titleWithWeight(context)
        binding.availableQtyTv.text = String.format(
            binding.root.context.getString(R.string.profile_flow_gifts_availability),
            gift.availableQuantity
        )

        binding.counterBtn.setMaxCount(gift.availableQuantity)
        binding.counterBtn.setCount(gift.countInCart)

        // No animation on a full bind. For example, countInCart 2 shows the section and checks the
        // box, while 0 hides the section and clears the box.
        binding.expandedGroup.visibility = if (gift.countInCart > 0) View.VISIBLE else View.GONE

        binding.checkButton.isChecked = gift.countInCart > 0

        // A null or blank composition hides the line, but the text is still set.
        val comp = product.getCompositionString()
        binding.productCompositionTv.visibility =
            if (!comp.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.productCompositionTv.text = comp

    }

    override fun updateCount(count: Int) {
        binding.counterBtn.setCount(count)
        binding.checkButton.isChecked = count > 0

        // Example: the count goes from 0 to 1 while the group is GONE, so it expands. From 1 to 2
        // it stays as it is. From 2 to 0 it collapses.
        if (count > 0 && binding.expandedGroup.visibility != View.VISIBLE) {
            expandAction(binding.expandedGroup)
        } else if (count <= 0 && binding.expandedGroup.visibility == View.VISIBLE) {
            collapse(binding.expandedGroup)
        }
    }

    private fun collapse(view: View) {
        // Shrinks from the current measured height toward 0 as interpolatedTime goes from 0 to 1.
        val initialHeight = view.measuredHeight

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the group is hidden and its height param is restored, so the
                // params are not left near 0.
                if (interpolatedTime == 1f) {
                    view.visibility = View.GONE
                    view.layoutParams.height = initialHeight
                } else {
                    view.layoutParams.height =
                        initialHeight - (initialHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }
        }
        // The duration in milliseconds equals the height in pixels, so taller groups animate
        // longer: 120 px takes 120 ms.
        animation.duration = initialHeight.toLong()
        view.startAnimation(animation)
    }

    private fun expandAction(view: View) {
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the content's natural height
        // even while the view is GONE.
        view.measure(0, 0)
        val measuredHeight = view.measuredHeight

        // Height is set to 0 before VISIBLE so the group starts empty and grows. With a measured
        // height of 200 px, interpolatedTime 0.5 gives 100 px.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        val animation: Animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                view.layoutParams.height =
                    if (interpolatedTime == 1f) measuredHeight else (measuredHeight * interpolatedTime).toInt()
                view.requestLayout()
            }
        }
        animation.duration = measuredHeight.toLong()
        view.startAnimation(animation)
    }

    /**
     * Optional extension of the tap delegate that lets the checkbox remove a gift.
     */
    interface CartGiftTapDelegate : AbstractGiftViewHolder.TapDelegate {
        fun deselectGift(prId: Long)
    }

}
