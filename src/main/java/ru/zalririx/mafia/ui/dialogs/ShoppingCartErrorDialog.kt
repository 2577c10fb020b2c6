/*
 * Shows a shopping cart processing error in an attention dialog and returns that error in the
 * result. The caller passes the error, which is stored in its own input bundle. onCreate reads it
 * back, sets the title and uses the error's description as the message. For three error types it
 * adds a prompt to change the delivery address. setOutput then puts the error in the output under
 * ERROR_OUTPUT.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Build
import android.os.Bundle

import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.base.OrderInsufficientSum
import ru.zalririx.mafia.network.base.OrderNotDelivery
import ru.zalririx.mafia.network.base.OrderNotDeliveryUntil
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment

class ShoppingCartErrorDialog: GeneralDialogFragment() {

    private var scError: ShoppingCartProcessError? = null

    companion object {

        const val FRAGMENT_TAG = "ShoppingCartErrorDialog"
        const val DIALOG_REQUEST = "shopping_cart_error_dialog_request"

        private const val ERROR_INPUT = "error_input"
        const val ERROR_OUTPUT = "error_output"

        /**
         * A null error leaves the bundle empty, so scError and the message end up null.
         */
        private fun putAdditionalDataInBundle(error: ShoppingCartProcessError?): Bundle {
            val bundle = Bundle()
            error?.let {
                bundle.putParcelable(ERROR_INPUT, it)
            }
            return bundle
        }

        fun showDialogForResult(
            requestKey: String = DIALOG_REQUEST,
            resultListener: OnFragmentResultListener?,
            viewId: Int? = R.layout.dialog_general,
            error: ShoppingCartProcessError?,
            actions: List<DialogAction>
        ) {
            val fragment = ShoppingCartErrorDialog::class.constructors.firstOrNull()?.call()?.apply {
                arguments = Bundle().apply {
                    putParcelable("input_data", putAdditionalDataInBundle(error))
                    putString("request_key", requestKey)
                    if (viewId != null) {
                        putInt("view_id", viewId)
                    }
                    putString("title", null)
                    putString("message", null)
                }
            }
            fragment?.dialogActions = actions
            val manager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(fragment, manager, FRAGMENT_TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 and later use the typed getParcelable overload, and older versions use the
        // untyped one.
        scError =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                inputData?.getParcelable(ERROR_INPUT, ShoppingCartProcessError::class.java)
            } else {
                inputData?.getParcelable<ShoppingCartProcessError>(ERROR_INPUT)
            }

        // For example, an OrderNotDelivery error gives a message of its description, a blank line,
        // then the change_delivery_address text. Other errors show only the description.
        val showChangeAddressAction = scError is OrderNotDelivery ||
                scError is OrderNotDeliveryUntil ||
                scError is OrderInsufficientSum

        message = when {
            showChangeAddressAction -> {
                val action = context?.getString(R.string.change_delivery_address)
                "${scError?.description(context)}\n\n${action}"
            }
            else -> scError?.description(context)
        }
        title = context?.getString(R.string.dialog_attention)

        setOutput()
    }

    private fun setOutput() {
        // When no error was passed, the output gets no ERROR_OUTPUT entry.
        if (scError != null) {
            addToOutputUserData {
                putParcelable(ERROR_OUTPUT, scError)
            }
        }
    }
}
