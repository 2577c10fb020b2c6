package com.torvebex.navigation.router

/**
 * Creates the router of a RouterStoreOwner the first time it is asked for.
 */
fun interface RouterFactory {
    fun create(): Router
}

/**
 * Router of a nested flow, reaching its parent through parentRouter.
 */
class FlowRouterFactory(private val parentRouter: Router) : RouterFactory {
    override fun create(): Router = FlowRouter(parentRouter)
}

/**
 * Router of a tab flow.
 */
class TabRouterFactory(private val parentRouter: Router) : RouterFactory {
    override fun create(): Router = TabRouter(parentRouter)
}
