/*
 * Shows a web page inside a bottom sheet that opens fully expanded. showDialogForResult nests the
 * URL in the fragment arguments, onCreate reads it back into baseUrl, customize wires the web view
 * clients and onResume loads baseUrl, or dismisses the dialog when there is none. Links whose host
 * appears in baseUrl are loaded in place, with showLoading and onLoadingFinished swapping the web
 * view and the progress bar. onCreateDialog sizes the sheet to the visible screen height and fades
 * the dim as the sheet slides.
 */
package ru.zalririx.mafia.ui.dialogs

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralBottomSheetDialogFragment
import ru.zalririx.mafia.util.DisplayInfo

class DialogWebView: GeneralBottomSheetDialogFragment() {

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var baseUrl: String? = null

    companion object {

        private const val DIALOG_WEB_VIEW = "DialogWebView"
        private const val FRAGMENT_TAG = DIALOG_WEB_VIEW
        const val DEFAULT_DIM = 0.2f

        private const val URL_INPUT = "url_input"

        /**
         * The URL gets its own bundle, which showDialogForResult stores under input_data; a null
         * url is stored as null, and onResume then dismisses the dialog.
         */
        private fun putAdditionalDataInBundle(url: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(URL_INPUT, url)
            return bundle
        }

        fun showDialogForResult(
            requestKey: String = DIALOG_WEB_VIEW,
            resultListener: OnFragmentResultListener?,

            url: String? = null
        ) {
            // The fragment is built through Kotlin reflection from its first listed constructor;
            // if that yields nothing, fragment is null.
            val fragment = DialogWebView::class.constructors.firstOrNull()?.call()?.apply {
                arguments = Bundle().apply {
                    putParcelable("input_data", putAdditionalDataInBundle(url))
                    putString("request_key", requestKey)
                    putInt("view_id", R.layout.dialog_web_view)
                    putString("title", null)
                    putString("message", null)
                }
            }
            // The listener is registered under requestKey first, and the returned manager is the
            // one the transaction shows the fragment with.
            val manager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(fragment, manager, FRAGMENT_TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // baseUrl stays null when the input bundle or the URL key is missing.
        baseUrl = getInputData()?.getString(URL_INPUT)
    }

    override fun customize(rootView: View) {
        webView = rootView?.findViewById(R.id.web_view)
        progressBar = rootView?.findViewById(R.id.progress_bar)

        webView?.apply {
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                // Links whose host is part of the base URL stay inside the web view
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val host = request?.url?.host
                    // A local copy of the mutable property, so the null check and the read below
                    // see one value.
                    val baseUrl = baseUrl
                    return when {
                        // The test is a substring match of the link's host against the whole
                        // baseUrl string. A matching link shows the spinner and is loaded by hand,
                        // and returning true stops the web view from loading it a second time. Any
                        // other link returns false, and the web view loads it as usual.
                        baseUrl?.contains(host.toString()) == true -> {
                            showLoading()
                            view?.loadUrl(request!!.url.toString())
                            true
                        }
                        else -> false
                    }
                }

                // Runs for every finished page, including the first load from onResume, where
                // showLoading was never called.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    onLoadingFinished()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return if (dialog is BottomSheetDialog) {
            // Dragging down then hides the sheet instead of stopping at a collapsed height.
            dialog.behavior.skipCollapsed = true
            // Sizing, dimming and expanding run here, after the dialog is shown and its
            // design_bottom_sheet view can be found.
            dialog.setOnShowListener { _ ->
                val bottomSheet = dialog.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                )!!.apply {
                    layoutParams = layoutParams.also { params ->
                        this@DialogWebView.context?.let { context ->
                            val rectangle = Rect()
                            val window: Window? = dialog.window
                            window?.decorView?.getWindowVisibleDisplayFrame(rectangle)

                            // The sheet fills the screen below the top of the visible frame: a
                            // screen height of 2400 px with the frame starting at 96 px gives a
                            // height of 2304 px.
                            params.height = DisplayInfo.heightPx(context) - rectangle.top
                        }
                    }
                    // Clips the web view to the outline of the sheet's background.
                    clipToOutline = true
                }
                // Starts at the same dim that onSlide gives when the sheet is fully expanded.
                dialog.window?.setDimAmount(DEFAULT_DIM)

                dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // With a peek height of 0, slideOffset runs from 1 (expanded) to 0 (hidden)
                        // while the sheet moves down, so the dim fades from 0.2 to 0. At 0.5 the
                        // dim is 0.1.
                        dialog.window?.setDimAmount(slideOffset.coerceAtLeast(0f) * DEFAULT_DIM)
                    }
                })

                // Opens the sheet fully expanded whenever it is shown.
                BottomSheetBehavior.from(bottomSheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            dialog
        } else {
            dialog
        }
    }

    /**
     * Loading here means baseUrl is loaded again on every resume.
     */
    override fun onResume() {
        super.onResume()
        val baseUrl = baseUrl
        if(baseUrl == null) {
            dismiss()
            return
        }
        webView?.loadUrl(baseUrl)
    }

    /**
     * The web view is hidden while a page loads, so only the spinner is visible.
     */
    private fun showLoading() {
        progressBar?.visibility = View.VISIBLE
        webView?.visibility = View.GONE
    }

    private fun onLoadingFinished() {
        progressBar?.visibility = View.GONE
        webView?.visibility = View.VISIBLE
    }
}
