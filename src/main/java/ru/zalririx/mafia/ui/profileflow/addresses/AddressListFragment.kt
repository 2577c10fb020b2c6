/*
 * Shows the delivery addresses for the current city and decides what a tapped address does. While
 * the fragment is started, it collects the view model's uiState and switches between the
 * unauthorized notice, the address list and the empty-list message. initUi sets up the adapter and
 * the login button, then asks the view model to subscribe to updates. The view model's caller
 * value picks between two tap actions: setting the delivery address and going back, or opening the
 * edit screen.
 */
package ru.zalririx.mafia.ui.profileflow.addresses

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvebex.navigation.router.FlowRouter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentAddressListBinding
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.profileflow.addresses.AddressListViewModel.UiState
import ru.zalririx.mafia.util.ViewBindingDelegate

class AddressListFragment : BaseAppFragment(R.layout.fragment_address_list) {

    companion object {
        /**
         * The caller is kept in the fragment arguments under "arg.caller".
         */
        fun newInstance(caller: AddressesListCaller): AddressListFragment = AddressListFragment().apply {
            arguments = bundleOf(
                "arg.caller" to caller
            )
        }
    }

    private val binding by ViewBindingDelegate(this, FragmentAddressListBinding::class)
    private val viewModel by viewModels<AddressListViewModel> { AddressListViewModel.FACTORY_2.create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no current city is set, a null city name goes straight into the formatter.
        val title = String.format(
            getString(R.string.delivery_addresses_formatter),
            AppActivity.currentCity?.cityName
        )
        setFragmentTitle(title)
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least started and is cancelled on
            // stop, so binding is touched only while the views exist.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { uiState ->
                    binding.unauthorized.visibility =
                        if (uiState is UiState.Unauthorized) View.VISIBLE else View.GONE

                    // Other states leave the list and empty message as they were. For example,
                    // Unauthorized changes only the notice.
                    if (uiState is UiState.AddressList) {
                        (binding.addressesList.adapter as? AddressListAdapter)
                            ?.submitList(uiState.addressList)
                        binding.listIsEmpty.visibility = View.GONE
                        binding.addressesList.visibility = View.VISIBLE
                    } else if (uiState is UiState.Empty) {
                        binding.listIsEmpty.visibility = View.VISIBLE
                        binding.addressesList.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun initUi() {
        binding.listIsEmpty.text = String.format(
            getString(R.string.addresses_list_empty),
            AppActivity.currentCity?.cityName
        )

        with(binding) {
            addressesList.layoutManager = LinearLayoutManager(context)
            // A null caller gives the adapter CABINET_FRAGMENT, but the same null makes taps fall
            // into the empty else branch.
            addressesList.adapter = AddressListAdapter(
                tapDelegate = { address ->
                    when(viewModel.caller) {
                        // The chosen address is saved before popping back.
                        AddressesListCaller.ORDER_ACTIVITY -> {
                            viewModel.setDeliveryAddress(address)
                            router.pop()
                        }
                        AddressesListCaller.CABINET_FRAGMENT -> {
                            router.push(Screens.EditAddress(address))
                        }
                        else -> {}
                    }
                },
                caller = viewModel.caller?: AddressesListCaller.CABINET_FRAGMENT
            )

            // Finishes the current flow before starting the auth flow. This does nothing unless
            // the router is a FlowRouter.
            openAuthorizeActivity.setOnClickListener {
                (router as? FlowRouter)?.finishFlow()
                (router as? FlowRouter)?.startFlow(Screens.AuthFlow())
            }
        }
        // Called after the adapter is attached, so submitted lists have an adapter to reach.
        viewModel.subscribeOnOrderListUpdates()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }
}
