/*
 * Shows a general dialog and passes the caller's needsAuth flag back in its result.
 * showDialogForResult packs the flag, request key, layout, title, message and actions into the
 * fragment and makes it cancellable by an outside touch or the back button. onCreate reads the
 * flag back and calls setOutput, which puts it in the output user data under NEEDS_AUTH_OUTPUT so
 * the result listener receives it.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Bundle

import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment

class PromoCodeDialog: GeneralDialogFragment() {

    private var needsAuth: Boolean? = null

    companion object {

        private const val FRAGMENT_TAG = "PromoCodeDialog"
        const val DIALOG_REQUEST = "promo_code_dialog_request"

        private const val NEEDS_AUTH_INPUT = "needs_auth_input"
        const val NEEDS_AUTH_OUTPUT = "needs_auth_output"

        private fun putAdditionalDataInBundle(needsAuth: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putBoolean(NEEDS_AUTH_INPUT, needsAuth)
            return bundle
        }

        fun showDialogForResult(
            requestKey: String = DIALOG_REQUEST,
            resultListener: OnFragmentResultListener?,
            viewId: Int? = R.layout.dialog_general,
            title: String? = null,
            message: String? = null,
            needsAuth: Boolean,
            actions: List<DialogAction>
        ) {
            val fragment = PromoCodeDialog::class.constructors.firstOrNull()?.call()?.apply {
                arguments = Bundle().apply {
                    putParcelable("input_data", putAdditionalDataInBundle(needsAuth))
                    putString("request_key", requestKey)
                    // With a null viewId, no view_id key is written at all.
                    if (viewId != null) {
                        putInt("view_id", viewId)
                    }
                    putString("title", title)
                    putString("message", message)
                }
            }
            fragment?.cancelOnTouchOutside = true
            fragment?.cancelOnBackPressed = true
            fragment?.dialogActions = actions
            val manager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(fragment, manager, FRAGMENT_TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getBoolean returns false for a missing key, so needsAuth is null only when
        // inputData itself is null.
        needsAuth = inputData?.getBoolean(NEEDS_AUTH_INPUT)

        setOutput()
    }

    private fun setOutput() {
        // Nothing is added to the output while needsAuth is null.
        needsAuth?.let { needs ->
            addToOutputUserData {
                putBoolean(NEEDS_AUTH_OUTPUT, needs)
            }
        }
    }
}
