/*
 * Takes a logged-in user from the cart through checkout to a placed order, paid in cash, by card
 * online or through the Google Pay client. openCheckout fills the checkout form as a user would
 * and waits until the payment types appear. awaitPostOrder waits for the post-order screen.
 * lastOrder reads the newest order from the backend history so the tests can check its hash,
 * payment type and status. The wallet token is a static test setting on PaymentsClient, so @After
 * clears it after every test.
 */
package ru.zalririx.mafia.ui.checkout

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wallet.PaymentsClient
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.rows
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentOrderCheckoutBinding
import ru.zalririx.mafia.databinding.FragmentPostOrderBinding
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.catalogflow.CatalogFlowFragment
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderCheckoutFragment
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderCheckoutViewModel.UiEvent
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.SuggestAddressAdapter
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentOnlineFragment
import ru.zalririx.mafia.ui.checkoutflow.postorder.PostOrderFragment
import ru.zalririx.mafia.ui.dialogs.CardOnlineDialog
import ru.zalririx.mafia.ui.profileflow.list.ProfileListFragment
import ru.zalririx.mafia.ui.profileflow.orders.OrderListFragment
import ru.zalririx.mafia.ui.profileflow.orders.details.OrderDetailsFragment

/**
 * The cart, then checkout as a user fills it: address from the suggestions, entrance, flat, floor, name.
 * [before] acts on the main flow once logged in, before the cart opens.
 */
internal fun openCheckout(phone: String = "79001234567", before: (AppActivity) -> Unit = {}): Pair<AppActivity, FragmentOrderCheckoutBinding> {
    val dic = ApplicationProvider.appDic
    // The login and the caller's hook run after the cart is filled but before it opens, so the
    // phone discount already applies.
    val activity = openCartWith(100L to 1, 301L to 1) { AppHarness.logIn(phone); before(it) }
    // 840 less the 3 % phone discount of a new user
    assertTrue(AppHarness.waitUntil { dic.shoppingCart.cartContentCost.value.toFloat() == 814.8f && cartView(activity).placeOrder.button.isClickable })
    // The tap is only made once the button's MotionLayout is back at progress 0.
    assertTrue(AppHarness.waitUntil { cartView(activity).placeOrder.motionLayout.progress == 0f })
    cartView(activity).placeOrder.button.performClick()
    assertTrue(AppHarness.waitUntil { activity.shown<OrderCheckoutFragment>() != null })
    val view = FragmentOrderCheckoutBinding.bind(activity.shown<OrderCheckoutFragment>()!!.requireView())

    view.firstLineAddressTv.setText("Невский проспект 20")
    // Setting the text starts the suggestion lookup; the wait lasts until the adapter has at least
    // one item.
    assertTrue(AppHarness.waitUntil { (view.firstLineAddressTv.adapter as SuggestAddressAdapter).count > 0 })
    // the user taps the first suggestion: its text goes into the field, then the list calls back
    val suggestion = (view.firstLineAddressTv.adapter as SuggestAddressAdapter).getItem(0)
    view.firstLineAddressTv.setText(suggestion.address)
    view.firstLineAddressTv.onItemClickListener.onItemClick(
        ListView(activity).apply { adapter = ArrayAdapter(activity, 0, listOf(suggestion)) }, null, 0, 0)
    // The suggestion becomes the cart's delivery target, with house "20".
    assertTrue(AppHarness.waitUntil { (dic.shoppingCart.cartTargetFlow.value as? CartTarget.Delivery)?.address?.house == "20" })
    view.entrance.setText("2")
    view.apartment.setText("15")
    view.floorEditText.setText("3")
    view.nameInput.setText("Иван")
    // The name entered is saved to the stored user.
    assertTrue(AppHarness.waitUntil { runBlocking { dic.dataLayer.getUser() }?.name == "Иван" })
    // the delivery check of the address brings the payment types
    assertTrue(AppHarness.waitUntil { view.paymentTypeContainer.isShown })
    AppHarness.printScreen("checkout", activity)
    // The pair gives the caller the activity and the checkout binding together.
    return activity to view
}

