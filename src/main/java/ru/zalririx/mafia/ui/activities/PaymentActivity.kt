/*
 * Runs a payment page in a WebView and returns the outcome to the caller. The page URL comes from
 * the intent. When the page navigates to a URL containing SUCCESS_URL, the web view is hidden, a
 * touch-blocking wait state is shown, and a Timer polls the payment status every TIMER_DELAY_MS
 * until TIMER_DURATION_MS has passed. The semaphore lets only one status request be in flight at a
 * time. Back press, timeout and any final status all end in onOrderConfirmation, which returns the
 * status and order hash and finishes.
 */
package ru.zalririx.mafia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.sync.Semaphore
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.enums.PaymentStatus
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.invokeHelper
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class PaymentActivity : AppCompatActivity() {

    companion object {
        /**
         * Public intent extra keys, shared with the activity that launches this one and reads its
         * result.
         */
        const val CITY = "CITY"
        const val PAYMENT_COMPLETED = "PAYMENT_COMPLETED"
        const val ORDER_HASH = "ORDER_HASH"
        const val URL_KEY = "URL_KEY"

        /**
         * Used both as the first delay and as the period of the polling task.
         */
        private const val TIMER_DELAY_MS = 3000L
        /**
         * Polling window, counted from the moment the success redirect is intercepted.
         */
        private const val TIMER_DURATION_MS = 30000L
        private const val STEP_2_URL = "https://web.rbsuat.com/acs/auth/start.do"
        /**
         * Matched as a substring of the requested URL, so extra query parameters on the redirect
         * still match.
         */
        const val SUCCESS_URL = "https://www.payment-success.example"
        const val FAIL_URL = "https://www.payment-error.example"
    }

    private var webView: WebView? = null
    private var imageView: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var circularProgressBarLayout: LinearLayout? = null

    /**
     * Resolved from the application's dependency holder on each access, not cached.
     */
    internal val netLayer: NetworkLayer
        get() = MafiaApplication.appDic.networkLayer.netInvoker

    internal var orderHash: String? = null
    private var currentCity: City? = null

    /**
     * A timer tick takes the permit with tryAcquire and skips itself if a status request is still
     * pending; the network callback releases it.
     */
    internal val semaphore = Semaphore(1) // used to prevent race condition

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        initUi()
        initWebView()
        subscribeBackButtonCallback()

        // Read after initWebView has started loading, but it is only used by the polling task,
        // whose first run comes at least TIMER_DELAY_MS after the success redirect.
        orderHash = intent.getStringExtra(ORDER_HASH)
        @Suppress("DEPRECATION")
        currentCity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                          intent.getParcelableExtra(CITY, City::class.java)
                      else
                          intent.getParcelableExtra(CITY)
    }

    private fun subscribeBackButtonCallback() {
        // Enabled from the start, so back never simply closes the page; it stops polling and
        // returns INCOMPLETE.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.d(message = "pressed")
                cancelTimer()
                onOrderConfirmation(PaymentStatus.INCOMPLETE)
            }
        })
    }

    internal var timer: Timer? = null
    /**
     * Deadline in epoch milliseconds. Example: redirect at T gives T+30000; ticks run at T+3000,
     * T+6000, …, so the tick at T+30000 times out after at most nine status checks.
     */
    internal var endTime: Long? = null
    private fun initUi() {
        AppUtils.initToolbar(this, R.string.title_activity_payment)

        webView = findViewById(R.id.webView)
        imageView = findViewById(R.id.imageView)
        progressBar = findViewById(R.id.progressBar)
        circularProgressBarLayout = findViewById(R.id.circularProgressBar)
    }

    private fun initWebView() {
        // Without a WebView nothing is configured and no URL is loaded.
        webView ?: return
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.useWideViewPort = true
        webView!!.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request ?: return false
                val request_url = request.url ?: return false

                // Returning true keeps the WebView from loading the success URL itself; polling
                // the server decides the real outcome.
                if (request_url.toString().contains(SUCCESS_URL)) {
                    webView!!.visibility = View.GONE
                    showWaitingHUD()
                    timer = Timer()
                    endTime = Calendar.getInstance().time.time + TIMER_DURATION_MS

                    timer?.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Runs on the Timer thread, so all view and finish calls below go
                            // through runOnUiThread.
                            if (!semaphore.tryAcquire()) return

                            if (Calendar.getInstance().time.time >= (endTime ?: 0L)) {
                                runOnUiThread {
                                    cancelTimer()
                                    hideWaitingHUD()
                                    onOrderConfirmation(PaymentStatus.INCOMPLETE)
                                }
                                return
                            }

                            // With no order hash the permit is freed and the next tick checks
                            // again, until the deadline ends polling.
                            val orderNumber = orderHash ?: run {
                                semaphore.release()
                                return
                            }
                            invokeHelper(netLayer.checkPaymentStatus(orderNumber),
                                    this@PaymentActivity) { status ->
                                semaphore.release()
                                Logger.d(message = status?.description)
                                runOnUiThread {
                                    // A null or INCOMPLETE status keeps polling; any other value
                                    // stops the timer and returns that status.
                                    if (status != null && status != PaymentStatus.INCOMPLETE) {
                                        cancelTimer()
                                        hideWaitingHUD()
                                        onOrderConfirmation(status)
                                    }
                                }
                            }
                        }
                    }, TIMER_DELAY_MS, TIMER_DELAY_MS)
                    return true
                }

                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger.d(message = "onPageFinished. url=$url")

                // Exact string match: on this page, overview mode and wide viewport are turned
                // off.
                if (TextUtils.equals(STEP_2_URL, url)) {
                    webView!!.settings.loadWithOverviewMode = false
                    webView!!.settings.useWideViewPort = false
                }
            }
        }

        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar?.progress = newProgress
                // The bar stays visible until the page reports 100 percent.
                progressBar?.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }
        }

        webView!!.settings.javaScriptEnabled = true
        webView!!.isVerticalScrollBarEnabled = false

        // With no URL extra the WebView is configured but stays blank.
        val url = intent.getStringExtra(URL_KEY) ?: return
        webView!!.loadUrl(url)
    }

    /**
     * The result is always RESULT_OK, even for INCOMPLETE; the caller tells outcomes apart by the
     * PAYMENT_COMPLETED extra.
     */
    internal fun onOrderConfirmation(status: PaymentStatus) {
        // send result with an order hash
        val intent = Intent()
        intent.putExtra(PAYMENT_COMPLETED, status)
        intent.putExtra(ORDER_HASH, orderHash)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    internal fun showWaitingHUD() {
        circularProgressBarLayout?.visibility = View.VISIBLE
        // FLAG_NOT_TOUCHABLE blocks all touch input on the window while the status is being
        // polled.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    internal fun hideWaitingHUD() {
        // Only restores touch input; in every caller here, onOrderConfirmation follows at once and
        // finishes the activity.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Cancel stops further ticks, purge drops cancelled tasks from the queue, and nulling the
     * field makes repeated calls no-ops.
     */
    fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }
}
