/*
 * Binds one SpecialOffer into a list row by loading the image picked by Image.getMaxIdImage into
 * the row's image view and sending row taps, with that view, to the tap delegate held through a
 * weak reference.
 */
package ru.zalririx.mafia.ui.offersflow

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import ru.zalririx.mafia.databinding.ListItemOfferBinding
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.SpecialOffer

class OfferItemViewHolder(
    private val binding: ListItemOfferBinding,
    listener: OfferListAdapter.TapDelegate
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * A weak reference keeps the holder from holding the delegate alive; once it is collected,
     * taps do nothing.
     */
    private var listenerRef = WeakReference(listener)

    fun bind(offer: SpecialOffer?) {
        // On a null offer, the row keeps whatever image and click listener an earlier bind left.
        offer ?: return

        Image.getMaxIdImage(offer.images).run {
            Image.processLargeImage(this, binding.offerImageView, true)
        }

        // The listener is replaced on each bind so it captures the offer now shown.
        binding.root.setOnClickListener {
            listenerRef.get()
                ?.onOfferClick(offer, iv = binding.offerImageView)
        }
    }

    fun setImageViewVisible() {
        binding.offerImageView.visibility = View.VISIBLE
    }
}
