/*
 * Holds one global debug flag, toggled from the debug bottom sheet.
 */
package ru.zalririx.mafia.ui.debugview

object Debug {
    var modalPresentation: Boolean = false
}
