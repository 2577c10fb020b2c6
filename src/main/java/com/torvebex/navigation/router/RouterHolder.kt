package com.torvebex.navigation.router

/**
 * Anything that navigates through a router: activities, flows and screens.
 */
interface RouterHolder {
    val router: Router
}
