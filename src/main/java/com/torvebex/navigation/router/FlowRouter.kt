package com.torvebex.navigation.router

import com.torvebex.navigation.Screen

/**
 * Special implementation of [Router], works with a parent router
 *
 * Enables complex navigation use cases
 *
 * @property parentRouter parent router on which will move on higher nested level
 */
open class FlowRouter(private val parentRouter: Router) : Router() {

    /**
     * Launch nested flow by target [Screen]
     *
     * @param screen initial screen pushed on the parent router
     */
    fun startFlow(screen: Screen) {
        // The flow's entry screen is pushed on the parent router, one nesting level up.
        parentRouter.push(screen, false)
    }

    /**
     * Launch nested flow by chain of target [Screen]
     *
     * @param screens chain of initial screens
     */
    fun startFlowChain(vararg screens: Screen) {
        parentRouter.newStackChain(*screens)
    }

    /**
     * Enable new root flow on the parent router by specifying the initial nested flow screen
     *
     * @param screen initial screen of nested flow
     */
    fun newRootFlow(screen: Screen) {
        parentRouter.newRootScreen(screen)
    }

    /**
     * Exit the current nested flow by popping the parent router
     */
    fun finishFlow() {
        // This pops the parent router, so the flow is left as a whole, not one screen inside it.
        parentRouter.pop()
    }
}
