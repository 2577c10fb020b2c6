/*
 * Exercises the catalog as a user does. Every test starts at the Saint Petersburg catalog and then
 * taps product rows, category tabs, size segments, topping counters and cart buttons. Results are
 * checked on both sides: the visible views (prices, counters, badge, toast) and the shared
 * shoppingCart state, which is polled until it settles. The private helpers rebind row and screen
 * bindings on each call because RecyclerView rows are recycled and fragments are recreated.
 * Debug.modalPresentation is a global switch, so the test that turns it on restores it in a
 * finally block.
 */
package ru.zalririx.mafia.ui.catalog

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.rows
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentProductBinding
import ru.zalririx.mafia.databinding.FragmentToppingsListBinding
import ru.zalririx.mafia.databinding.ListItemProductRegularBinding
import ru.zalririx.mafia.databinding.ListItemToppingsBinding
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.catalogflow.CatalogFlowFragment
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.catalogflow.list.ProductListAdapter
import ru.zalririx.mafia.ui.catalogflow.list.ProductListFragment
import ru.zalririx.mafia.ui.catalogflow.productdetail.ProductDetailFragment
import ru.zalririx.mafia.ui.catalogflow.productdetail.ProductDetailsSheetFlowFragment
import ru.zalririx.mafia.ui.catalogflow.topping.ToppingsListFragment
import ru.zalririx.mafia.ui.catalogflow.topping.ToppingsListViewModel
import ru.zalririx.mafia.ui.checkoutflow.CheckoutFlowFragment
import ru.zalririx.mafia.ui.dbviewer.DBViewerActivity
import ru.zalririx.mafia.ui.debugview.Debug
import ru.zalririx.mafia.ui.debugview.DebugSheetDialogFragment
import ru.zalririx.mafia.ui.places.allViews

