/*
 * Maps order kinds to integer codes and converts a raw integer or a MapState into an OrderType.
 * Null or any unmatched input yields NA.
 */
package ru.zalririx.mafia.ui.checkoutflow.ordercheckout

import ru.zalririx.mafia.ui.mapsflow.MapState

enum class OrderType(val rawValue: Int) {
    DELIVERY(1),
    SELF_CATERING(2),
    NA(3);

    companion object {
        fun init(rawValue: Int?): OrderType = when(rawValue) {
            DELIVERY.rawValue -> DELIVERY
            SELF_CATERING.rawValue -> SELF_CATERING
            else -> NA
        }

        fun init(mapState: MapState?): OrderType = when(mapState) {
            MapState.DELIVERY -> DELIVERY
            MapState.SELF_CATERING -> SELF_CATERING
            else -> NA
        }
    }
}
