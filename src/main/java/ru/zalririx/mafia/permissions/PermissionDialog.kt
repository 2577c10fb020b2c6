/*
 * Shows a permission explanation dialog built on GeneralDialogFragment and routes its outcome to a
 * listener the caller supplies. The companion creates the instance and fills its argument bundle.
 * It then attaches the button actions, registers the listener under the request key, and hands the
 * dialog to performTransaction.
 */
package ru.zalririx.mafia.permissions

import android.os.Bundle

import androidx.annotation.LayoutRes

import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment

class PermissionDialog : GeneralDialogFragment() {

    companion object {

        private const val FRAGMENT_TAG = "PermissionDialog"
        private const val DIALOG_REQUEST = "permission_dialog_request"

        fun showDialogForResult(
            requestKey: String = DIALOG_REQUEST,
            @LayoutRes body: Int,
            resultListener: OnFragmentResultListener,
            message: String? = null,
            actions: List<GeneralDialogFragment.DialogAction>
        ) {
            // Instantiate the dialog through its first constructor and pass the dialog arguments
            val dialog = PermissionDialog::class.constructors.firstOrNull()?.call()?.apply {
                arguments = Bundle().apply {
                    // Input data and title are stored as null, so the permission text travels only
                    // in the message argument.
                    putParcelable("input_data", null)
                    putString("request_key", requestKey)
                    putInt("view_id", body)
                    putString("title", null)
                    putString("message", message)
                }
            }
            // If no constructor was found the dialog is null, and this call is skipped.
            dialog?.setDialogActions(actions)
            val manager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(dialog, manager, FRAGMENT_TAG)
        }
    }
}
