package com.torvebex.navigation

import android.content.Context

/**
 * The application context the library's routers are stored under. Set by setupNavigation.
 */
object ApplicationProvider {
    private var appContext: Context? = null

    fun getAppContext(): Context =
        appContext ?: throw IllegalStateException("setupNavigation(context) has not been called")

    internal fun setAppContext(context: Context) {
        appContext = context.applicationContext
    }
}

/**
 * Called once from Application.onCreate, before any flow fragment is created.
 */
fun setupNavigation(context: Context) {
    ApplicationProvider.setAppContext(context)
}
