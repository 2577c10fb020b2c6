/*
 * Shows an order's confirmation details: the order, city phone and payment status go into the
 * arguments through newInstance, and the view model exposes them as a uiState flow. The fragment
 * collects that flow while started, and each emission redraws every view and resubmits the product
 * list. The close button and the back action both send an Orders deeplink to the hosting context.
 */
package ru.zalririx.mafia.ui.checkoutflow.postorder

import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentPostOrderBinding
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkHandler
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentType
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.profileflow.orders.details.ProductInOrderListAdapter
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.ViewBindingDelegate

// Screen shown after an order has been placed.
class PostOrderFragment : BaseAppFragment(R.layout.fragment_post_order, R.string.thank_you_for_order_1) {

    private val viewModel: PostOrderViewModel by viewModels { PostOrderViewModel.FACTORY.create() }

    private val binding by ViewBindingDelegate(this, FragmentPostOrderBinding::class)

    companion object {
        // Order, phone and status may each be null; the screen then falls back to placeholder
        // texts and an empty list.
        fun newInstance(order: Order?, currentCityPhone: String?, paymentStatus: PaymentStatus?) = PostOrderFragment().apply {
            arguments = bundleOf(
                "arg.order" to order,
                "arg.current_city_phone" to currentCityPhone,
                "arg.payment_status" to paymentStatus
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start, so the current state
            // is reapplied and the payment toast can appear again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { uiState ->
                    updateUiState(uiState)
                }
            }
        }
    }

    override fun initUi() {
        super.initUi()

        binding.productsList.run {
            layoutManager = LinearLayoutManager(this@PostOrderFragment.context)
            adapter = ProductInOrderListAdapter()
        }
    }

    /**
     * Back does not pop this screen; it only asks a DeeplinkHandler host to open Orders, and does
     * nothing if the context is not one.
     */
    override fun onBackPressed() {
        (context as? DeeplinkHandler)?.handleDeeplink(Deeplink.Orders)
    }


    private fun updateUiState(uiState: PostOrderViewModel.UiState) {
        // When no city phone is known, a fixed literal is shown in its place.
        binding.callUs.text = getString(R.string.if_there_was_no_call).format(uiState.currentCityPhone ?: "(000)1234567")

        binding.confirmation.isVisible = false

        uiState.order?.let { order ->
            val isPickup = order.isPickup && order.address?.city != null
            binding.yourAddress.text = if (isPickup) order.storeAddress else order.address?.getFullAddress(resources)

            binding.yourOrder.text = getString(R.string.your_order_formatter).format(order.hash)
        }

        binding.orderSum.text = getString(R.string.order_sum_formatter).format(
            AppUtils.formatPrice(uiState.order?.priceWithDelivery, context)
        )

        binding.close.mainBtn.run {
            text = getString(R.string.close)
            setOnClickListener { onBackPressed() }
        }

        val paymentType = uiState.order?.paymentType
        // The payment row and toast apply only to online card payments with a known status;
        // otherwise the row's visibility is left unchanged.
        if ((uiState.paymentStatus != null) && (paymentType != null) && (PaymentType.init(paymentType) == PaymentType.CARD_ONLINE)) {
            binding.paymentState.isVisible = true

            val paymentStatusText = uiState.paymentStatus?.descriptionId?.let { getString(it) } ?: getString(R.string.common_unknown)
            binding.paymentState.text = getString(R.string.order_payment_state).format(paymentStatusText)

            // Any status other than COMPLETE triggers the toast, even when it has no description.
            if (uiState.paymentStatus != PaymentStatus.COMPLETE) {
                val message = R.string.order_payment_incomplete_popup
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }

        (binding.productsList.adapter as? ProductInOrderListAdapter)?.submitList(uiState.order?.items)
    }
}
