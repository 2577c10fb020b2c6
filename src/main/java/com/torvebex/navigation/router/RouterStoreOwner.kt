package com.torvebex.navigation.router

/**
 * A router holder whose router lives in a RouterStore, so it outlives the owner's instances.
 */
interface RouterStoreOwner : RouterHolder {
    val routerStore: RouterStore
}
