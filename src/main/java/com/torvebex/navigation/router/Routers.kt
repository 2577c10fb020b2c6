package com.torvebex.navigation.router

/**
 * Property delegate for the owner's router: taken from the owner's store, or created by the
 * factory and stored there. clear drops the stored router once, on first access.
 */
fun RouterStoreOwner.routers(
    clear: Boolean = false,
    factoryProducer: () -> RouterFactory = { RouterFactory { Router() } }
): Lazy<Router> = RouterLazy(this::class, { routerStore }, factoryProducer, clear)
