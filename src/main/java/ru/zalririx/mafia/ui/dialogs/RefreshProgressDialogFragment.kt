/*
 * Shows a non-cancelable progress dialog with a transparent window and no title bar, under a fixed
 * tag. showDialog adds one only when nothing is found under that tag, and dismissDialog closes it
 * only when it is added.
 */
package ru.zalririx.mafia.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.zalririx.mafia.R
import ru.zalririx.mafia.util.Logger

class RefreshProgressDialogFragment: DialogFragment() {

    companion object {

        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.dialogs.RefreshProgressDialogFragment"

        fun showDialog(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
                newInstance().let { dialog ->
                    try {
                        // show throws IllegalStateException when the manager cannot commit, for
                        // example after state was saved; the error is logged and no dialog
                        // appears.
                        dialog.show(fragmentManager, FRAGMENT_TAG)
                    } catch (e: IllegalStateException) {
                        Logger.e(message = e.toString())
                    }
                }
            }
        }

        private fun newInstance() : RefreshProgressDialogFragment {
            return RefreshProgressDialogFragment()
        }

        fun dismissDialog(fragmentManager: FragmentManager) {
            val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG) as RefreshProgressDialogFragment?
            if (fragment != null && fragment.isAdded) {
                fragment.dismiss()
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before content is set, which is why it sits here rather than
        // in onCreateView.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Blocks cancelling by back or by an outside touch.
        isCancelable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_refresh_progress, container, false)
    }
}
