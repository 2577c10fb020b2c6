package com.torvebex.navigation

import androidx.fragment.app.Fragment
import com.torvebex.navigation.router.Router
import com.torvebex.navigation.router.RouterHolder

/**
 * The router of the nearest RouterHolder above the fragment: its parent fragments first, then its
 * activity. The fragment itself is not asked, so a flow can build its own router from its parent's.
 */
fun findRouter(fragment: Fragment): Router {
    var parent = fragment.parentFragment
    while (parent != null) {
        if (parent is RouterHolder) return parent.router
        parent = parent.parentFragment
    }
    return (fragment.activity as? RouterHolder)?.router
        ?: throw IllegalStateException("No RouterHolder above $fragment")
}

@JvmName("findRouterOf")
fun Fragment.findRouter(): Router = findRouter(this)
