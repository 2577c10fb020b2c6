/*
 * Resolves a Router lazily from a RouterStore keyed by the owner class's canonical name, creating
 * one with the RouterFactory and storing it when the store has none.
 */
package com.torvebex.navigation.router

import kotlin.reflect.KClass

/**
 * Lazy delegate
 *
 * @property routerStoreOwnerClass class of the [RouterStoreOwner]
 * @property factoryProducer producer of [RouterFactory]
 */
class RouterLazy(
	private val routerStoreOwnerClass: KClass<out RouterStoreOwner>,
	private val storeProducer: () -> RouterStore,
	private val factoryProducer: () -> RouterFactory,
	private var clear: Boolean
) : Lazy<Router> {

	private var cached: Router? = null

	@Suppress("UselessCallOnNotNull")
	override val value: Router
		get() {
			var v = cached
			if (v == null) {
				val store: RouterStore = storeProducer()

				// Owner classes without a canonical name, such as anonymous or local classes, all
				// share the key "unknown".
				val key = routerStoreOwnerClass.java.canonicalName?.toString() ?: "unknown"

				// The clear flag discards the stored router only once, on the first resolution.
				if (clear) {
					clear = false
					store.remove(key)
				}

				val cachedRouter: Router? = store.get(key)
				if (cachedRouter != null) {
					v = cachedRouter
					cached = cachedRouter

				} else {
					v = factoryProducer().create()
					store.put(key, v)
				}
				return v
			}

			return v
		}

	override fun isInitialized(): Boolean = cached != null
}
