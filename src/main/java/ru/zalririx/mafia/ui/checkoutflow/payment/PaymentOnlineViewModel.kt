/*
 * Runs an online card payment in a WebView and then polls the server for the outcome. The client
 * from initWebClient watches navigation: reaching STEP_2_URL sets Loaded, and a redirect to
 * SUCCESS_URL starts a java.util.Timer. On each tick the timer calls
 * NetworkLayer.checkPaymentStatus for orderHash, and the result is published through uiState. A
 * one-permit semaphore keeps at most one status request in flight. cancelTimer stops polling when
 * a final status arrives, when the time runs out, or when the ViewModel is cleared.
 */
package ru.zalririx.mafia.ui.checkoutflow.payment

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Semaphore

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class PaymentOnlineViewModel(
    var orderHash: String? = null,
    var url: String? = null,
) : ViewModel() {

    /**
     * Loaded is the starting state and is set again at STEP_2_URL; startTimer sets Loading, and
     * Loading lasts until a Result.
     */
    sealed class UiState {
        object Loaded: UiState()
        object Loading: UiState()
        data class Result(val ps: PaymentStatus): UiState()
    }

    /**
     * Taken with tryAcquire on the timer thread and released in the network callback, so a slow
     * request makes the next ticks skip.
     */
    internal val semaphore = Semaphore(1)

    companion object FACTORY {
        private const val STEP_2_URL = "https://web.rbsuat.com/acs/auth/start.do"
        /** The return URL ShoppingCart.requestOnlinePayment sends; the payment page comes back to it. */
        const val SUCCESS_URL = "https://www.payment-success.example"
        private const val TIMER_DURATION_MS = 30_000L
        private const val TIMER_DELAY_MS = 3_000L

        const val ARG_ORDER_HASH = "arg.order_hash"
        const val ARG_URL_KEY = "arg.url_key"

        // Reads both arguments from the DEFAULT_ARGS_KEY bundle. A missing bundle or key gives
        // null, and a null orderHash makes every tick return early until the timeout.
        fun create(): ViewModelProvider.Factory {
            val builder = InitializerViewModelFactoryBuilder()
            builder.addInitializer(PaymentOnlineViewModel::class) {
                val bundle = this[DEFAULT_ARGS_KEY]
                PaymentOnlineViewModel(
                    orderHash = bundle?.getString(ARG_ORDER_HASH),
                    url = bundle?.getString(ARG_URL_KEY)
                )
            }
            return builder.build()
        }
    }

    /**
     * The getter reads appDic again on every access.
     */
    private val netLayer: NetworkLayer
        get() = ApplicationProvider.appDic.networkLayer.netInvoker

    internal val _uiState = MutableStateFlow<UiState>(UiState.Loaded)
    val uiState: StateFlow<UiState> = _uiState

    private var timer: Timer? = null
    private var endTime: Long? = null

    private fun startTimer() {
        _uiState.value = UiState.Loading
        // Cancels any earlier timer, so a second SUCCESS_URL redirect restarts the 30 s window
        // instead of running two pollers.
        cancelTimer()
        timer = Timer()

        endTime = Calendar.getInstance().time.time + TIMER_DURATION_MS

        // The first tick comes after 3 s and then one every 3 s. With a 30 s window, ticks at
        // about 3–27 s send up to nine requests, and the tick near 30 s times out with INCOMPLETE.
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // ensure only one request is running
                if (!semaphore.tryAcquire()) return

                // handle timeout
                val now = Calendar.getInstance().time.time
                if (now >= (endTime ?: 0L)) {
                    Dispatching.onUiThread {
                        cancelTimer()
                        _uiState.value = UiState.Result(PaymentStatus.INCOMPLETE)
                    }
                    return
                }

                // get the payment status
                val orderHash: String = orderHash ?: run {
                    // Gives back the permit taken at the start of this tick, so a later tick is
                    // not locked out.
                    semaphore.release()
                    return
                }
                netLayer.checkPaymentStatus(orderHash).addCallback { ps ->
                    semaphore.release()
                    Dispatching.onUiThread {
                        // A null or INCOMPLETE status keeps the timer running. COMPLETE or FAILED
                        // stops it and becomes the Result.
                        if (ps == null || ps == PaymentStatus.INCOMPLETE) return@onUiThread
                        cancelTimer()
                        _uiState.value = UiState.Result(ps)
                    }
                }
            }
        }, TIMER_DELAY_MS, TIMER_DELAY_MS)
    }

    /**
     * Each call builds a new client, but all of them share this ViewModel's timer and uiState.
     */
    fun initWebClient() = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString() ?: return false
            return when {
                // Matches SUCCESS_URL as a substring, so query parameters on the return URL still
                // match. Returning true keeps the WebView from loading that URL.
                url.contains(SUCCESS_URL) -> {
                    startTimer()
                    true
                }
                else -> super.shouldOverrideUrlLoading(view, request)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.d(message = "onPageFinished. url=${url}")
            // Needs an exact match with STEP_2_URL; the same page with a query string does not
            // switch to Loaded.
            if (url == STEP_2_URL) {
                _uiState.value = UiState.Loaded
            }
        }
    }

    override fun onCleared() {
        cancelTimer()
        super.onCleared()
    }

    /**
     * Safe to call when no timer exists. purge removes the cancelled tasks from the queue before
     * the reference is dropped.
     */
    fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }
}
