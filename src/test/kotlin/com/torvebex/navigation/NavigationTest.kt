package com.torvebex.navigation

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.torvebex.navigation.navigator.AppNavigator
import com.torvebex.navigation.router.FlowRouter
import com.torvebex.navigation.router.Router
import com.torvebex.navigation.router.RouterStore
import com.torvebex.navigation.router.RouterStoreOwner
import com.torvebex.navigation.router.routers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    /** Host set up like the app's activity: root screen in onCreate, navigator while started. */
    class HostActivity : AppCompatActivity(), RouterStoreOwner {
        override val routerStore: RouterStore by lazy { RouterStore.instance(this) }
        override val router by routers()
        private val navigator by lazy { AppNavigator(this, R.id.container) }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.flow_container)
            router.newRootScreen(Leaf("root"))
        }

        override fun onStart() {
            super.onStart()
            router.setNavigator(navigator)
        }

        override fun onStop() {
            router.removeNavigator()
            super.onStop()
        }
    }

    class LeafFragment : BaseFragment()

    data class Leaf(val name: String) : FragmentScreen {
        override val screenKey: String get() = name
        override fun createFragment(factory: FragmentFactory): Fragment = LeafFragment()
    }

    class Flow : FlowFragment() {
        override val launchScreen: Screen = Leaf("flow.first")
    }

    class TabA : FlowFragment() {
        override val launchScreen: Screen = Leaf("a.first")
    }

    class TabB : FlowFragment() {
        override val launchScreen: Screen = Leaf("b.first")
    }

    class Tabs : TabBaseFragment(R.layout.flow_container) {
        override val launchScreen: Screen = TabAScreen
        override val navViewId: Int = View.NO_ID
        override val menuAndScreens: Pair<Int, List<Screen>> = Pair(0, listOf(TabAScreen, TabBScreen))
    }

    object FlowScreen : FragmentScreen {
        override fun createFragment(factory: FragmentFactory): Fragment = Flow()
    }

    object TabAScreen : FragmentScreen {
        override fun createFragment(factory: FragmentFactory): Fragment = TabA()
    }

    object TabBScreen : FragmentScreen {
        override fun createFragment(factory: FragmentFactory): Fragment = TabB()
    }

    object TabsScreen : FragmentScreen {
        override fun createFragment(factory: FragmentFactory): Fragment = Tabs()
    }

    private lateinit var activity: HostActivity
    private val router: Router get() = activity.router

    @Before
    fun setUp() {
        setupNavigation(RuntimeEnvironment.getApplication())
    }

    private fun start() {
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Fragment.top(): Fragment? = childFragmentManager.findFragmentById(R.id.container)

    private fun keys(fragment: Fragment? = null): List<String?> {
        val fm = fragment?.childFragmentManager ?: activity.supportFragmentManager
        return (0 until fm.backStackEntryCount).map { fm.getBackStackEntryAt(it).name }
    }

    @Test
    fun pushAndPopWalkTheStackAndPopAtTheRootFinishesTheActivity() {
        start()
        router.push(Leaf("a"))
        router.push(Leaf("b"))
        idle()
        assertEquals(listOf("root", "a", "b"), keys())
        assertEquals("b", activity.supportFragmentManager.findFragmentById(R.id.container)?.tag)

        router.pop()
        idle()
        assertEquals(listOf("root", "a"), keys())
        assertNull(activity.supportFragmentManager.findFragmentByTag("b"))

        router.pop()
        router.pop()
        idle()
        assertEquals(listOf("root"), keys())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newRootScreenClearsTheStackAndPopToStopsAtItsScreen() {
        start()
        router.newStackChain(Leaf("a"), Leaf("b"), Leaf("c"))
        idle()
        router.popTo(Leaf("a"))
        idle()
        assertEquals(listOf("root", "a"), keys())

        router.newRootScreen(Leaf("home"))
        idle()
        assertEquals(listOf("home"), keys())
        assertNull(activity.supportFragmentManager.findFragmentByTag("root"))
    }

    @Test
    fun commandsSentWithoutNavigatorWaitUntilOneIsSet() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).create()
        activity = controller.get()
        idle()
        // newRootScreen was sent in onCreate; the navigator is set only in onStart
        assertEquals(emptyList<String>(), keys())

        controller.start().resume()
        idle()
        assertEquals(listOf("root"), keys())

        controller.pause().stop()
        router.push(Leaf("later"))
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("later"))

        controller.start().resume()
        idle()
        assertEquals(listOf("root", "later"), keys())
    }

    @Test
    fun nestedFlowNavigatesInsideAndItsRouterReachesTheParent() {
        start()
        router.push(FlowScreen)
        idle()
        val flow = activity.supportFragmentManager.findFragmentByTag(FlowScreen.screenKey) as Flow
        val first = flow.top() as LeafFragment
        assertSame(flow.router, first.router)

        flow.router.push(Leaf("flow.second"))
        idle()
        assertEquals(listOf("flow.first", "flow.second"), keys(flow))

        (flow.router as FlowRouter).startFlow(Leaf("outer"))
        idle()
        assertEquals(listOf("root", FlowScreen.screenKey, "outer"), keys())
        router.pop()
        idle()

        // back inside the flow pops its own stack, then leaves the flow through the parent router
        flow.onBackPressed()
        idle()
        assertEquals(listOf("flow.first"), keys(flow))
        flow.onBackPressed()
        idle()
        assertEquals(listOf("root"), keys())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun switchingTabsKeepsEachTabsStackAndBackReturnsToThePreviousTab() {
        start()
        router.newRootScreen(TabsScreen)
        idle()
        val tabs = activity.supportFragmentManager.findFragmentByTag(TabsScreen.screenKey) as Tabs
        val tabA = tabs.childFragmentManager.findFragmentByTag(TabAScreen.screenKey) as TabA
        tabA.router.push(Leaf("a.second"))
        idle()

        tabs.onTabSelected(TabBScreen)
        idle()
        val tabB = tabs.childFragmentManager.findFragmentByTag(TabBScreen.screenKey) as TabB
        assertTrue(tabA.isHidden)
        assertFalse(tabB.isHidden)
        assertEquals("b.first", tabB.top()?.tag)

        tabs.onTabSelected(TabAScreen)
        idle()
        assertFalse(tabA.isHidden)
        assertTrue(tabB.isHidden)
        assertEquals(listOf("a.first", "a.second"), keys(tabA))

        tabs.router.pop()
        idle()
        assertTrue(tabA.isHidden)
        assertFalse(tabB.isHidden)
    }
}
