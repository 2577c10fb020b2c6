/*
 * Holds a cutlery count along with its lower and upper bounds.
 */
package ru.zalririx.mafia.ui.checkoutflow.ordercheckout

data class CutleryInfo(val min: Int, val max: Int, val current: Int)
