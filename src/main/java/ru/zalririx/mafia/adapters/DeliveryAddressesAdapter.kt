/*
 * Lists saved delivery Address entries in a RecyclerView, showing each full address and reporting
 * taps to the Listener. The caller value decides whether the edit pencil appears, and setList
 * swaps the list and redraws all rows.
 */
package ru.zalririx.mafia.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.viewHolders.DeliveryAddressesViewHolder
import ru.zalririx.mafia.enums.AddressesListCaller
import ru.zalririx.mafia.network.model.Address

class DeliveryAddressesAdapter(
    private var addresses: List<Address>?,
    private val listener: Listener,
    private val caller: AddressesListCaller
) : RecyclerView.Adapter<DeliveryAddressesViewHolder>() {

    interface Listener {
        fun listItemClicked(address: Address)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryAddressesViewHolder {
        val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_delivery_address, parent, false)
        return DeliveryAddressesViewHolder(root)
    }

    override fun onBindViewHolder(holder: DeliveryAddressesViewHolder, position: Int) {
        // This is set on every bind because holders are recycled; the pencil is hidden only when
        // the list is shown for ORDER_ACTIVITY.
        holder.pencil.visibility = if (caller == AddressesListCaller.ORDER_ACTIVITY) View.GONE else View.VISIBLE
        addresses?.get(position)?.let { address ->
            holder.root.setOnClickListener { listener.listItemClicked(address) }
            holder.customerAddresses.text = address.getFullAddress(holder.context.resources)
        }
    }

    /**
     * A null list yields zero rows.
     */
    override fun getItemCount() = if (addresses != null) addresses!!.size else 0

    fun setList(addresses: ArrayList<Address>?) {
        this.addresses = addresses
        notifyDataSetChanged()
    }
}
