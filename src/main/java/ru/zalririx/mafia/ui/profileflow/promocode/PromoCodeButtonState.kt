/*
 * Maps the two apply-button looks, not applied and applied, to the Android state sets each one
 * sets on its StateDrawable.
 */
package ru.zalririx.mafia.ui.profileflow.promocode

import ru.zalririx.mafia.ui.core.StateDrawable

enum class PromoCodeButtonState(override val stateIds: IntArray): StateDrawable {
    NOT_APPLIED(intArrayOf(android.R.attr.state_first)),
    APPLIED(intArrayOf(android.R.attr.state_last))
}
