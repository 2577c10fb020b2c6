package com.torvebex.navigation.navigator

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import com.torvebex.navigation.ActivityScreen
import com.torvebex.navigation.Command
import com.torvebex.navigation.Dismiss
import com.torvebex.navigation.FragmentScreen
import com.torvebex.navigation.Logger
import com.torvebex.navigation.PopBackStack
import com.torvebex.navigation.PopTo
import com.torvebex.navigation.Present
import com.torvebex.navigation.Push
import com.torvebex.navigation.Replace
import com.torvebex.navigation.Screen

/**
 * Default implementation of [Navigator], so works only on Activity context. Supports [ActivityScreen] and [FragmentScreen].
 * Provides commands [Push], [Replace], [PopTo], [PopBackStack], [Dismiss] and [Present].
 */
open class AppNavigator(
        private val activity: FragmentActivity,
        protected val containerId: Int,
        protected val fragmentManager: FragmentManager = activity.supportFragmentManager,
        protected val fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory
) : Navigator {

    /**
     * Perform transition described by the navigation command
     *
     * @param commands array of commands to apply
     */
    override fun applyCommands(commands: Array<out Command>) {
        // A destroyed manager drops the whole batch without reporting an error.
        if (fragmentManager.isDestroyed) return
        // pending fragment transactions are executed before the new commands are applied
        fragmentManager.executePendingTransactions()

        // Commands run in array order. With the default errorOnApplyCommand the first
        // RuntimeException is rethrown and the remaining commands are skipped.
        commands.forEach { command ->
            try {
                applyCommand(command)
            } catch (e: RuntimeException) {
                errorOnApplyCommand(command, e)
            }
        }
    }

    /**
     * Perform transition described by the navigation command. May be ignored or replaced in successors
     *
     * @param command the navigation command to apply
     */
    protected open fun applyCommand(command: Command) {
        when (command) {
            is Push -> push(command.screen)
            is Replace -> replace(command.screen)
            is PopTo -> popTo(command.screen)
            is PopBackStack -> pop()
            is Dismiss -> dismiss(command.screen)
            is Present -> present(command.screen)
        }
    }

    private fun present(screen: Screen) {
        if (screen !is FragmentScreen || fragmentManager.isDestroyed) return
        val dialog = fragmentManager.findFragmentByTag(screen.screenKey)
        // The new fragment is built before the check so its arguments can be compared with those
        // of the dialog already shown.
        val createdDialog = screen.createFragment(fragmentFactory)
        // If a dialog with the same tag is visible and has equal arguments, it stays as it is and
        // nothing is committed.
        if (dialog is DialogFragment &&
                dialog.dialog?.isShowing == true &&
                sameArguments(dialog.arguments, createdDialog.arguments)) {
            return
        }
        // Allowing state loss avoids IllegalStateException after onSaveInstanceState, but this
        // change may be missing after the state is restored.
        fragmentManager.commit(allowStateLoss = true) {
            // The previous fragment with this tag is removed in the same transaction, so only one
            // fragment holds the tag.
            if (dialog != null) {
                remove(dialog)
            }
            // It is added without a container, so a DialogFragment shows itself as a dialog.
            add(createdDialog, screen.screenKey)
        }
    }

    private fun dismiss(screen: Screen) {
        if (screen !is FragmentScreen && fragmentManager.isDestroyed) return
        val dialog = fragmentManager.findFragmentByTag(screen.screenKey)
        // Only a DialogFragment is dismissed. A missing tag or another fragment type does nothing.
        if (dialog is DialogFragment) {
            dialog.dismiss()
        }
    }

    /**
     * Move forward to target screen by the [Push] command. In case of [FragmentScreen] then by default we use
     * command [FragmentTransaction.add] unless the screen clears its container.
     *
     * @param screen screen to go forward
     */
    protected open fun push(screen: Screen) = when (screen) {
        is ActivityScreen -> {
            checkAndStartActivity(screen)
        }
        is FragmentScreen -> {
            commitNewFragmentScreen(screen, false)
        }
        else -> {
        }
    }

    /**
     * Replace the current screen by the [Replace] command. In case of [FragmentScreen] the fragment is committed
     * with [FragmentTransaction.replace]; in case of [ActivityScreen] the current activity is finished.
     *
     * @param screen screen to replace on top
     */
    protected open fun replace(screen: Screen) = when (screen) {
        is ActivityScreen -> {
            checkAndStartActivity(screen)
            // The activity finishes even when the target was not found and unexistingActivity was
            // called.
            activity.finish()
        }
        is FragmentScreen -> {
            commitNewFragmentScreen(screen, true)
        }
        else -> {
        }
    }

    /**
     * Back navigation to previous screen from current screen in forward chain by [PopBackStack].
     */
    protected open fun pop() {
        // With zero or one entry the activity is closed instead of popping the last fragment.
        if (fragmentManager.backStackEntryCount == 0 || fragmentManager.backStackEntryCount == 1) {
            activityBack()
        } else {
            fragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Back navigator to desired screen in forward chain by [PopTo]
     *
     * @param screen target screen. If we have no screen in forward chain then [backToUnexisting] happen
     */
    protected open fun popTo(screen: Screen?) {
        if (screen != null) {
            val key = screen.screenKey
            val size = fragmentManager.backStackEntryCount
            for (i in 0 until size) {
                // Entry names are the screen keys set by addToBackStack in
                // commitNewFragmentScreen.
                if (key == fragmentManager.getBackStackEntryAt(i).name) {
                    try {
                        // Flag 0 keeps the matching entry and pops only the entries above it.
                        fragmentManager.popBackStackImmediate(key, 0)
                        return
                    } catch (e: Exception) {
                        Logger.e(activity, message = "Exception: ${e.localizedMessage}")
                    }
                    // A failed pop is only logged, and backToUnexisting is not called.
                    return
                }
            }
            backToUnexisting(screen)
        } else {
            backToRoot()
        }
    }

    protected open fun backToUnexisting(screen: Screen) {
        backToRoot()
    }

    private fun backToRoot() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            Logger.e(activity, message = "Exception: ${e.localizedMessage}")
        }
    }


    /**
     * If the stack is empty then finish the activity
     */
    protected open fun activityBack() {
        Logger.d(activity, "AppNavigator", "$activity")
        activity.finish()
    }

    /**
     * Start activity by the [ActivityScreen]
     */
    protected fun checkAndStartActivity(screen: ActivityScreen) {
        val activityIntent = screen.createIntent(activity)
        try {
            activity.startActivity(activityIntent)
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is handled here. Other exceptions reach
            // applyCommands.
            unexistingActivity(screen, activityIntent)
        }
    }

    protected open fun commitNewFragmentScreen(screen: FragmentScreen, replace: Boolean = true) {
        // Every exception here is swallowed, including a commit after state is saved, so
        // errorOnApplyCommand never sees failures of this method.
        try {
            val fragment = screen.createFragment(fragmentFactory)

            // A screen whose tag the manager already finds is not committed again, so repeated
            // pushes of one key do nothing.
            if (fragmentManager.findFragmentByTag(screen.screenKey) != null) return

            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setReorderingAllowed(true)

            // This is called before add or replace, so custom animations set in the hook apply to
            // that operation.
            setupFragmentTransaction(
                    screen,
                    fragmentTransaction,
                    fragmentManager.findFragmentById(containerId),
                    fragment
            )

            if (replace || screen.clearContainer) {
                fragmentTransaction.replace(containerId, fragment, screen.screenKey)
            } else {
                fragmentTransaction.add(containerId, fragment, screen.screenKey)
            }

            // The screen key names the entry that popTo searches for.
            fragmentTransaction.addToBackStack(screen.screenKey)

            fragmentTransaction.commit()
        } catch (ignore: Exception) { }
    }

    /**
     * Error when you trying launch a nonexistent activity
     */
    protected open fun unexistingActivity(screen: ActivityScreen, activityIntent: Intent) {}

    /**
     * Override this only if you know what you're doing
     *
     * @param command   the command that's processed
     * @param error     the exception that was thrown
     */
    protected open fun errorOnApplyCommand(command: Command, error: RuntimeException) {
        // Rethrowing stops the loop in applyCommands.
        throw error
    }

    protected open fun setupFragmentTransaction(
            screen: FragmentScreen,
            fragmentTransaction: FragmentTransaction,
            currentFragment: Fragment?,
            nextFragment: Fragment
    ) { }
}

/**
 * Bundle does not override equals, so arguments are compared key by key, nested bundles included.
 */
fun sameArguments(a: Bundle?, b: Bundle?): Boolean {
    if (a == null || b == null) return a == b
    if (a.keySet() != b.keySet()) return false
    @Suppress("DEPRECATION")
    return a.keySet().all { key ->
        val x = a.get(key)
        val y = b.get(key)
        if (x is Bundle && y is Bundle) sameArguments(x, y) else x == y
    }
}
