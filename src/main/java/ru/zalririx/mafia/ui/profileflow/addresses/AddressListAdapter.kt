/*
 * Shows a list of Address items in a RecyclerView, inflating one delivery-address row per item.
 * Each holder gets the tap delegate when created and the caller on every bind. List updates run
 * through ListAdapter's async differ, which uses diffCallback.
 */
package ru.zalririx.mafia.ui.profileflow.addresses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemDeliveryAddressBinding
import ru.zalririx.mafia.network.model.Address

class AddressListAdapter(
    private val tapDelegate: TapDelegate,
    private val caller: AddressesListCaller
): ListAdapter<Address, AddressesViewHolder>(
    AsyncDifferConfig.Builder(diffCallback).build()
) {

    /**
     * A lambda can be passed here because this interface has one method; the adapter only forwards
     * it to each view holder.
     */
    fun interface TapDelegate {
        fun onAddressSelected(address: Address)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressesViewHolder {
        val binding = ListItemDeliveryAddressBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AddressesViewHolder(binding, tapDelegate)
    }

    override fun onBindViewHolder(holder: AddressesViewHolder, position: Int) {
        // getOrNull skips binding when position falls outside currentList, so the holder keeps
        // whatever it showed before.
        currentList.getOrNull(position)?.let { holder.bind(it, caller) }
    }

    companion object {
        private val diffCallback: DiffUtil.ItemCallback<Address> =
            object : DiffUtil.ItemCallback<Address>() {
                // Rows are matched by hash code; matched pairs are then compared with equals to
                // decide whether the row needs rebinding.
                override fun areItemsTheSame(oldItem: Address, newItem: Address) =
                    oldItem.hashCode() == newItem.hashCode()

                override fun areContentsTheSame(oldItem: Address, newItem: Address) =
                    oldItem == newItem
            }
    }

}
