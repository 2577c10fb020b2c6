/*
 * Flow container that drives tabs from a NavigationBarView or NavigationView. It inflates the menu
 * resource from menuAndScreens, maps each item id to the screen at the same position, and asks a
 * TabRouter to select that screen when an item is chosen. With an empty child back stack it
 * selects the launch screen. Child back stack changes recheck the item whose screen key matches
 * the tag of the visible navigation fragment.
 */
package com.torvebex.navigation

import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.torvebex.navigation.navigator.Navigator
import com.torvebex.navigation.router.Router
import com.torvebex.navigation.router.TabRouter
import com.torvebex.navigation.router.TabRouterFactory
import com.torvebex.navigation.router.routers

/**
 * TabNavigationのベースFragment
 */
abstract class TabBaseFragment(layoutId: Int) : FlowFragment(layoutId), FragmentManager.OnBackStackChangedListener {

    // タブの一覧
    abstract val menuAndScreens: Pair<Int, List<Screen>>

    abstract val navViewId: Int

    private var navView: View? = null

    private val menu: Menu?
        get() = when (val v = navView) {
            is NavigationBarView -> v.menu
            is NavigationView -> v.menu
            else -> null
        }

    /**
     * Built once on first read, so reading it before initUi binds and inflates the menu leaves it
     * empty for good; example: three items and two screens map the third id to null.
     */
    private val menuIdsAndScreens by lazy {
        val ids = HashMap<Int, Screen?>()
        menu?.apply {
            repeat(size()) { i -> ids[getItem(i).itemId] = menuAndScreens.second.getOrNull(i) }
        }
        return@lazy ids
    }

    override val navigator: Navigator by lazy { TabNavigator(requireActivity(), containerId, childFragmentManager) }

    override val router: Router by routers { TabRouterFactory(findRouter(this@TabBaseFragment)) }

    open fun onTabSelected(tab: Screen): Boolean {
        (router as? TabRouter)?.selectTab(tab)
        return true
    }

    private fun getCurrentFragmentMenuId(): Int {
        // Falls back to View.NO_ID when no tab matches, so findItem returns null and no item ends
        // up checked.
        return menuIdsAndScreens.filter { it.value?.screenKey == (currentTabFragment as? Fragment)?.tag }.keys.firstOrNull() ?: View.NO_ID
    }

    override fun bindViews(root: View) {
        navView = root.findViewById(navViewId)
    }

    override fun initUi() {
        when(val v = navView) {
            is NavigationBarView -> {
                v.menu.clear()
                v.inflateMenu(menuAndScreens.first)
                // Returning false for unmapped items leaves them unselected in the bar.
                v.setOnItemSelectedListener { menuIdsAndScreens[it.itemId]?.let { screen -> onTabSelected(screen) } ?: false }
            }
            is NavigationView -> {
                v.menu.clear()
                v.inflateMenu(menuAndScreens.first)
                v.setNavigationItemSelectedListener {
                    menuIdsAndScreens[it.itemId]?.let { screen ->
                        onTabSelected(screen)
                        true
                    } ?: false
                }
            }
            else -> {}
        }

        val backStackChildCount = childFragmentManager.backStackEntryCount

        if (backStackChildCount == 0) {
            onTabSelected(launchScreen)
        }

        // Registered after the first selection and removed in onDestroyView, pairing each initUi
        // with one removal.
        childFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onDestroyView() {
        navView = null
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    protected val currentTabFragment: BaseNavigationFragment?
        get() = childFragmentManager.fragments.asSequence().filter {
            !it.isHidden && it is BaseNavigationFragment
        }.firstOrNull() as? BaseNavigationFragment

    override fun onBackStackChanged() {
        // Any exception while syncing is discarded, which can leave all items unchecked.
        try {
            val fragmentMenuId = getCurrentFragmentMenuId()

            // Unselect all
            menu?.apply { repeat(size()) { getItem(it).isChecked = false } }
            // Select current menu item
            menu?.findItem(fragmentMenuId)?.isChecked = true
        } catch (ignored: Exception) { }
    }

    override fun onBackPressed() {
        val backStackChildCount = (currentTabFragment as? Fragment)?.childFragmentManager?.backStackEntryCount

        // A null count, from no current tab fragment, falls to the else branch, where the safe
        // call does nothing.
        if (backStackChildCount == 0 || backStackChildCount == 1)
            router.pop()
        else
            currentTabFragment?.onBackPressed()
    }

    override fun onBackStackChangeCommitted(fragment: Fragment, pop: Boolean) {}
    override fun onBackStackChangeStarted(fragment: Fragment, pop: Boolean) {}
}