internal fun awaitPostOrder(activity: AppActivity): FragmentPostOrderBinding {
    // On failure, the latest toast text is used as the message, or an empty string if there is
    // none.
    assertTrue(ShadowToast.getTextOfLatestToast() ?: "", AppHarness.waitUntil { activity.shown<PostOrderFragment>() != null })
    AppHarness.printScreen("post-order", activity)
    return FragmentPostOrderBinding.bind(activity.shown<PostOrderFragment>()!!.requireView())
}

@RunWith(RobolectricTestRunner::class)
class OrderTest {

    private val dic get() = ApplicationProvider.appDic

    @After
    fun walletWithoutToken() = PaymentsClient.setTestPaymentToken(null)

    @Test
    fun anOrderPaidInCashReachesThePostOrderScreenAndItsCloseLeadsToTheOrderInTheProfileTab() {
        // The hook visits the profile tab, then returns to the catalog, so the profile tab has
        // already been opened when the order completes.
        val (activity, view) = openCheckout("79001234568") {
            it.findViewById<View>(R.id.profile_frag)!!.performClick()
            assertTrue(AppHarness.waitUntil { it.shown<ProfileListFragment>()?.view != null })
            it.findViewById<View>(R.id.catalog_frag)!!.performClick()
            assertTrue(AppHarness.waitUntil { it.shown<CatalogFlowFragment>() != null })
        }
        // the delivery check names the address's store, whose stop list (Калифорния) the cart then holds
        assertTrue(AppHarness.waitUntil { 302L in dic.shoppingCart.currentStopList })
        view.cashCourier.performClick()
        view.placeOrder.performClick()

        val post = awaitPostOrder(activity)
        assertTrue(post.yourAddress.text.contains("Невский проспект"))
        // The address line ends with house, flat, entrance and floor in this format, taken from
        // the fields openCheckout filled.
        assertTrue(post.yourAddress.text.toString(), post.yourAddress.text.endsWith("20, кв. 15, под. 2, эт. 3"))
        assertTrue(post.orderSum.text.toString(), post.orderSum.text.contains("814"))
        // The two products in the cart give two rows in the post-order list.
        assertEquals(2, post.productsList.adapter!!.itemCount)
        // Placing the order empties the cart.
        assertTrue(dic.shoppingCart.currentCartContent.value.isEmpty())

        // from the menu tab, "Закрыть" shows "Мои заказы" in the profile tab opened before; the new order opens from there
        post.close.mainBtn.performClick()
        val hash = lastOrder().hash!!
        fun rows() = activity.shown<OrderListFragment>()?.view?.findViewById<RecyclerView>(R.id.ordersList)?.rows().orEmpty()
        // Order rows are found by the hash appearing in any of their texts.
        assertTrue(AppHarness.waitUntil { rows().any { row -> row.texts().any { hash in it } } })
        rows().first { row -> row.texts().any { hash in it } }.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<OrderDetailsFragment>()?.view != null })
    }

    @Test
    fun cardOnlineStaysUnpaidUntilMarkedPaidThenCompletes() {
        val (activity, view) = openCheckout()
        // Google Pay is offered by the store but the wallet stand-in is not ready
        assertEquals(View.VISIBLE, view.cardOnline.visibility)
        assertEquals(View.GONE, view.googlePay.visibility)
        view.cardOnline.performClick()
        view.placeOrder.performClick()

        assertTrue(AppHarness.waitUntil { activity.shown<CardOnlineDialog>() != null })
        // The dialog's confirm button is found by the place_order string's label.
        dialogButton(activity.shown<CardOnlineDialog>()!!.requireView(), activity.getString(R.string.place_order))!!.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<PaymentOnlineFragment>() != null })
        val web = activity.shown<PaymentOnlineFragment>()!!.requireView().findViewById<WebView>(R.id.webView)
        val page = shadowOf(web).lastLoadedUrl
        // The order hash is the rest of the URL after order_hash=.
        val hash = page.substringAfter("order_hash=")

        // the payment page links back to the return URL the app registered; following it starts the status polling
        val back = Regex("href=\"([^\"]+)\"").find(java.net.URL(page).readText())!!.groupValues[1]
        val client = shadowOf(web).webViewClient
        // shouldOverrideUrlLoading must return true, meaning the app takes the return URL instead
        // of the WebView loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = back.toUri()
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }))
        // The condition never holds, so this waits the full 7000 ms while polling runs on an
        // unpaid order.
        AppHarness.waitUntil(7_000) { false }
        // After that wait the payment screen is still shown, because the order is unpaid.
        assertTrue(activity.shown<PaymentOnlineFragment>() != null)

        // Marking the order paid on the backend is what lets the polling move on to the post-order
        // screen.
        AppHarness.backend.markPaid(hash)
        val post = awaitPostOrder(activity)
        assertTrue(post.yourOrder.text.contains(hash))
        // The post-order screen shows the order's hash and the completed-payment text.
        assertTrue(post.paymentState.text.contains(activity.getString(R.string.order_payment_complete)))
    }

    /** The user's newest order as the backend keeps it. */
    private fun lastOrder(): Order {
        // The callback sets this holder, and the wait below polls it; a null list leaves it null.
        var order: Order? = null
        // The first element of the history is taken as the newest order.
        dic.networkLayer.netInvoker.ordersHistory.addCallback { order = it?.firstOrNull() }
        assertTrue(AppHarness.waitUntil { order != null })
        return order!!
    }

    @Test
    fun googlePayPaysWithTheWalletsTokenThenReachesThePostOrderScreen() {
        // the wallet stand-in is ready and pays only with a token this test gives it
        PaymentsClient.setTestPaymentToken("test-wallet-token")
        val (activity, view) = openCheckout()
        // With a token set, the Google Pay option is shown.
        assertEquals(View.VISIBLE, view.googlePay.visibility)
        view.googlePay.performClick()
        view.placeOrder.performClick()

        val post = awaitPostOrder(activity)
        val order = lastOrder()
        assertTrue(post.yourOrder.text.endsWith(order.hash!!))
        // The order is recorded with payment type "gp" and status 1.
        assertEquals("gp", order.paymentType)
        assertEquals(1, order.paymentStatus)
    }

    @Test
    fun googlePayWithoutATokenLeavesTheOrderUnpaid() {
        PaymentsClient.setTestPaymentToken("test-wallet-token")
        val (activity, view) = openCheckout()
        view.googlePay.performClick()
        // offered at checkout, the wallet has no token by the time its sheet opens
        PaymentsClient.setTestPaymentToken(null)
        view.placeOrder.performClick()

        // The failure toast is shown and no post-order screen follows.
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.payment_failed) })
        assertNull(activity.shown<PostOrderFragment>())
        val order = lastOrder()
        assertEquals("gp", order.paymentType)
        // The order still exists with type "gp" but status 0.
        assertEquals(0, order.paymentStatus)
    }

    @Test
    fun theWalletsAnswerIsNotLostWhenTheUserIsReloadedBeforeTheScreenTakesIt() {
        val (activity, _) = openCheckout()
        // The fragment's view model is taken so events can be pushed into it from outside the main
        // thread.
        val viewModel = activity.shown<OrderCheckoutFragment>()!!.viewModel
        // the wallet answers on a network thread; the user reloads from the database before the main thread runs
        thread {
            // The wallet failure is emitted first and the user reload right after, both from a
            // background thread that is joined before the check.
            viewModel._uiEvent.tryEmit(UiEvent.GooglePaySuccess(Tasks.forException(ApiException(Status.RESULT_INTERNAL_ERROR))))
            viewModel._uiEvent.tryEmit(UiEvent.UserLoaded("Иван", "+79001234567"))
        }.join()
        // The failure toast must still appear even though the user-loaded event arrives after it.
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.payment_failed) })
    }
}
