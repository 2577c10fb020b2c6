/*
 * Shows the user's promo codes in a list and sends taps on them to a view model, which decides
 * what happens next. The list state is a flow collected while the fragment is started. One-off
 * events come through an observed event stream and lead to one of three outcomes: a deeplink, an
 * info dialog, or a confirmation dialog. Confirming cancellation comes back through the fragment
 * result callback under the cancel request key, which then asks the view model to clear the code.
 */
package ru.zalririx.mafia.ui.profileflow.promocode

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentPromoCodeListBinding
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkHandler
import ru.zalririx.mafia.extensions.addItemSpacing
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.ui.dialogs.PromoCodeDialog
import ru.zalririx.mafia.util.EventObserver
import ru.zalririx.mafia.util.ViewBindingDelegate

class PromoCodeListFragment : BaseAppFragment(
    R.layout.fragment_promo_code_list,
    R.string.profile_flow_main_promo_codes
) {
    private val binding by ViewBindingDelegate(this, FragmentPromoCodeListBinding::class)

    private val viewModel: PromoCodeListViewModelInterface by viewModels<PromoCodeListViewModel> {
        PromoCodeListViewModel.FACTORY.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection stops when the fragment stops and restarts on each start. Because it uses
            // collectLatest, handling of an older list is cancelled if a newer one arrives first.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collectLatest(::handleUiState)
                }
            }
        }
    }

    override fun initUi() {
        super.initUi()
        with(viewModel) {
            // Events are observed with the view's lifecycle, so the observer goes away when the
            // view is destroyed and is added again when initUi runs for a new view.
            uiEvent.observe(viewLifecycleOwner, EventObserver(::handleUiEvent))
        }

        with(binding.promoCodesRv) {
            layoutManager = LinearLayoutManager(context)

            // The spacing is the dp_8 dimension rounded to whole pixels, and it is 0 when there is
            // no context. For example, 8dp at a density of 2.75 gives 22.0, which rounds to 22.
            addItemSpacing(context?.resources?.getDimension(R.dimen.dp_8)?.roundToInt() ?: 0)

            // A tap only forwards the code; the view model's answer arrives later as a uiEvent.
            adapter = PromoCodeListAdapter { promoCode -> viewModel.applyPromoCode(promoCode) }
        }
    }

    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {
        when (requestKey) {
            CANCEL_PROMO_REQUEST_KEY -> {
                when (result) {
                    is FragmentResult.Ok -> {
                        viewModel.clearPromoCode()
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The safe cast turns this into a no-op if the adapter is missing or of another type.
     */
    private fun handleUiState(state: List<PromoCodeWrapper>) {
        (binding.promoCodesRv.adapter as? PromoCodeListAdapter)?.submitList(state)
    }

    private fun handleUiEvent(event: PromoCodeListViewModelInterface.UiEvent) {
        when (event) {
            is PromoCodeListViewModelInterface.UiEvent.NotApplicablePromo -> {
                // The state's message becomes the dialog title and its remark the body; both are
                // null when the state itself is null.
                showMessagePromoResult(event.state?.message, event.state?.remark)
            }

            is PromoCodeListViewModelInterface.UiEvent.ToBeApplied -> {
                (context as? DeeplinkHandler)?.handleDeeplink(
                    Deeplink.PromoCode(event.code)
                )
            }

            PromoCodeListViewModelInterface.UiEvent.ToBeCleared -> {
                showPromoCodeCancellationDialog()
            }
        }
    }

    private fun showPromoCodeCancellationDialog() {
        // The result for this request key is delivered to onFragmentResultListener. The texts read
        // from context are null if the fragment is detached.
        GeneralDialogFragment.showDialogForResult(
            tag = CANCELLATION_PROMO_CODE_DIALOG_TAG,
            requestKey = CANCEL_PROMO_REQUEST_KEY,
            resultListener = this,
            title = context?.getString(R.string.dialog_attention),
            message = context?.getString(R.string.profile_flow_promo_sure_to_cancel),
            actions = listOf(
                GeneralDialogFragment.DialogAction(
                    context?.getString(R.string.dialog_cancel),
                    GeneralDialogFragment.DialogAction.ButtonRole.NEGATIVE
                ),
                GeneralDialogFragment.DialogAction(
                    context?.getString(R.string.dialog_confirm),
                    GeneralDialogFragment.DialogAction.ButtonRole.POSITIVE
                )
            )
        )
    }

    private fun showMessagePromoResult(title: String?, message: String?, showAuth: Boolean = false) {
        PromoCodeDialog.showDialogForResult(
            resultListener = this,
            title = title,
            message = message,
            needsAuth = showAuth,
            actions = listOf(
                GeneralDialogFragment.DialogAction(
                    getString(R.string.dialog_confirm),
                    GeneralDialogFragment.DialogAction.ButtonRole.POSITIVE
                )
            )
        )
    }

    companion object {
        private const val CANCELLATION_PROMO_CODE_DIALOG_TAG = "cpc_dialog_tag"
        /**
         * This key is public and ties the cancellation dialog to the branch in
         * onFragmentResultListener that clears the code.
         */
        const val CANCEL_PROMO_REQUEST_KEY = "CANCEL_PROMO_REQUEST_KEY"
    }

}
