/*
 * A GeneralDialogV2 that carries an address string. showDialogForResult packs the address into the
 * input data bundle, and onCreate reads it back and sets it as the output user data, so the
 * listener gets it with every result. It also restyles the action buttons with a fixed size,
 * colours and all caps.
 */
package ru.zalririx.mafia.ui.dialogs

import android.os.Bundle
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.setTextSizeInSp
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.ui.commonviews.OnFragmentResultListener

class OrderConditionsDialog : GeneralDialogV2() {

    companion object {
        const val DIALOG_REQUEST = "choose_order_address_dialog_request"
        const val ADDRESS_OUTPUT = "address_output"

        private const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.dialogs.OrderConditionsDialog"
        private const val ADDRESS_INPUT = "address"

        /**
         * ADDRESS_INPUT is private, so the address is read back only by onCreate below.
         */
        private fun putAdditionalDataInBundle(address: String) = Bundle().apply {
            putString(ADDRESS_INPUT, address)
        }

        fun showDialogForResult(
            requestKey: String = DIALOG_REQUEST,
            resultListener: OnFragmentResultListener,
            viewId: Int? = R.layout.dialog_delivery_conditions,
            title: String? = null,
            message: String? = null,
            address: String,
            actions: List<DialogAction>
        ) {
            val customData = putAdditionalDataInBundle(address)

            val dialog = newInstance<OrderConditionsDialog>(requestKey, viewId, title, message, customData)
            // newInstance returns null when there is no usable constructor, and then nothing is
            // shown.
            dialog?.dialogActions = actions
            val fragmentManager = GeneralDialogV2.setUpFragmentResultListener(resultListener, requestKey)
            GeneralDialogV2.performTransaction(dialog, fragmentManager, FRAGMENT_TAG)
        }
    }

    private var address: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        address = inputData?.getString(ADDRESS_INPUT)
        // Set in onCreate, so the address is attached before any button can be pressed; a missing
        // address is sent as an empty string.
        setOutput()
    }

    private fun setOutput() {
        setOutputUserData(bundleOf(ADDRESS_OUTPUT to (address ?: "")))
    }

    /**
     * Runs after the base class has applied role styles, so these colours replace them for every
     * role; skipped when there is no context.
     */
    override fun customizeButtons(rootView: Flow?, btns: List<DialogMaterialButton>) {
        context?.run {
            rootView?.setPadding(4F.toPx(this))
            btns.forEach { button ->
                button.setTextSizeInSp(15F)
                button.height = 54F.toPx(this)
                button.isAllCaps = true

                ContextCompat.getColor(this, R.color.colorGray24).let(button::setBackgroundColor)
                ContextCompat.getColor(this, R.color.colorWhite).let(button::setTextColor)
            }
        }
    }


}
