/*
 * Holds one present row's image, title, weight, composition and choose views, resolved once at
 * construction.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class PresentViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    val context: Context
        get() = root.context
    val image: ImageView = root.findViewById(R.id.image)
    val title: TextView = root.findViewById(R.id.title)
    val weight: TextView = root.findViewById(R.id.weight)
    val composition: TextView = root.findViewById(R.id.composition)
    /**
     * Typed as a TextView, so the choose id must point to one.
     */
    val choose: TextView = root.findViewById(R.id.choose)
}
