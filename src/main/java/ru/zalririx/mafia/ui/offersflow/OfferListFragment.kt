/*
 * Shows a list of offers driven by the view model's UI state, and opens an offer's detail screen
 * either on tap or once for an offer id passed in the arguments. onCreate collects uiState while
 * the fragment is at least STARTED. initUi sets up the list and asks the view model for offers.
 * handleUiState then switches between the loading, empty and list views and feeds the adapter.
 */
package ru.zalririx.mafia.ui.offersflow

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentOfferListBinding
import ru.zalririx.mafia.extensions.updateVisible
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.views.TransitionInfo
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.ViewBindingDelegate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class OfferListFragment : BaseAppFragment(R.layout.fragment_offer_list) {

    private val binding by ViewBindingDelegate(this, FragmentOfferListBinding::class)
    private val viewModel by viewModels<OfferListViewModel> { OfferListViewModel.FACTORY.create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops when the fragment drops below STARTED and starts again, with
                // the current state, when it returns.
                viewModel.uiState.collectLatest(::handleUiState)
            }
        }
    }

    override fun initUi() {
        super.initUi()

        binding.offersListId.layoutManager = LinearLayoutManager(context)
        // On tap, builds transition info for the tapped view relative to the fragment's root view
        // and passes the image's drawable to the detail screen. It then hides the tapped image
        // through Dispatching.mainAsync, after the push.
        binding.offersListId.adapter = OfferListAdapter { offer, iv ->
            val transitionInfo = with(TransitionInfo) { iv.transitionInfo(view as? ViewGroup) }
            router.push(Screens.OfferDetails(offer, transitionInfo, (iv as? ImageView)?.drawable))
            Dispatching.mainAsync {
                (iv as? ImageView)?.isInvisible = true
            }
        }

        viewModel.requestOffers()
    }

    override fun onResume() {
        super.onResume()
        binding.offersListId.updateVisible(true)
    }

    private fun handleUiState(uiState: OfferListViewModel.UiState) {
        when (uiState) {
            OfferListViewModel.UiState.Loading -> {
                // Only shows the loading layout; the empty text and the list keep whatever
                // visibility they had before.
                binding.loadingLayout.isVisible = true
            }
            OfferListViewModel.UiState.Empty -> {
                binding.loadingLayout.isVisible = false
                binding.emptyListTv.isVisible = true
                binding.offersListId.isGone = true
            }
            is OfferListViewModel.UiState.OfferList -> {
                binding.loadingLayout.isGone = true
                binding.emptyListTv.isGone = true
                binding.offersListId.isVisible = true

                // If the adapter is not an OfferListAdapter, the list is not submitted.
                val adapter = binding.offersListId.adapter as? OfferListAdapter
                adapter?.submitList(uiState.offerList)

                // Open the offer passed in the arguments only once
                val offerId = arguments?.getString(ARG_OFFER_ID)
                if (offerId != null) {
                    // If no offer matches the id, nothing is pushed, but the id is still removed,
                    // so later list states never retry it.
                    viewModel.getOfferIfPossible(offerId)?.let { offer ->
                        router.push(Screens.OfferDetails(offer, null, null))
                    }
                    arguments?.remove(ARG_OFFER_ID)
                }
            }
        }
    }

    companion object {

        private const val ARG_OFFER_ID = "arg.offer_id"

        fun newInstance(offerId: String?): OfferListFragment {
            return OfferListFragment().apply {
                // A null offerId is stored as null, so getString returns null and no offer is
                // opened automatically.
                arguments = bundleOf(ARG_OFFER_ID to offerId)
            }
        }
    }
}
