/*
 * Shows an online payment page in a WebView and returns the payment outcome to the parent
 * fragment. The view model supplies the URL, the WebViewClient and a flow of UI states. The
 * fragment collects that flow while started: Loading shows a touch-blocking spinner, Loaded
 * changes the page layout settings, and Result finishes the screen. Both Result and the back
 * button finish the same way: they clear the touch block, post a result bundle under the
 * contract's request key, then pop the router.
 */
package ru.zalririx.mafia.ui.checkoutflow.payment

import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentPaymentOnlineBinding
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentOnlineViewModel.UiState
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.util.ViewBindingDelegate

class PaymentOnlineFragment : BaseAppFragment(R.layout.fragment_payment_online, R.string.title_activity_payment) {

    private val binding: FragmentPaymentOnlineBinding by ViewBindingDelegate(this, FragmentPaymentOnlineBinding::class)

    companion object {
        // Both values go into the arguments bundle under fixed string keys, and either may be
        // null.
        fun newInstance(orderHash: String?, url: String?): PaymentOnlineFragment {
            val fragment = PaymentOnlineFragment()
            fragment.arguments = bundleOf(
                    "arg.order_hash" to orderHash,
                    "arg.url_key" to url,
            )
            return fragment
        }
    }

    private val viewModel by viewModels<PaymentOnlineViewModel> { PaymentOnlineViewModel.FACTORY.create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest drops handling of a previous state when a newer one arrives, and
                // collection restarts each time the fragment returns to STARTED.
                viewModel.uiState.collectLatest { state ->
                    when (state) {
                        UiState.Loading -> {
                            showWaitingHUD()
                            binding.webView.isGone = true
                        }

                        UiState.Loaded -> {
                            // These two lines turn off the overview mode and wide viewport that
                            // initWebView switched on.
                            binding.webView.settings.loadWithOverviewMode = false
                            binding.webView.settings.useWideViewPort = false
                        }

                        is UiState.Result -> onOrderConfirmation(state.ps)
                    }
                }
            }
        }
    }

    override fun initUi() {
        super.initUi()
        initWebView()
    }

    private fun initWebView() {
        with(binding.webView) {
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.javaScriptEnabled = true
            webViewClient = viewModel.initWebClient()
            webChromeClient = object : WebChromeClient() {

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    with(binding.progressBar) {
                        progress = newProgress
                        // The bar hides at 100 and shows again for any lower value, so a later
                        // page load in the same WebView brings it back.
                        isGone = newProgress == 100
                    }
                }
            }
            isVerticalScrollBarEnabled = false
            // Nothing is loaded when the view model has no URL.
            viewModel.url?.let { loadUrl(it) }
        }
    }

    private fun showWaitingHUD() {
        with(binding.circularProgressBar) {
            isVisible = true
        }
        // This flag blocks all touches on the activity window until hideWaitingHUD clears it,
        // which onOrderConfirmation does before finishing.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun hideWaitingHUD() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onBackPressed() {
        // Pressing back reports an incomplete payment rather than leaving without a result.
        onOrderConfirmation(PaymentStatus.INCOMPLETE)
    }

    private fun onOrderConfirmation(status: PaymentStatus) {
        hideWaitingHUD()
        finish {
            paymentStatus(status)
            // A missing order hash is sent as an empty string.
            orderHash(viewModel.orderHash.orEmpty())
            build()
        }
    }

    /**
     * The lambda fills a fresh contract builder and must end with build(), whose bundle becomes
     * the result.
     */
    private fun finish(builder: PaymentOnlineContractBuilder.() -> Bundle) {
        val resultContract = PaymentOnlineContractBuilder().builder()
        parentFragmentManager.setFragmentResult(PaymentOnlineContractBuilder.REQUEST_KEY, resultContract)
        // The result is posted before popping, so the listener under REQUEST_KEY receives it.
        router.pop()
    }
}
