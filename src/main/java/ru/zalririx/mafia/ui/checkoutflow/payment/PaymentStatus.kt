/*
 * Lists the three payment outcomes the status poll can report, each with a numeric code and the
 * string resource that describes it, and is marked Parcelize so it can go into a Parcel.
 */
package ru.zalririx.mafia.ui.checkoutflow.payment

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.zalririx.mafia.R

@Parcelize
enum class PaymentStatus(val code: Int): Parcelable {
    COMPLETE(0) {
        override val descriptionId = R.string.order_payment_complete
    },
    INCOMPLETE(1) {
        override val descriptionId = R.string.order_payment_incomplete
    },
    FAILED(2) {
        override val descriptionId = R.string.order_payment_failed
    };

    abstract val descriptionId: Int
}
