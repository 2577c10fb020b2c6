/*
 * Holds one news row's image, date, title and description views, resolved once when constructed so
 * binding reuses them.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class NewsViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    /**
     * Read from root on each access rather than stored.
     */
    val context: Context
        get() = root.context
    val image: ImageView = root.findViewById(R.id.image)
    val date: TextView = root.findViewById(R.id.date)
    val title: TextView = root.findViewById(R.id.title)
    val description: TextView = root.findViewById(R.id.description)
}
