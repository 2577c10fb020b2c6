package com.torvebex.navigation.router

import android.os.Looper
import com.torvebex.navigation.Command
import com.torvebex.navigation.CommandBuffer
import com.torvebex.navigation.Dismiss
import com.torvebex.navigation.PopBackStack
import com.torvebex.navigation.PopTo
import com.torvebex.navigation.Present
import com.torvebex.navigation.Push
import com.torvebex.navigation.Replace
import com.torvebex.navigation.Screen
import com.torvebex.navigation.navigator.Navigator

/**
 * Sends navigation commands to its navigator. While no navigator is set the commands wait in the
 * buffer and are applied, in order, once one is.
 */
open class Router {

    private val commandBuffer = CommandBuffer()

    private var navigator: Navigator? = null

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        commandBuffer.applyAndClear(navigator)
    }

    /**
     * With a navigator given, it is removed only while it is the one set: a flow fragment leaving
     * the screen must not take away the navigator that its successor, which shares this router,
     * has already set.
     */
    fun removeNavigator(navigator: Navigator? = null) {
        if (navigator == null || navigator === this.navigator) this.navigator = null
    }

    protected fun executeCommands(vararg commands: Command) {
        commandBuffer.executeCommands(navigator, commands)
    }

    /**
     * Opens the screen over the current one, or in its place when replace is true.
     */
    fun push(screen: Screen, replace: Boolean = false) {
        executeCommands(if (replace) Replace(screen) else Push(screen))
    }

    fun replace(screen: Screen) {
        push(screen, true)
    }

    /**
     * Clears the whole stack and shows the screen as its only one.
     */
    fun newRootScreen(screen: Screen) {
        executeCommands(PopTo(null), Replace(screen))
    }

    /**
     * Pushes the screens one over the other.
     */
    fun newStackChain(vararg screens: Screen) {
        executeCommands(*screens.map { Push(it) }.toTypedArray())
    }

    /**
     * Goes back to the screen, or to the root when it is null.
     */
    fun popTo(screen: Screen?) {
        executeCommandsNow(PopTo(screen))
    }

    /**
     * Carried out after the caller returns, like the other commands, so a screen that pops itself
     * keeps its views until its back handling is done.
     */
    fun pop() {
        executeCommands(PopBackStack)
    }

    /**
     * PopTo takes effect before the call returns, so the caller goes on from the screen it went
     * back to. Off the main thread, without a navigator, or while the fragment manager is busy (a
     * call from a lifecycle callback), it waits in the buffer like the other commands.
     */
    private fun executeCommandsNow(vararg commands: Command) {
        val navigator = navigator
        if (navigator == null || Looper.myLooper() != Looper.getMainLooper()) return executeCommands(*commands)
        try {
            navigator.applyCommands(commands)
        } catch (e: IllegalStateException) {
            executeCommands(*commands)
        }
    }

    fun showDialog(screen: Screen) {
        executeCommands(Present(screen))
    }

    fun dismiss(screen: Screen) {
        executeCommands(Dismiss(screen))
    }
}
