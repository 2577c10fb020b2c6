/*
 * Shows one order's details: a title from its creation date, the total including delivery, the
 * item list and, for online card payments, a payment state line. initUi sets up the list and the
 * repeat button, observes the view model's order and then asks it to subscribe to updates. onStop
 * is passed on to the view model. Each order the view model emits is drawn by showDetails, which
 * may start a status check whose callback updates the view later.
 */
package ru.zalririx.mafia.ui.profileflow.orders.details

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Locale
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentOrderDetailsBinding
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentType
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.ViewBindingDelegate

class OrderDetailsFragment : BaseAppFragment(R.layout.fragment_order_details) {

    private val binding by ViewBindingDelegate(this, FragmentOrderDetailsBinding::class)

    private val viewModel: OrderDetailsViewModel by viewModels { OrderDetailsViewModel.FACTORY.create() }

    companion object {
        /**
         * The hash goes into the arguments bundle under the key arg_order_hash.
         */
        fun newInstance(orderHash: String) = OrderDetailsFragment().apply {
            arguments = bundleOf("arg_order_hash" to orderHash)
        }
    }

    override fun initUi() {

        binding.productsList.layoutManager = LinearLayoutManager(context)
        binding.productsList.adapter = ProductInOrderListAdapter()

        binding.addToCart.mainBtn.apply {
            setText(R.string.into_the_basket)
            setOnClickListener(::repeatOrder)
        }

        // Tied to the view lifecycle, so no rendering happens after the view is destroyed.
        viewModel.order.observe(viewLifecycleOwner) { showDetails(it) }

        viewModel.subscribeOnOrderUpdates()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    private fun showDetails(order: Order?) {

        // A null order is skipped, so whatever was shown before stays on screen.
        if (order == null)
            return

        setFragmentTitle(AppUtils.formatDate(order.createdAt))
        binding.orderSum.text =
            String.format(Locale.getDefault(), getString(R.string.order_sum_formatter), AppUtils.formatPrice(order.priceWithDelivery, context))


        // The status check runs only when the payment type string maps to a known PaymentType that
        // is CARD_ONLINE. It repeats for every order the view model emits.
        if ((order.paymentType != null) && (PaymentType.init(order.paymentType) != null))
        {
            if  (PaymentType.init(order.paymentType) == PaymentType.CARD_ONLINE)
                viewModel.checkOrderStatus(::onStatusChecked)
        }

        (binding.productsList.adapter as? ProductInOrderListAdapter)?.submitList(order.items)
    }

    private fun onStatusChecked(paymentStatus: PaymentStatus?) {
        // The check's callback is posted through Dispatching.mainAsync before it touches any
        // views.
        Dispatching.mainAsync {
            // errors while updating the view are ignored
            try {
                // The label becomes visible even when the status or its description is null, and
                // then it keeps its previous text.
                binding.orderState.visibility = View.VISIBLE
                paymentStatus?.descriptionId?.let {
                    binding.orderState.text = String.format(getString(R.string.order_payment_state), getString(it))
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun repeatOrder(v: View) {
        viewModel.repeatOrder()
    }

}
