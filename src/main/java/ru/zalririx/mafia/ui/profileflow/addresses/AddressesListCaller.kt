/*
 * Names the screen that opened the address list, which changes how rows render.
 */
package ru.zalririx.mafia.ui.profileflow.addresses

enum class AddressesListCaller {
    ORDER_ACTIVITY,
    CABINET_FRAGMENT;
}
