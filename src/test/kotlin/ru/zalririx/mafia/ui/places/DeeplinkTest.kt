package ru.zalririx.mafia.ui.places

import android.content.Intent
import android.net.Uri
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.authflow.AuthFlowFragment
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.catalogflow.productdetail.ProductDetailFragment
import ru.zalririx.mafia.ui.checkoutflow.cart.CartFragment
import ru.zalririx.mafia.ui.dialogs.ChangeDeliveryAddressDialog
import ru.zalririx.mafia.ui.offersflow.OfferListFragment
import ru.zalririx.mafia.ui.offersflow.details.OfferDetailsFragment
import ru.zalririx.mafia.ui.profileflow.list.ProfileListFragment
import ru.zalririx.mafia.ui.profileflow.orders.OrderListFragment

/** Links https://shop.example/<deeplink_* prefix>... given to the running app (or at its launch) open their screens. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {

    @Test
    fun eachKindOfLinkOpensItsScreen() {
        val (activity, open) = startWithTheMenu()
        // each link's screen differs from the one before, so each wait is for that link
        // (a product link still being looked up would take the user back to the menu tab)
        open("/product/100") { product(it) == 100L }
        open("/menu/rolls") { page(it) == 1 }
        open("/product/margarita") { product(it) == 100L }
        open("/offers") { it.shown<OfferListFragment>() != null }
        open("/offers/drink-gift") { it.shown<OfferDetailsFragment>()?.view?.texts()?.contains("Морс или лимонад в подарок к заказу от 1000 ₽.") == true }
        open("/promocode/PIZZA10") { it.shown<CartFragment>() != null }
        open("/cabinet") { it.shown<AuthFlowFragment>() != null }   // the cabinet needs a login first
        open("/orders") { it.shown<AuthFlowFragment>() != null }
        // the cart link comes from inside the app (after a login for a promo code)
        activity.handleDeeplink(Deeplink.ShoppingCart)
        assertTrue(AppHarness.waitUntil { activity.shown<CartFragment>() != null })
        open("/delivery") { it.shown<ChangeDeliveryAddressDialog>()?.dialog?.isShowing == true }
    }

    @Test
    fun aLinkThatComesDuringTheLaunchWaitsForTheMainFlow() {
        val controller = AppHarness.launch(59.94, 30.31)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/offers/pizza-day")))
        startInSaintPetersburg(controller) { activity ->
            activity.shown<OfferDetailsFragment>()?.view?.texts()?.contains("Каждый день одна пицца со скидкой.") == true
        }
    }

    @Test
    fun linksGivenOverOpenScreensShowWhatTheyName() {
        val (_, open) = startWithTheMenu()
        AppHarness.logIn()
        // a category link from an open product card
        open("/product/100") { product(it) == 100L }
        open("/menu/drinks") { page(it) == 2 }
        // the orders link once the profile tab has been opened
        open("/cabinet") { it.shown<ProfileListFragment>() != null }
        open("/offers") { it.shown<OfferListFragment>() != null }
        open("/orders") { it.shown<OrderListFragment>() != null }
    }

    /** Starts in the main flow with the menu synced (the links name its products); gives a way to open a link. */
    private fun startWithTheMenu(): Pair<AppActivity, (String, (AppActivity) -> Boolean) -> Unit> {
        val controller = AppHarness.launch(59.94, 30.31)
        val activity = startInSaintPetersburg(controller)
        assertTrue(AppHarness.waitUntil { runBlocking { ApplicationProvider.appDic.dataLayer.getProducts(listOf(100L)) }.isNotEmpty() })
        return activity to { path, opened ->
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example$path")))
            assertTrue(path, AppHarness.waitUntil { opened(activity) })
        }
    }

    private fun page(activity: AppActivity): Int? =
        activity.shown<CatalogPagerFragment>()?.view?.findViewById<ViewPager2>(R.id.productsPager)?.currentItem

    private fun product(activity: AppActivity): Long? =
        @Suppress("DEPRECATION")
        (activity.shown<ProductDetailFragment>()?.arguments?.get("arg.product") as? Product)?.id
}
