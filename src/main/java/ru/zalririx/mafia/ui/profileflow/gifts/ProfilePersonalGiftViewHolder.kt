/*
 * Binds one personal gift row: it shows the product image, title and available quantity, and turns
 * taps on the row and its counter buttons into calls on the tap delegate. The listeners are set
 * once in init and read productId, which bind resets and refills for each item, so taps on a row
 * whose gift or product is missing do nothing.
 */
package ru.zalririx.mafia.ui.profileflow.gifts

import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemPersonalGiftBinding
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.extensions.setCornerRadius
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.network.model.Image

class ProfilePersonalGiftViewHolder(private val binding: ListItemPersonalGiftBinding,
                        tapDelegate: AbstractGiftViewHolder.TapDelegate
        ): AbstractGiftViewHolder(binding, tapDelegate) {
    init {
        binding.root.setOnClickListener {
            // If the delegate reference yields null, the tap is dropped.
            productId?.let { productId ->
                weakTapDelegate.get()?.showGiftInfoCard(productId)
            }
        }
        binding.addCounterBtn.setMainOnClickListener {
            productId?.let { productId ->
                weakTapDelegate.get()?.setGiftInCart(productId, 1)
            }
        }
        binding.addCounterBtn.setPlusBtnOnClickListener {
            productId?.let { productId ->
                weakTapDelegate.get()?.setGiftInCart(productId, 1)
            }
        }
        // The main and plus buttons send 1 and this one sends -1, all for the same productId.
        binding.addCounterBtn.setMinusBtnOnClickListener {
            productId?.let { productId ->
                weakTapDelegate.get()?.setGiftInCart(productId, -1)
            }
        }
    }

    override fun updateCount(count: Int) {
        binding.addCounterBtn.setCount(count)
    }

    override fun bind(giftAndProduct: GiftAndProduct) {
        // This is cleared first so a reused holder never keeps the previous item's id when this
        // item returns early.
        productId = null
        val gift = giftAndProduct.gift ?: return
        val product = giftAndProduct.product?.convertToProduct() ?: return
        productId = gift.id
        binding.productIv.setCornerRadius(8f.toPx(binding.productIv.context))
        Image.processSmallImage(product, binding.productIv, true)
        binding.addCounterBtn.setMainText(R.string.common_add)
        binding.productTitleTv.text = product.titleWithWeight(binding.root.context)
        binding.availableQtyTv.text = String.format(binding.root.context.getString(R.string.profile_flow_gifts_availability), gift.availableQuantity)
        // The counter is capped at the shown stock before the cart count is applied.
        binding.addCounterBtn.setMaxCount(gift.availableQuantity)
        updateCount(gift.countInCart)
    }
}
