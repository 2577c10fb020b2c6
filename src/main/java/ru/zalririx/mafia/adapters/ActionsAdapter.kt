/*
 * Shows a list of Action offers in a RecyclerView, inflating list_item_action rows into
 * PromosViewHolder instances that are handed the click listener. The list may be null, which
 * counts as empty. setList swaps the backing list without notifying the RecyclerView, so callers
 * must trigger the refresh themselves.
 */
package ru.zalririx.mafia.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.viewHolders.PromosViewHolder
import ru.zalririx.mafia.network.model.Action

class ActionsAdapter(
    private var actions: List<Action>?,
    private val listener: ClickListener
) : RecyclerView.Adapter<PromosViewHolder>() {

    interface ClickListener {
        fun onOfferClick(offer: Action, iv: ImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromosViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.list_item_action, parent, false)
        return PromosViewHolder(root, listener)
    }

    /**
     * Binding is skipped when the list or the element at this position is null, so the recycled
     * holder keeps its earlier contents.
     */
    override fun onBindViewHolder(holder: PromosViewHolder, position: Int) {
        actions?.let { actionsList ->
            actionsList[position]?.let { offer ->
                holder.bind(offer)
            }
        }
    }

    override fun getItemCount() = if (actions != null) actions!!.size else 0

    fun setList(promos: List<Action>?) {
        this.actions = promos
    }
}
