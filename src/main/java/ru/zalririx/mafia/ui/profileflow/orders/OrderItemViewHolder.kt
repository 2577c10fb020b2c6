/*
 * Displays one Order in a list row and reports taps on that row, by order hash, to the adapter's
 * TapDelegate.
 */
package ru.zalririx.mafia.ui.profileflow.orders

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.Locale
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.ListItemOrderBinding
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.util.AppUtils

class OrderItemViewHolder(
    private val binding: ListItemOrderBinding,
    tapDelegate: OrderListAdapter.TapDelegate
) : RecyclerView.ViewHolder(binding.root) {
    private var orderHash: String? = null
    /**
     * Held weakly, so the holder does not keep the delegate alive; once the delegate is collected,
     * taps are ignored.
     */
    private val weakTapDelegate: WeakReference<OrderListAdapter.TapDelegate> = WeakReference(tapDelegate)

    init {
        // Set once per holder, but it reads orderHash at tap time, so a rebound holder reports the
        // order last passed to bind, and a tap before the first bind does nothing.
        binding.root.setOnClickListener {
            if (orderHash != null) {
                weakTapDelegate.get()?.onOrderTap(orderHash!!)
            }
        }
    }

    fun bind(order: Order) {
        this.orderHash = order.hash
        val context = binding.root.context
        binding.orderNumber.text = String.format(Locale.getDefault(), context.getString(R.string.number_order_formatter), order.hash)
        binding.orderDate.text = AppUtils.formatDate(order.createdAt)
        binding.orderSum.text = AppUtils.formatPrice(order.priceWithDelivery, context)
        val statusIcon = ContextCompat.getDrawable(context, order.statusImgResId)
        binding.orderStatus.text = order.getStatusString(context)
        binding.orderStatus.setCompoundDrawablesWithIntrinsicBounds(statusIcon, null, null, null)
    }
}
