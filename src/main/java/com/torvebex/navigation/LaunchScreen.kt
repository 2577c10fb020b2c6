package com.torvebex.navigation

import com.torvebex.navigation.navigator.Navigator

/**
 * Shows the first screen in place of whatever the container holds, then pushes the rest over it.
 * Applied at once, without a router.
 */
fun Navigator.setLaunchScreen(vararg screens: Screen) {
    if (screens.isEmpty()) return
    val commands = ArrayList<Command>()
    commands.add(Replace(screens.first()))
    screens.drop(1).forEach { commands.add(Push(it)) }
    applyCommands(commands.toTypedArray())
}
