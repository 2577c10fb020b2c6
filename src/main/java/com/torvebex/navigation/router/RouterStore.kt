/*
 * The instance method locks the shared map of stores and keys it by applicationContext, so an
 * activity and the application it runs in get the same store. The get, put and remove methods are
 * plain reads and writes on that store's key map.
 */
package com.torvebex.navigation.router

import android.content.Context
import java.util.WeakHashMap

/**
 * Routers by owner key, one store per application.
 */
class RouterStore private constructor() {

    private val routers = HashMap<String, Router>()

    fun get(key: String): Router? = routers[key]

    fun put(key: String, router: Router) {
        routers[key] = router
    }

    fun remove(key: String) {
        routers.remove(key)
    }

    companion object {
        private val stores = WeakHashMap<Context, RouterStore>()

        fun instance(context: Context): RouterStore = synchronized(stores) {
            stores.getOrPut(context.applicationContext) { RouterStore() }
        }
    }
}
