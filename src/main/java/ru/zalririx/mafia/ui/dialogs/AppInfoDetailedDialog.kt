/*
 * Shows an app-info dialog that takes up 90 percent of the screen width, with its buttons pushed
 * to the end and sized to their content. showDialog fills the shared argument keys, attaches the
 * caller's actions, registers the result listener under the request key and commits the fragment
 * under FRAGMENT_TAG.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.DialogMaterialButton
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.util.DisplayInfo

class AppInfoDetailedDialog : GeneralDialogFragment() {

    companion object {
        private const val DIALOG_REQUEST = "app_info_request"
        const val FRAGMENT_TAG = "ru.zalririx.mafia.rest.AppInfoDialog"

        fun showDialog(
            requestKey: String = DIALOG_REQUEST,
            resultListener: OnFragmentResultListener?,
            @LayoutRes viewId: Int? = R.layout.dialog_app_info,
            title: String? = null,
            message: String? = null,
            actions: List<DialogAction>
        ) {
            // Instantiated through the first Kotlin constructor of the class
            val dialog = AppInfoDetailedDialog::class.constructors.firstOrNull()?.call()
                ?.apply {
                    arguments = Bundle().apply {
                        putParcelable("input_data", null)
                        putString("request_key", requestKey)
                        // A null viewId leaves view_id out of the bundle instead of storing a
                        // value for it.
                        viewId?.let { putInt("view_id", it) }
                        putString("title", title)
                        putString("message", message)
                    }
                }
            dialog?.setDialogActions(actions)

            val fragmentManager =
                setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(dialog, fragmentManager, FRAGMENT_TAG)
        }
    }

    override fun onStart() {
        super.onStart()
        // With a context, the width is the display width times 0.9, rounded, so 1080 px gives 972;
        // without a context it falls back to MATCH_PARENT.
        val width =
            if (context != null)
                (DisplayInfo.widthPx(requireContext()) * 0.9).roundToInt()
            else
                ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun customizeButtons(rootView: Flow?, btns: List<DialogMaterialButton>) {
        // A bias of 1 moves the Flow's content toward its end edge.
        rootView?.setHorizontalBias(1f)
        for (btn in btns) {
            // Each button's layout params are replaced, which drops any margins or constraints set
            // before this call.
            btn.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
