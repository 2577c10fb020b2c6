/*
 * Shows a general dialog whose message is rendered as HTML, with tappable links and inline images.
 * The companion puts the title, message, request key and optional layout id into the fragment's
 * arguments. It then attaches the actions, registers the result listener for the same key and runs
 * the transaction. When the view is customized, the base class sets it up first, then the text in
 * dialog_message is reread and replaced by its HTML rendering.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.util.ImageGetter

class StaticPageDetailsDialog : GeneralDialogFragment() {

    private var htmlTextView: TextView? = null

    override fun customize(rootView: View?) {
        super.customize(rootView)
        htmlTextView = rootView?.findViewById(R.id.dialog_message)
        // The HTML source is the plain text already in the view, so this must follow
        // super.customize; a missing view yields null and nothing is rendered.
        displayHtml(htmlTextView?.text?.toString())
    }

    @Suppress("DEPRECATION")
    private fun displayHtml(htmlString: String?) {
        if (htmlString == null) {
            return
        }

        // Legacy mode separates block elements with blank lines; images go through an ImageGetter
        // bound to the same text view, and no tag handler is given.
        val spanned = HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_LEGACY, ImageGetter(htmlTextView), null)
        // Without a LinkMovementMethod the URL spans would be drawn but would not respond to taps.
        htmlTextView?.movementMethod = LinkMovementMethod.getInstance()
        htmlTextView?.setText(spanned)
        // Resets any alignment from the layout so the HTML lays out from the top-left.
        htmlTextView?.gravity = Gravity.NO_GRAVITY
    }

    companion object {
        private const val DIALOG_REQUEST = "static_page_request"

        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.dialogs.RulesDialog"

        fun showDialogForResult(
            requestKey: String = DIALOG_REQUEST,
            resultListener: OnFragmentResultListener?,
            @LayoutRes viewId : Int? = R.layout.dialog_general,
            title: String?,
            text: String?,
            actions: List<GeneralDialogFragment.DialogAction>
        ) {
            // The instance comes from reflection on the first constructor; if none is found the
            // fragment stays null and setDialogActions is skipped.
            val fragment: StaticPageDetailsDialog? =
                StaticPageDetailsDialog::class.constructors.firstOrNull()?.call()?.apply {
                arguments = Bundle().apply {
                    putParcelable("input_data", null)
                    putString("request_key", requestKey)
                    // A null viewId leaves the view_id key absent from the arguments.
                    if (viewId != null) {
                        putInt("view_id", viewId)
                    }
                    putString("title", title)
                    putString("message", text)
                }
            }
            fragment?.setDialogActions(actions)
            // The listener uses the same requestKey that was written into the arguments.
            val fragmentManager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(fragment, fragmentManager, "ShoppingCartErrorDialog")
        }
    }
}
