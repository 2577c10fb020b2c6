/*
 * Shows a read-only RecyclerView list of stopped products, one row per product with its small
 * image, title and toppings line. A null list gives zero rows, and binding stops early.
 */
package ru.zalririx.mafia.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.viewHolders.StopListViewHolder
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.AppUtils

class StopListAdapter(private val stoppedProducts:ArrayList<Product>?) : RecyclerView.Adapter<StopListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_stop_list, parent, false)
        return StopListViewHolder(view)
    }

    override fun onBindViewHolder(holder: StopListViewHolder, position: Int) {
        // getItemCount already reports zero for a null list, so this early return only guards
        // binding.
        val product = stoppedProducts?:return

        val item = product[position]
        Image.processSmallImage(item, holder.image, true)

        holder.title.text = item.title

        // With no toppings the line is set to GONE, so the row collapses instead of keeping a
        // blank gap.
        val hasToppings = AppUtils.notEmpty(item.toppingsList)
        holder.toppings.visibility = if(hasToppings) View.VISIBLE else View.GONE
        holder.toppings.text = item.buildToppingsString(holder.context)
    }

    override fun getItemCount(): Int {
        return stoppedProducts?.size?:0
    }


}
