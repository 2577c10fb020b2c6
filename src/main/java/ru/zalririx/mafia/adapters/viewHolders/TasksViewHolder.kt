/*
 * Caches one task row's image, task and description views, looked up once at creation. The holder
 * sets no content or listeners itself.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R

class TasksViewHolder(val root: View) : RecyclerView.ViewHolder(root) {

    val context: Context get() = root.context

    val image = root.findViewById<ImageView>(R.id.image)
    val task = root.findViewById<TextView>(R.id.task)
    val description = root.findViewById<TextView>(R.id.description)

}
