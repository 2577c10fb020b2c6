/*
 * Shows one action as a tappable image. bind loads the image chosen by Image.getMaxIdImage and
 * reports taps, with the action and the view, to a weakly held listener.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import ru.zalririx.mafia.adapters.ActionsAdapter
import ru.zalririx.mafia.network.model.Action
import ru.zalririx.mafia.network.model.Image

class PromosViewHolder(root: View, listener: ActionsAdapter.ClickListener) :
    RecyclerView.ViewHolder(root) {

    private val imageView: ImageView
    private var listenerRef: WeakReference<ActionsAdapter.ClickListener> = WeakReference(listener)

    init {
        // The root must itself be an ImageView; any other view throws ClassCastException here.
        imageView = root as ImageView
    }

    fun bind(offer: Action?) {
        // A null action leaves the previous image and click listener in place.
        if (offer == null) return

        val maxIdImage = Image.getMaxIdImage(offer.images)

        Image.processLargeImage(maxIdImage, imageView, true)

        imageView.setOnClickListener {
            listenerRef.get()?.onOfferClick(offer, imageView)
        }
    }
}
