/*
 * Hosts a nested navigation flow in a child container. Its router comes from routers with a
 * FlowRouterFactory around the parent router found by findRouter, and its navigator is a
 * FlowNavigator over the child fragment manager. The navigator is attached to the router from
 * onViewCreated until onDestroyView, and back presses go to the contained child when it handles
 * them.
 */
package com.torvebex.navigation

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.torvebex.navigation.navigator.Navigator
import com.torvebex.navigation.router.FlowRouterFactory
import com.torvebex.navigation.router.Router
import com.torvebex.navigation.router.RouterStore
import com.torvebex.navigation.router.RouterStoreOwner
import com.torvebex.navigation.router.routers

/**
 * サブストリームのコンテナクラス
 */
abstract class FlowFragment(@LayoutRes layoutId: Int = R.layout.flow_container) : BaseFragment(layoutId), RouterStoreOwner {
    abstract val launchScreen: Screen

    /**
     * Lazy, so requireActivity runs on first use rather than at construction, when no activity is
     * attached yet.
     */
    open val navigator: Navigator by lazy { FlowNavigator(requireActivity(), containerId, childFragmentManager) }

    open val containerId: Int = R.id.container

    internal var embeddedStack: List<Screen> = emptyList()

    override val routerStore: RouterStore = RouterStore.instance(ApplicationProvider.getAppContext())

    override val router: Router by routers { return@routers FlowRouterFactory(findRouter(this@FlowFragment)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // add a launch fragment if none exists
        if (childFragmentManager.fragments.isEmpty()) {
            // Seeding happens only when the child manager is empty, so restored children are not
            // duplicated; a stack set through setInitialStack before onCreate wins over
            // launchScreen.
            when {
                embeddedStack.isNotEmpty() -> navigator.setLaunchScreen(*embeddedStack.toTypedArray())
                else -> navigator.setLaunchScreen(launchScreen)
            }
        }
    }

    /**
     * Set navigator to router
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d(context, "BaseRouter", "setNavigator")
        router.setNavigator(navigator)
    }

    /**
     * Remove navigator at router.
     */
    override fun onDestroyView() {
        router.removeNavigator(navigator)
        Logger.d(context, "BaseRouter", "removeNavigator")
        super.onDestroyView()
    }

    /**
     * set initial stack
     */
    fun setInitialStack(stack: List<Screen>) {
        embeddedStack = stack
    }

    override fun onBackPressed() {
        val launchFragment = currentFragment
        if (launchFragment != null) launchFragment.onBackPressed()
        else super.onBackPressed()
    }

    /**
     * Null when the container is empty or its fragment isn't an OnBackPressedCallback, which sends
     * back to the base handling.
     */
    val currentFragment: OnBackPressedCallback?
        get() = childFragmentManager.findFragmentById(containerId) as? OnBackPressedCallback
}
