/*
 * Shows the profile menu as a list fed by ProfileListViewModel.uiState and turns taps on its items
 * into router navigation. onCreate collects the state flow while the fragment is at least started
 * and hands each list to the adapter that initUi installs. If the adapter is not a
 * ProfileListAdapter at that moment, that emission is skipped. A refresh is requested once on
 * creation and again on each fromBackground notification. Those notifications are only observed
 * between onStart and onStop.
 */
package ru.zalririx.mafia.ui.profileflow.list

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentProfileListBinding
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.CustomDivider
import ru.zalririx.mafia.ui.profileflow.addresses.AddressesListCaller
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.ViewBindingDelegate

class ProfileListFragment : BaseAppFragment(R.layout.fragment_profile_list),
    NotificationCenter.NotificationCenterDelegate {

    private val binding: FragmentProfileListBinding by ViewBindingDelegate(
        this,
        FragmentProfileListBinding::class
    )

    private val viewModel: ProfileListViewModel by viewModels {
        ProfileListViewModel.FACTORY.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops work for an older list once a newer one arrives, so the
                // adapter ends up with the most recent state.
                viewModel.uiState.collectLatest { items ->
                    (binding.profileRv.adapter as? ProfileListAdapter)?.submitList(items)
                }
            }
        }
        viewModel.refreshProfileItems()
    }

    override fun initUi() {
        binding.profileRv.apply {
            // The divider is only added when a context is available; the layout manager and
            // adapter are set either way.
            context?.let {
                addItemDecoration(
                    CustomDivider(it, 0, true)
                )
            }
            layoutManager = LinearLayoutManager(context)
            // The callback maps a tapped view id to a screen; unlisted ids yield null, so nothing
            // is pushed.
            adapter = ProfileListAdapter(
                onClick = { viewId: Int ->
                    when (viewId) {
                        R.id.profile_info -> Screens.ProfileInfo
                        R.id.profile_orders -> Screens.OrderList
                        R.id.profile_addresses -> Screens.AddressList(
                            caller = AddressesListCaller.CABINET_FRAGMENT
                        )
                        R.id.profile_promo_codes -> Screens.PromoCodeList
                        R.id.profile_gifts -> Screens.PersonalGiftList
                        else -> null
                    }?.let { router.push(it) }
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        NotificationCenter.addObserver(this, NotificationCenter.fromBackground)
    }

    override fun onStop() {
        // Unregistering here keeps refreshes from being triggered while the fragment is stopped.
        NotificationCenter.removeObserver(this, NotificationCenter.fromBackground)
        super.onStop()
    }

    override fun didReceiveNotification(id: Int, args: Any?) {
        if (id == NotificationCenter.fromBackground) {
            viewModel.refreshProfileItems()
        }
    }
}
