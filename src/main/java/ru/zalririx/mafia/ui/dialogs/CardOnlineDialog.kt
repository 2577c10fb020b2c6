/*
 * Shows a card dialog with a fixed layout and request key, which the user can dismiss with the
 * back button or a tap outside; the caller supplies only the message, the actions and the result
 * listener.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Bundle
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment

class CardOnlineDialog : GeneralDialogFragment() {

    companion object {
        /**
         * Public so that callers can match results arriving under this fixed key, since
         * showDialogForResult takes no request key.
         */
        const val DIALOG_REQUEST = "card_online_request"
        private const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.dialogs.CardOnlineDialog"

        fun showDialogForResult(
            resultListener: OnFragmentResultListener?,
            message: String? = null,
            actions: List<DialogAction>
        ) {
            // Instantiated through the first Kotlin constructor of the class
            val dialog = CardOnlineDialog::class.constructors.firstOrNull()?.call()
                ?.apply {
                    arguments = Bundle().apply {
                        putParcelable("input_data", null)
                        putString("request_key", DIALOG_REQUEST)
                        putInt("view_id", R.layout.dialog_card_online)
                        putString("title", null)
                        putString("message", message)
                    }
                }
            // Set on the instance after the arguments are filled and before the transaction
            // commits.
            dialog?.cancelOnBackPressed = true
            dialog?.cancelOnTouchOutside = true
            dialog?.setDialogActions(actions)

            val fragmentManager = setUpFragmentResultListener(resultListener, DIALOG_REQUEST)
            performTransaction(dialog, fragmentManager, FRAGMENT_TAG)
        }
    }

}
