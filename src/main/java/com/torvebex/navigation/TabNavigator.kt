package com.torvebex.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Navigator of a tab flow. Replace selects a tab: the visible tab is hidden and the selected one
 * shown, or added the first time, so every tab keeps its fragment and its own stack unless the
 * screen carries a stack of its own. Each switch is a back stack entry named by the screen key, so
 * back returns to the tab shown before.
 */
open class TabNavigator(
    activity: FragmentActivity,
    containerId: Int,
    fragmentManager: FragmentManager
) : FlowNavigator(activity, containerId, fragmentManager) {

    override fun replace(screen: Screen) {
        if (screen !is FragmentScreen) return super.replace(screen)

        val current = fragmentManager.fragments.firstOrNull { it.id == containerId && !it.isHidden }
        val created = screen.createFragment(fragmentFactory)
        val tagged = fragmentManager.findFragmentByTag(screen.screenKey)
        // a screen that carries a stack takes the place of its tab's fragment, so the tab opens with that stack
        val existing = tagged?.takeIf { (created as? FlowFragment)?.embeddedStack.isNullOrEmpty() }
        if (existing != null && existing === current) return

        val next = existing ?: created
        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        setupFragmentTransaction(screen, transaction, current, next)
        if (current != null) transaction.hide(current)
        if (tagged != null && existing == null) transaction.remove(tagged)
        if (existing != null) transaction.show(existing) else transaction.add(containerId, next, screen.screenKey)
        transaction.addToBackStack(screen.screenKey)
        transaction.commit()
    }
}
