/*
 * Opens a confirm-or-cancel dialog built on the decline-cart layout, and sends the result back to
 * the host when the host implements OnFragmentResultListener.
 */
package ru.zalririx.mafia.db

import android.content.Context
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment

class CheckInStopListAction(context: Any?, ctx: Context?) : () -> Unit {
    private val hostContext = context
    private val ctx = ctx
    override fun invoke() {
                    GeneralDialogFragment.showDialogForResult(
                        "DataLayerImpl",
                        "request_key",
                        hostContext as? OnFragmentResultListener,
                        R.layout.dialog_decline_cart_target,
                        actions = listOf(
                            GeneralDialogFragment.DialogAction(ctx?.getString(R.string.cancel), GeneralDialogFragment.DialogAction.ButtonRole.NEGATIVE),
                            GeneralDialogFragment.DialogAction(ctx?.getString(R.string.confirm), GeneralDialogFragment.DialogAction.ButtonRole.POSITIVE)
                        )
                    )
    }
}
