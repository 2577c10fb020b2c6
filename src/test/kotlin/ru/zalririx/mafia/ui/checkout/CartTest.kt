/*
 * Starts the app near Saint Petersburg, puts products into the cart through the data layer, and
 * opens the cart screen. The tests then check the cart's totals, promo code, stop-list dialog and
 * gift offer. openCartWith, cartView and dialogButton are file-level helpers that the other
 * checkout tests also use. openCartWith waits at each step for the shared cart state, and it calls
 * the before hook after filling the cart but before the cart screen opens. The money checks
 * compare integer parts of cartContentCost after polling, because recalculation is asynchronous.
 */
package ru.zalririx.mafia.ui.checkout

import android.view.View
import android.widget.Button
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentCartContentBinding
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.checkoutflow.cart.CartFragment
import ru.zalririx.mafia.ui.dialogs.stoplist.StopListDialog
import ru.zalririx.mafia.ui.tabdrawer.MainFlowFragment

/** Starts the app near Saint Petersburg into the main flow, fills the cart with [products] (id to qty) and opens it. */
internal fun openCartWith(vararg products: Pair<Long, Int>, before: (AppActivity) -> Unit = {}): AppActivity {
    // Each run launches a fresh activity with these coordinates, so the city is Saint Petersburg.
    val activity = AppHarness.launch(59.94, 30.31).get()
    AppHarness.takeNearestCity(activity)
    assertTrue(AppHarness.waitUntil(30_000) { activity.shown<MainFlowFragment>() != null })
    val dic = ApplicationProvider.appDic
    // All requested products must be loaded locally before they can be fetched by id.
    assertTrue(AppHarness.waitUntil { runBlocking { dic.dataLayer.getProducts(products.map { it.first }) }.size == products.size })
    // Each pair adds qty of one product in one call; the empty lambda ignores the completion.
    for ((id, qty) in products) dic.dataLayer.addToCart(null, runBlocking { dic.dataLayer.getProductById(id) }, qty) {}
    // The wait expects one cart line per pair, so callers pass distinct product ids.
    assertTrue(AppHarness.waitUntil { dic.shoppingCart.currentCartContent.value.size == products.size })
    // The hook runs with the cart filled but not yet shown, so anything it sets is already there
    // when the cart screen checks its content.
    before(activity)
    activity.shown<MainFlowFragment>()!!.openShoppingCart()
    assertTrue(AppHarness.waitUntil { activity.shown<CartFragment>() != null })
    return activity
}

/**
 * Each call binds the current view, so a recreated CartFragment is still found; it throws if the
 * cart is not shown.
 */
internal fun cartView(activity: AppActivity) = FragmentCartContentBinding.bind(activity.shown<CartFragment>()!!.requireView())

/** The dialog's button labelled [label] (the dialogs build their buttons in code). */
internal fun dialogButton(root: View, label: String): Button? = when {
    // Text must match exactly; the search is depth-first and returns the first matching button.
    root is Button && root.text.toString() == label -> root
    root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { dialogButton(root.getChildAt(it), label) }
    else -> null
}

@RunWith(RobolectricTestRunner::class)
class CartTest {

    private val cart get() = ApplicationProvider.appDic.shoppingCart

    @Test
    fun cartTotalWithTwoProductsAndAPromoCode() {
        val activity = openCartWith(100L to 1, 301L to 1)
        // 840 = 390 for product 100 plus 450 for product 301.
        assertTrue(AppHarness.waitUntil { cart.cartContentCost.value.toInt() == 840 })
        AppHarness.printScreen("cart", activity)

        cartView(activity).promoCode.setText("PIZZA10")
        cartView(activity).promoCodeCheck.performClick()
        // PIZZA10 takes 10 %: 840 × 0.9 = 756.
        assertTrue(AppHarness.waitUntil { cart.cartContentCost.value.toInt() == 756 })
        // The place-order button shows the discounted total as well.
        assertTrue(AppHarness.waitUntil { cartView(activity).placeOrder.buttonText.text.contains("756") })
        AppHarness.printScreen("cart with promo code", activity)
        // The accepted code is kept on the cart as promocodeResult.
        assertEquals("PIZZA10", cart.promocodeResult?.code)
    }

    @Test
    fun aStopListedProductOpensTheStopListDialogAndCanBeRemoved() {
        // Калифорния (302) is on Saint Petersburg's stop list
        val activity = openCartWith(100L to 1, 302L to 1)
        // The result is kept, not asserted at once, so the failure message below can list every
        // fragment.
        val shown = AppHarness.waitUntil { activity.shown<StopListDialog>()?.view?.texts()?.contains("Калифорния") == true }
        // On failure the message lists each fragment's class, resumed state and visible texts.
        assertTrue(AppHarness.allFragments(activity.supportFragmentManager).map { it.javaClass.simpleName + ":" + it.isResumed + ":" + it.view?.texts() }.toString(), shown)
        val dialog = activity.shown<StopListDialog>()!!
        AppHarness.printScreen("stop list", activity)

        dialogButton(dialog.requireView(), "Убрать из корзины")!!.performClick()
        // Removing from the dialog leaves only product 100 in the cart.
        assertTrue(AppHarness.waitUntil { cart.currentCartContent.value.map { it.id } == listOf(100L) })
        // With California gone the total falls to 390, product 100's price.
        assertTrue(AppHarness.waitUntil { cart.cartContentCost.value.toInt() == 390 })
    }

    @Test
    fun aCartFromTheOffersSumGetsTheGiftOfferWhichTheUserCanDecline() {
        // 3 × 390 = 1170, which is above the offer's 1000 threshold.
        val activity = openCartWith(100L to 3)
        val rows = cartView(activity).cartOfferRv
        fun checked() = rows.getChildAt(0).findViewById<android.widget.CheckBox>(R.id.check_button).isChecked
        // The offer list must show one row whose checkbox is already ticked.
        assertTrue(AppHarness.waitUntil { rows.isShown && rows.childCount == 1 && checked() })
        val title = rows.getChildAt(0).findViewById<TextView>(R.id.title_text_view)
        assertEquals("Напиток в подарок к заказу от 1000 ₽", title.text.toString())

        // A tap on the title toggles the offer off.
        title.performClick()
        // declined, and still declined once the cart is recalculated with it
        assertTrue(AppHarness.waitUntil { cart.specialOffers.value.singleOrNull()?.isActive() == false && cart.isDirty == 0 && !checked() })
        // Declining the gift leaves the sum at 1170.
        assertEquals(1170, cart.cartContentCost.value.toInt())
    }
}
