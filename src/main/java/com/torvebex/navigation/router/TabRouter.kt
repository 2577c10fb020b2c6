package com.torvebex.navigation.router

import com.torvebex.navigation.Screen

/**
 * Router of a tab flow; flows started from it open on the parent router.
 */
open class TabRouter(parentRouter: Router) : FlowRouter(parentRouter) {

    /**
     * Shows the tab's screen; TabNavigator applies it as a tab switch.
     */
    fun selectTab(screen: Screen) {
        replace(screen)
    }
}
