/*
 * Two plain constants naming which screen asked for the address list.
 */
package ru.zalririx.mafia.enums

enum class AddressesListCaller {
    ORDER_ACTIVITY,
    CABINET_FRAGMENT,
}
