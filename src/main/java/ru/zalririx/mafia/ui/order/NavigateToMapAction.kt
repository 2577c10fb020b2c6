/*
 * Opens the delivery dialog on the given OrderActivity when invoked.
 */
package ru.zalririx.mafia.ui.order

internal class NavigateToMapAction(private val activity: OrderActivity) : () -> Unit {
    override fun invoke() {
        activity.showDeliveryDialog()
    }
}
