/*
 * Shows a debug bottom sheet whose layout offers a button that opens the database viewer and a
 * switch for the shared modal presentation flag. The companion creates the fragment, fills its
 * argument bundle, registers the result listener and runs the transaction. Once the sheet is
 * shown, onCreateView binds the two views and onViewCreated wires them, so binding always happens
 * before wiring.
 */
package ru.zalririx.mafia.ui.debugview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.materialswitch.MaterialSwitch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralBottomSheetDialogFragment
import ru.zalririx.mafia.ui.dbviewer.DBViewerActivity

class DebugSheetDialogFragment : GeneralBottomSheetDialogFragment() {

    private var openDbButton: View? = null
    private var switchModalEnabled: MaterialSwitch? = null

    companion object {
        private const val REQUEST_KEY = "debug_sheet_dialog_fragment"
        private const val FRAGMENT_TAG = "DebugSheetDialogFragment"

        /**
         * Creates the sheet through reflection; if no constructor is found, the dialog stays null
         * and is still passed on to performTransaction.
         */
        fun showDialogForResult(
            requestKey: String = REQUEST_KEY,
            resultListener: OnFragmentResultListener?
        ) {
            // Instantiated through the first Kotlin constructor of the class
            val dialog: BottomSheetDialogFragment? =
                DebugSheetDialogFragment::class.constructors.firstOrNull()?.call()
                    ?.apply {
                        arguments = Bundle().apply {
                            putParcelable("input_data", null)
                            putString("request_key", requestKey)
                            // Only the request key and the layout carry values; input data, title
                            // and message are stored as nulls.
                            putInt("view_id", R.layout.dialog_debug)
                            putString("title", null)
                            putString("message", null)
                        }
                    }

            val systemFragmentManager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(dialog, systemFragmentManager, FRAGMENT_TAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        bindViews(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    // Region: Init
    private fun bindViews(root: View?) {
        openDbButton = root?.findViewById(R.id.open_db_tv)
        switchModalEnabled = root?.findViewById(R.id.enable_modal_presentation)
    }

    private fun initUi() {
        openDbButton?.setOnClickListener {
            // Nothing opens while the sheet is detached and context is null.
            context?.let { DBViewerActivity.newInstance(it) }
        }
        // The switch is set before its listener is attached, so this initial sync does not write
        // back to Debug.
        switchModalEnabled?.isChecked = Debug.modalPresentation
        switchModalEnabled?.setOnCheckedChangeListener { button, isChecked ->
            Debug.modalPresentation = isChecked
        }
    }

}
