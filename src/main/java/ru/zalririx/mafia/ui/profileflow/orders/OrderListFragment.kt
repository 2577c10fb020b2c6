/*
 * Displays orders from OrderListViewModel by mapping each emitted UI state onto the views: an
 * unauthorized panel, the order list or an empty placeholder. On creation it requests a refresh
 * and starts collecting state. initUi wires pull-to-refresh, a button that switches to the auth
 * flow, and the RecyclerView whose taps push order details, then subscribes the view model to list
 * updates. onStop is forwarded to the view model.
 */
package ru.zalririx.mafia.ui.profileflow.orders

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvebex.navigation.router.FlowRouter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentOrderListBinding
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.profileflow.orders.OrderListViewModel.UiState
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.ViewBindingDelegate

class OrderListFragment : BaseAppFragment(R.layout.fragment_order_list, R.string.my_order) {

    private val binding by ViewBindingDelegate(this, FragmentOrderListBinding::class)

    private val viewModel by viewModels<OrderListViewModel> {
        OrderListViewModel.FACTORY.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.pullToRefresh()

        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and restarts on the
            // next start, so views are only touched while the fragment is started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { uiState ->
                    binding.unauthorized.visibility = if (uiState is UiState.Unauthorized) View.VISIBLE
                    else View.GONE


                    // Unauthorized and any other state fall to the empty branch, leaving the list
                    // and placeholder visibility as they were.
                    when (uiState) {
                        is UiState.OrderList -> {
                            // Scroll back to the top when a non-empty list gets refreshed
                            if ((binding.ordersList.adapter?.itemCount ?: 0) > 0) {
                                // itemCount is read before submitList below, so it counts the
                                // previously shown items, and a first load into an empty adapter
                                // skips the scroll.
                                Dispatching.mainAsync {
                                    binding.ordersList.smoothScrollToPosition(0)
                                }
                            }

                            (binding.ordersList.adapter as? OrderListAdapter)?.submitList(uiState.orderList)

                            // The safe cast above skips the update while no OrderListAdapter is
                            // attached, but the list is still made visible.
                            binding.listIsEmpty.visibility = View.GONE
                            binding.ordersList.visibility = View.VISIBLE

                        }

                        is UiState.Empty -> {
                            binding.listIsEmpty.visibility = View.VISIBLE
                            binding.ordersList.visibility = View.GONE
                        }

                        else -> {}
                    }


                }
            }
        }

    }

    override fun initUi() {
        // The spinner is hidden right after the refresh request rather than when new data arrives.
        binding.pullToRefreshView.setOnRefreshListener {
            viewModel.pullToRefresh()
            binding.pullToRefreshView.isRefreshing = false
        }

        // Both calls need the router to be a FlowRouter; otherwise the tap does nothing.
        binding.openAuthorizeActivity.setOnClickListener {
            (router as? FlowRouter)?.finishFlow()
            (router as? FlowRouter)?.startFlow(Screens.AuthFlow())
        }

        binding.ordersList.layoutManager = LinearLayoutManager(context)
        binding.ordersList.adapter = OrderListAdapter(
            tapDelegate = { orderHash ->
                router.push(Screens.OrderDetails(orderHash))
            }
        )

        viewModel.subscribeOnOrderListUpdates()
    }

    override fun onStop() {
        super.onStop()

        viewModel.onStop()
    }

}
