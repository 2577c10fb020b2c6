/*
 * Lists stores with their address and opening hours, and passes the tapped store to the Consumer
 * given at construction. setList can replace the list later and redraws every row.
 */
package ru.zalririx.mafia.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.functions.Consumer

import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.viewHolders.StoresViewHolder
import ru.zalririx.mafia.network.model.Store

class StoresAdapter(
    private var stores:List<Store>?,
    private val listener:Consumer<Store>
                        ) : RecyclerView.Adapter<StoresViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoresViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_store, parent, false)
        return StoresViewHolder(view)
    }

    override fun onBindViewHolder(holder: StoresViewHolder, position: Int) {
        val s = stores?: return
        s[position]?.let { store ->
            holder.address.text = store.address
            // Only the first five characters of each time are shown, so both strings need at least
            // five characters.
            holder.workTimeFrom.text = store.workTimeFrom.substring(0,5)
            holder.workTimeTo.text = store.workTimeTo.substring(0,5)
            // Tapping the whole row and tapping the take-away button both report the same store to
            // the listener.
            holder.root.setOnClickListener {
                listener.accept(store)
            }
            holder.takeAwayFromHere.setOnClickListener {
                listener.accept(store)
            }
        }
    }

    override fun getItemCount(): Int {
        return stores?.size ?: 0
    }

    /**
     * notifyDataSetChanged rebinds all rows because no per-item changes are computed; passing null
     * empties the list.
     */
    fun setList(orders: ArrayList<Store>?) {
        stores = orders
        notifyDataSetChanged()
    }


}
