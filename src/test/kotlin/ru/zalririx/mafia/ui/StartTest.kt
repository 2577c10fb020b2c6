/*
 * Drives the app from a fresh launch to the main catalog flow, either through the nearest-city
 * button or through the city list after location permission is denied. It also covers a city
 * change from the drawer while a sync runs. Each test polls the UI through AppHarness.waitUntil
 * rather than assuming timing, and the private helpers return bindings or empty lists until the
 * wanted fragment is shown. The chosen city is checked in two places: the static
 * AppActivity.currentCity and the persisted prefManager value.
 */
package ru.zalririx.mafia.ui

import android.content.pm.PackageManager
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.rows
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentLaunchBinding
import ru.zalririx.mafia.databinding.FragmentTabBinding
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.countrycityflow.CityListFragment
import ru.zalririx.mafia.ui.launchflow.LaunchFragment
import ru.zalririx.mafia.ui.mapsflow.MapsFlowFragment
import ru.zalririx.mafia.ui.tabdrawer.MainFlowFragment

/**
 * The start, run as a user would from the launcher against the backend stand-in. Each test prints the
 * screens it passes through, which makes `mvn -B test -Dtest=StartTest` the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * This is a getter, not a stored value, so each access reads ApplicationProvider.appDic as it
     * is at that moment.
     */
    private val dic get() = ApplicationProvider.appDic

    @Test
    fun firstStartNearACityOpensItsCatalog() {
        // These coordinates put the launch near Saint Petersburg, so the nearest-city button is
        // labelled with that city.
        val activity = AppHarness.launch(59.94, 30.31).get()
        val launch = awaitNearestCity(activity)
        AppHarness.printScreen("launch, location near Saint Petersburg", activity)
        // Reading the button's text is only meaningful after awaitNearestCity, which waits until
        // the text is non-empty.
        assertEquals("Санкт-Петербург", launch.nearestCityBtn.text.toString())

        launch.nearestCityBtn.performClick()
        awaitCatalog(activity)
        AppHarness.printScreen("main flow", activity)

        // The city is checked both in memory and in preferences, so a choice that was shown but
        // not saved would fail here.
        assertEquals("spb", AppActivity.currentCity?.textId)
        assertEquals("spb", dic.prefManager.cityTextId)
        assertEquals(listOf("Пицца", "Роллы", "Напитки"), catalogTabs(activity))
        val tabs = FragmentTabBinding.bind(activity.shown<MainFlowFragment>()!!.requireView()).mainContent.bottomNavView.menu
        // The bottom navigation must list exactly these four destinations in this order; the ids
        // are read from the menu by index.
        assertEquals(listOf(R.id.catalog_frag, R.id.offers_frag, R.id.profile_frag, R.id.delivery_frag), (0 until tabs.size()).map { tabs.getItem(it).itemId })
    }

    @Test
    fun firstStartWithoutLocationGoesThroughTheCityList() {
        // Without coordinates the launch screen has no nearest city from location and requests the
        // permission instead.
        val controller = AppHarness.launch()
        val activity = controller.get()
        // the user refuses the location permission the launch screen asks for
        AppHarness.waitUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        // Every requested permission is denied; the result array is sized to match the request so
        // the callback sees one result per permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val launch = awaitNearestCity(activity)
        AppHarness.printScreen("launch, no location", activity)

        launch.showCityListBtn.performClick()
        chooseCity(activity, "Колпино")
        awaitCatalog(activity)

        assertEquals("kolpino", AppActivity.currentCity?.textId)
        assertEquals(listOf("Пицца", "Роллы", "Напитки"), catalogTabs(activity))
    }

    @Test
    fun changingTheCityFromTheDrawerClearsTheCartAndResyncs() {
        val activity = AppHarness.launch(59.94, 30.31).get()
        AppHarness.takeNearestCity(activity)
        awaitCatalog(activity)
        // Product 100 must be in the local data before it can be fetched and put in the cart.
        assertTrue(AppHarness.waitUntil { runBlocking { dic.dataLayer.getProducts(listOf(100L)) }.isNotEmpty() })
        val pizza = runBlocking { dic.dataLayer.getProductById(100L) }
        dic.dataLayer.addToCart(null, pizza, 1) {}
        assertTrue(AppHarness.waitUntil { dic.shoppingCart.currentCartContent.value.isNotEmpty() })

        // The getStores callback reassigns this variable each time it fires, so the later wait
        // only succeeds if it is called again after the city change.
        var stores = emptyList<Store>()
        dic.dataLayer.getStores { stores = it }
        val main = activity.shown<MainFlowFragment>()!!
        val drawer = FragmentTabBinding.bind(main.requireView()).drawerLayout
        drawer.openDrawer(Gravity.START)
        assertTrue(AppHarness.waitUntil { drawer.isDrawerOpen(Gravity.START) })
        AppHarness.printScreen("drawer", activity)
        // The changeCity item sits inside the drawer, so it is looked up from the main flow's
        // view.
        main.requireView().findViewById<android.view.View>(R.id.changeCity).performClick()
        // a sync for the old city is still running when the new one is chosen
        dic.dataModel.startSync()
        chooseCity(activity, "Колпино")

        assertTrue(AppHarness.waitUntil {
            // Both conditions must hold together: the new city is current and the stores list has
            // been replaced by the new city's single store, id 3.
            AppActivity.currentCity?.textId == "kolpino" && stores.map { it.id } == listOf(3L)
        })
        // then the app asks for a delivery address in the new city
        assertTrue(AppHarness.waitUntil { activity.shown<MapsFlowFragment>() != null })
        // By the time the map flow shows, the cart filled in the old city must be empty.
        assertTrue(dic.shoppingCart.currentCartContent.value.isEmpty())
        // The category count is polled because the resync for the new city finishes after the city
        // switch.
        assertTrue(AppHarness.waitUntil { runBlocking { dic.dataLayer.getCategories() }.size == 4 })
    }

    private fun awaitNearestCity(activity: AppActivity): FragmentLaunchBinding {
        assertTrue(AppHarness.waitUntil {
            // The button counts as ready only when it is shown and labelled; a shown but empty
            // button means the city is not known yet.
            activity.shown<LaunchFragment>()?.view?.let { FragmentLaunchBinding.bind(it).nearestCityBtn.run { isShown && text.isNotEmpty() } } == true
        })
        return FragmentLaunchBinding.bind(activity.shown<LaunchFragment>()!!.requireView())
    }

    /**
     * The 30 000 ms limit covers the first data load; success requires both the main flow and at
     * least one catalog tab title.
     */
    private fun awaitCatalog(activity: AppActivity) =
        assertTrue(AppHarness.waitUntil(30_000) { activity.shown<MainFlowFragment>() != null && catalogTabs(activity).isNotEmpty() })

    private fun catalogTabs(activity: AppActivity): List<String> {
        // This returns an empty list while the pager or its TabLayout is absent, which lets
        // callers poll it.
        val tabs = activity.shown<CatalogPagerFragment>()?.view?.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
            ?: return emptyList()
        // Titles come from each tab's custom view, not from the tab text; a tab without a custom
        // view would throw here.
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title).text.toString() }
    }

    /** Waits for the city list, taps [name] in it and waits until the list has closed. */
    private fun chooseCity(activity: AppActivity, name: String) {
        // The city list may still be loading, so the row is polled before it is clicked.
        assertTrue(AppHarness.waitUntil { cityRow(activity, name) != null })
        AppHarness.printScreen("city list", activity)
        cityRow(activity, name)!!.performClick()
        // Waiting for the list to close ensures the choice has been taken before the caller goes
        // on.
        assertTrue(AppHarness.waitUntil { activity.shown<CityListFragment>() == null })
    }

    private fun cityRow(activity: AppActivity, name: String): android.view.View? {
        val list = activity.shown<CityListFragment>()?.view?.findViewById<RecyclerView>(R.id.citiesList) ?: return null
        // The match is on the exact city name; a null result means either no list or no such row
        // among the ones returned by rows().
        return list.rows().firstOrNull { it.findViewById<TextView>(R.id.cityName).text.toString() == name }
    }
}
