/*
 * A GeneralDialogV2 whose body is a caller-chosen layout, shown under its own tag with no title
 * and no input data.
 */
package ru.zalririx.mafia.ui.dialogs

import androidx.annotation.LayoutRes
import ru.zalririx.mafia.ui.commonviews.OnFragmentResultListener

class PermissionDialog : GeneralDialogV2() {

    companion object {
        private const val DIALOG_REQUEST = "permission_dialog_request"
        private const val FRAGMENT_TAG = "PermissionDialog"

        fun showDialogForResult(
            requestKey: String = DIALOG_REQUEST,
            @LayoutRes bodyResId: Int,
            resultListener: OnFragmentResultListener,
            message: String? = null,
            actions: List<DialogAction>
        ) {

            // The title is null, so a dialog_title view in the body, if present, gets null text.
            val dialog = newInstance<PermissionDialog>(requestKey, bodyResId, null, message, null)
            dialog?.dialogActions = actions
            val fragmentManager = GeneralDialogV2.setUpFragmentResultListener(resultListener, requestKey)
            GeneralDialogV2.performTransaction(dialog, fragmentManager, FRAGMENT_TAG)
        }
    }
}
