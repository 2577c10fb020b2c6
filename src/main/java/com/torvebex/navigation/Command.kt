package com.torvebex.navigation

/**
 * A navigation step sent by a router and applied by a navigator.
 */
interface Command

/**
 * Opens the screen on top of the current one.
 */
data class Push(val screen: Screen) : Command

/**
 * Opens the screen in place of the current one.
 */
data class Replace(val screen: Screen) : Command

/**
 * Goes back one screen.
 */
object PopBackStack : Command

/**
 * Shows the screen as a dialog.
 */
data class Present(val screen: Screen) : Command

/**
 * Closes the dialog shown for the screen.
 */
data class Dismiss(val screen: Screen) : Command
