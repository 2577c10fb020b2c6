/*
 * Order kinds with integer codes, built either from a raw code or from a map mode.
 */
package ru.zalririx.mafia.enums

enum class OrderType(val rawValue: Int) {
    DELIVERY(1),
    SELF_CATERING(2),
    NA(3);

    companion object {

        /**
         * Codes 1 and 2 pick DELIVERY and SELF_CATERING, and null or any other number gives NA.
         */
        fun init(rawValue: Int?): OrderType {
            val orderType = when (rawValue) {
                DELIVERY.rawValue -> DELIVERY
                SELF_CATERING.rawValue -> SELF_CATERING
                else -> NA
            }

            return orderType
        }

        /**
         * SHOPS and null both map to NA.
         */
        fun init(mapState: MapState?): OrderType {
            val orderType = when (mapState) {
                MapState.DELIVERY -> DELIVERY
                MapState.SELF_CATERING -> SELF_CATERING
                else -> NA
            }

            return orderType
        }

    }
}
