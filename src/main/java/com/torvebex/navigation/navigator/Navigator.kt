package com.torvebex.navigation.navigator

import com.torvebex.navigation.Command

/**
 * Applies the commands a router sends.
 */
interface Navigator {
    fun applyCommands(commands: Array<out Command>)
}
