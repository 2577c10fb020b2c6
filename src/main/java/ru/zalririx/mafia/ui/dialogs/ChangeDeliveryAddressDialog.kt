/*
 * Shows a delivery-address dialog seeded with the current address and reports that address back
 * under ADDRESS_OUTPUT. The address travels nested: showDialogForResult packs it into its own
 * bundle, which goes into the arguments as input_data. onCreate then reads it back from inputData
 * before registering the output.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.constraintlayout.helper.widget.Flow
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.DialogMaterialButton
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment

class ChangeDeliveryAddressDialog : GeneralDialogFragment() {

    /**
     * Filled in onCreate; it is null until then, and also when no address was passed.
     */
    private var address: String? = null

    companion object {
        private const val ADDRESS_INPUT = "address"
        const val ADDRESS_OUTPUT = "address_output"
        const val DIALOG_REQUEST = "choose_order_address_dialog_request"
        private const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.dialogs.OrderConditionsDialog"

        /**
         * Builds the nested bundle, which holds only the address under ADDRESS_INPUT.
         */
        private fun putAdditionalDataInBundle(address: String): Bundle {
            Bundle().let { args ->
                args.putString(ADDRESS_INPUT, address)
                return args
            }
        }

        fun showDialogForResult(
            requestKey: String = DIALOG_REQUEST,
            resultListener: OnFragmentResultListener?,
            @LayoutRes viewId: Int? = R.layout.dialog_delivery_conditions,
            title: String? = null,
            message: String? = null,
            address: String,
            actions: List<DialogAction>
        ) {
            val inputData = putAdditionalDataInBundle(address)
            // Instantiated through the first Kotlin constructor of the class
            val dialog = ChangeDeliveryAddressDialog::class.constructors.firstOrNull()?.call()
                ?.apply {
                    arguments = Bundle().apply {
                        putParcelable("input_data", inputData)
                        putString("request_key", requestKey)
                        viewId?.let { putInt("view_id", it) }
                        putString("title", title)
                        putString("message", message)
                    }
                }
            dialog?.setDialogActions(actions)

            val fragmentManager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(dialog, fragmentManager, FRAGMENT_TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null if inputData is missing or holds no address string.
        address = inputData?.getString(ADDRESS_INPUT)
        // A missing address is reported as an empty string, so the output key always carries a
        // non-null string.
        addToOutputUserData {
            putString(ADDRESS_OUTPUT, this@ChangeDeliveryAddressDialog.address ?: "")
        }
    }

    override fun customizeButtons(rootView: Flow?, btns: List<DialogMaterialButton>) {
        // Without a context no sizing is applied; otherwise the Flow padding and each button's
        // height are set from 4 and 54, converted by toPx.
        context?.let { ctx ->
            rootView?.setPadding(4f.toPx(ctx))
            for (btn in btns) {
                btn.setHeight(54f.toPx(ctx))
            }
        }
    }
}
