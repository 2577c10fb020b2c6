/*
 * Shows one delivery address per list row and reports a tap on the row to the adapter's
 * TapDelegate. The edit icon and its size are prepared once per holder. bind only swaps the
 * address and toggles the icon.
 */
package ru.zalririx.mafia.ui.profileflow.addresses

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemDeliveryAddressBinding
import ru.zalririx.mafia.network.model.Address

class AddressesViewHolder(private val binding: ListItemDeliveryAddressBinding, tapDelegate: AddressListAdapter.TapDelegate) :
    RecyclerView.ViewHolder(binding.root) {
    private var address: Address? = null
    private val imgSize: Int =
        binding.root.context.resources.getDimensionPixelSize(R.dimen.dp_24)
    private val drawable: Drawable? = ContextCompat.getDrawable(
        binding.customerAddresses.context, android.R.drawable.ic_menu_edit
    )
    /**
     * Held weakly so the holder does not keep the delegate alive. A tap after the delegate is
     * collected, or before any bind, does nothing.
     */
    private val weakTapDelegate: WeakReference<AddressListAdapter.TapDelegate>

    init {
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed here to an
        // imgSize square.
        drawable?.setBounds(0, 0, imgSize, imgSize)
        weakTapDelegate = WeakReference(tapDelegate)

        binding.root.setOnClickListener {
            address?.let { addr ->
                weakTapDelegate.get()?.onAddressSelected(addr)
            }
        }

    }

    fun bind(address: Address, caller: AddressesListCaller) {
        // Kept for the click listener, since the same holder is rebound to other rows while
        // scrolling.
        this.address = address

        // Иконку редактирования не показываем, если список открыт из ORDER_ACTIVITY
        binding.customerAddresses.setCompoundDrawables(
            null,
            null,
            if (caller == AddressesListCaller.ORDER_ACTIVITY) null else drawable,
            null
        )

        binding.customerAddresses.text = address.getFullAddress(binding.root.context.resources)
    }


}