/**
 * The catalog jobs, each from the app's start (nearest city, main flow) against the backend stand-in:
 * browse a category, product details with sizes, toppings, add to cart, and the stop list.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {

    /**
     * A getter, so each use reaches the cart of the current appDic.
     */
    private val cart get() = ApplicationProvider.appDic.shoppingCart

    @Test
    fun aCategoryShowsItsProducts() {
        val activity = start()
        // The first category's list holds exactly these two titles, in this order.
        assertEquals(listOf("Маргарита", "Пепперони"), rowTitles(activity))
        // a refreshed menu where only a product's title changed shows the new title
        val adapter = (activity.shown<ProductListFragment>()!!.view as RecyclerView).adapter as ProductListAdapter
        // Only product 100's title changes; the wait below shows that the adapter rebinds a row
        // whose id is unchanged but whose content differs.
        adapter.submitList(adapter.currentList.map { if (it.id == 100L) it.copy(title = "Маргарита новая") else it })
        assertTrue(AppHarness.waitUntil { rowTitles(activity) == listOf("Маргарита новая", "Пепперони") })

        selectTab(activity, "Роллы")
        // The match is on a prefix because the roll titles may carry more text after the name.
        assertTrue(AppHarness.waitUntil { rowTitles(activity).firstOrNull()?.startsWith("Филадельфия") == true })
        AppHarness.printScreen("catalog, rolls", activity)
        // The rolls category holds three rows.
        assertEquals(3, rowTitles(activity).size)
    }

    @Test
    fun theSizeOfAProductWithVariantsChangesThePrice() {
        val activity = start()
        val details = openDetails(activity, "Маргарита")
        AppHarness.printScreen("details", activity)
        // Prices are checked with contains because the label carries more than the number.
        assertTrue(AppHarness.waitUntil { details.bottom.price.text.contains("390") })

        segment(details, "30 см").performClick()
        // The 30 cm segment raises the shown price from 390 to 520.
        assertTrue(AppHarness.waitUntil { details.bottom.price.text.contains("520") })
        // the counter never goes below one; two of the chosen size go into the cart
        details.bottom.counterBtn.minusBtn.performClick()
        details.bottom.counterBtn.plusBtn.performClick()
        // One minus then one plus gives 2, not 1, since the minus at 1 changes nothing.
        assertTrue(AppHarness.waitUntil { details.bottom.counterBtn.count == 2 })
        details.bottom.intoTheBasket.mainBtn.performClick()
        // The cart line holds id 102, the variant for the chosen size, with count 2.
        assertTrue(AppHarness.waitUntil { cart.currentCartContent.value.map { it.id to it.countInCart } == listOf(102L to 2) })
        // and the counter starts again from one
        assertTrue(AppHarness.waitUntil { details.bottom.counterBtn.count == 1 })
    }

    @Test
    fun withModalPresentationTheDetailsOpenInABottomSheet() {
        val activity = start()
        // the toolbar's debug sheet: its switch turns the modal presentation on, its button opens the database viewer
        activity.findViewById<View>(R.id.debug_button)!!.performClick()
        // The dialog is looked up afresh on each call because it does not exist until the debug
        // button's click is processed.
        fun sheet() = AppHarness.allFragments(activity.supportFragmentManager).filterIsInstance<DebugSheetDialogFragment>().firstOrNull()?.dialog
        // A width above zero means the switch has been laid out, so a click on it will register.
        assertTrue(AppHarness.waitUntil { (sheet()?.findViewById<MaterialSwitch>(R.id.enable_modal_presentation)?.width ?: 0) > 0 })
        sheet()!!.findViewById<MaterialSwitch>(R.id.enable_modal_presentation).performClick()
        // The switch writes straight to the global Debug flag that decides how details are
        // presented.
        assertTrue(Debug.modalPresentation)
        sheet()!!.findViewById<View>(R.id.open_db_tv).performClick()
        // Robolectric records the started intent instead of launching it, so the viewer is built
        // from that intent by hand.
        val viewer = Robolectric.buildActivity(DBViewerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The viewer counts as loaded when any TextView in its window contains "Products: ".
        assertTrue(AppHarness.waitUntil { viewer.window.decorView.allViews().any { (it as? TextView)?.text?.contains("Products: ") == true } })
        sheet()!!.dismiss()
        // The finally block resets the global flag even when an assertion fails, so later tests
        // open details in the default way.
        try {
            val details = openDetails(activity, "Пепперони")
            // In modal mode the details fragment is hosted by the bottom-sheet flow fragment.
            assertTrue(activity.shown<ProductDetailFragment>()!!.parentFragment is ProductDetailsSheetFlowFragment)
            assertTrue(AppHarness.waitUntil { details.bottom.price.text.contains("450") })
            segment(details, "30 см").performClick()
            // Pepperoni goes from 450 to 590 with the 30 cm size.
            assertTrue(AppHarness.waitUntil { details.bottom.price.text.contains("590") })
        } finally {
            Debug.modalPresentation = false
        }
    }

    @Test
    fun chosenToppingsGoIntoTheCartLineAndItsPrice() {
        val activity = start()
        val details = openDetails(activity, "Маргарита")
        assertTrue(AppHarness.waitUntil { details.toppings.isShown })
        details.toppings.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<ToppingsListFragment>() != null })
        val screen = FragmentToppingsListBinding.bind(activity.shown<ToppingsListFragment>()!!.requireView())
        AppHarness.printScreen("toppings", activity)

        // Two bacon bring the toppings screen total to 530.
        repeat(2) { toppingRow(screen, "Бекон").counter.plusBtn.performClick() }
        assertTrue(AppHarness.waitUntil { screen.bottom.price.text.contains("530") })
        // five toppings at most in all: the fourth mozzarella is refused with a message
        repeat(4) { toppingRow(screen, "Моцарелла").counter.plusBtn.performClick() }
        // The fourth mozzarella would be the sixth topping, so it is refused with this toast.
        assertEquals("Можно выбрать не больше 5", ShadowToast.getTextOfLatestToast())
        // 710 − 530 = 180 for three mozzarella, which is 60 each; the refused fourth adds nothing.
        assertTrue(AppHarness.waitUntil { screen.bottom.price.text.contains("710") })
        screen.bottom.intoTheBasket.mainBtn.performClick()

        assertTrue(AppHarness.waitUntil { cart.currentCartContent.value.isNotEmpty() })
        val line = cart.currentCartContent.value.single()
        // The cart line takes id 101 from the details screen.
        assertEquals(101L, line.id)
        // Topping ids and their counts are parallel lists: 201 with 3 and 202 with 2, which
        // matches three mozzarella and two bacon.
        assertEquals(listOf(201L, 202L), line.toppings)
        assertEquals(listOf(3, 2), line.toppingsCount)
        // The line price includes the toppings: 710, the same as the toppings screen showed.
        assertEquals(710f, line.price)
        // the toppings model of a product that holds the chosen toppings (only those, as it saves
        // them) gives each its own count; an empty component list takes the default limits
        val toppings = listOf(Product(id = 201L), Product(id = 202L))
        // The model is built only for its side effect, which writes countInCart onto the passed
        // toppings.
        ToppingsListViewModel(Product(id = 101L, toppings = mutableListOf(202L), toppingsCount = mutableListOf(2),
            productComponents = emptyList()), toppings)
        // Topping 201 is not in the product's list and gets 0; topping 202 gets its saved count of
        // 2.
        assertEquals(listOf(0, 2), toppings.map { it.countInCart })
    }

    @Test
    fun addingTwiceFromTheListIncrementsTheQuantityAndTheCartBadge() {
        val activity = start()
        selectTab(activity, "Напитки")
        assertTrue(AppHarness.waitUntil { row(activity, "Морс") != null })

        // On a row that is not yet in the cart, the main button adds one; after that the row shows
        // its counter.
        row(activity, "Морс")!!.addCounterBtn.mainBtn.performClick()
        assertTrue(AppHarness.waitUntil { cart.currentCartContent.value.firstOrNull()?.countInCart == 1 })
        // Rows are looked up again on each poll because the row binding changes once the counter
        // replaces the button.
        assertTrue(AppHarness.waitUntil { row(activity, "Морс")!!.addCounterBtn.counterBtn!!.count == 1 })
        row(activity, "Морс")!!.addCounterBtn.counterBtn!!.plusBtn.performClick()
        assertTrue(AppHarness.waitUntil { cart.currentCartContent.value.singleOrNull()?.countInCart == 2 })
        // orderedCount totals the quantities, giving 2 for one line of two.
        assertTrue(AppHarness.waitUntil { cart.orderedCount.value == 2 })
        // the main toolbar's badge counts them, and its cart button opens the cart
        val toolbar = activity.shown<CatalogFlowFragment>()!!.requireView().findViewById<View>(R.id.toolbar)
        // The badge shows the same total of 2 as text.
        assertTrue(AppHarness.waitUntil { toolbar.findViewById<TextView>(R.id.cartCount).text.toString() == "2" })
        toolbar.findViewById<View>(R.id.cart).performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<CheckoutFlowFragment>() != null })
    }

    @Test
    fun aStopListedProductCannotBeAdded() {
        val activity = start()
        selectTab(activity, "Роллы")
        assertTrue(AppHarness.waitUntil { row(activity, "Калифорния") != null })
        row(activity, "Калифорния")!!.addCounterBtn.mainBtn.performClick()
        // The first add is accepted; the stop list is only known after the cart's calculation.
        assertTrue(AppHarness.waitUntil { cart.currentCartContent.value.any { it.id == 302L } })
        // the stand-in keeps California on Saint Petersburg's stop list; the cart's calculation reports it
        cart.calculate()
        assertTrue(AppHarness.waitUntil { 302L in cart.currentStopList })

        // a tap on plus is refused, while the same tap on an available product still adds
        row(activity, "Калифорния")!!.addCounterBtn.counterBtn!!.plusBtn.performClick()
        // Adding Philadelphia right after shows that the list still adds products that are not
        // stop-listed.
        row(activity, "Филадельфия")!!.addCounterBtn.mainBtn.performClick()
        assertTrue(AppHarness.waitUntil { cart.currentCartContent.value.any { it.id == 301L } })
        // California's line stays at the 1 it had before the refused plus.
        assertEquals(1, cart.currentCartContent.value.single { it.id == 302L }.countInCart)
    }

    // ---------------------------------------------------------------- the user's steps

    private fun start(): AppActivity {
        // These are the same near-Saint Petersburg coordinates as the start tests, so the catalog
        // opens for that city.
        val activity = AppHarness.launch(59.94, 30.31).get()
        AppHarness.takeNearestCity(activity)
        // The start counts as complete once the first category shows rows, which can take up to 30
        // 000 ms.
        assertTrue(AppHarness.waitUntil(30_000) { rowTitles(activity).isNotEmpty() })
        return activity
    }

    private fun selectTab(activity: AppActivity, title: String) {
        val tabs = activity.shown<CatalogPagerFragment>()!!.requireView().findViewById<TabLayout>(R.id.tabs)!!
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }
            .first { it.customView!!.findViewById<TextView>(R.id.title)!!.text.toString() == title }.select()
        // The wait ends only once no title starts with "Маргарита", so this helper can switch away
        // from the pizza tab but cannot be used to select it.
        assertTrue(AppHarness.waitUntil { rowTitles(activity).isNotEmpty() && rows(activity).none { it.title.text.startsWith("Маргарита") } })
    }

    private fun rows(activity: AppActivity): List<ListItemProductRegularBinding> {
        // The list fragment's root view is the RecyclerView itself; an absent fragment gives an
        // empty list.
        val list = activity.shown<ProductListFragment>()?.view as? RecyclerView ?: return emptyList()
        return list.rows(5000).map { ListItemProductRegularBinding.bind(it) }
    }

    private fun rowTitles(activity: AppActivity) = rows(activity).map { it.title.text.toString() }

    /**
     * The match is on a title prefix, and null means no such row is currently returned.
     */
    private fun row(activity: AppActivity, title: String) = rows(activity).firstOrNull { it.title.text.startsWith(title) }

    private fun openDetails(activity: AppActivity, title: String): FragmentProductBinding {
        // A tap on the row's root opens the details, inline or in the sheet, depending on
        // Debug.modalPresentation.
        row(activity, title)!!.root.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<ProductDetailFragment>() != null })
        return FragmentProductBinding.bind(activity.shown<ProductDetailFragment>()!!.requireView())
    }

    private fun segment(details: FragmentProductBinding, label: String): View =
        details.segmentedControlContainer.children.flatMap { (it as android.view.ViewGroup).children }
            .first { (it as MaterialButton).text.toString() == label }

    private fun toppingRow(screen: FragmentToppingsListBinding, title: String): ListItemToppingsBinding {
        // first throws if the title is not in the list, which fails the test at the tap that needs
        // that row.
        return screen.toppingsList.rows(5000).map { ListItemToppingsBinding.bind(it) }.first { it.title.text.startsWith(title) }
    }
}
