package ru.zalririx.mafia.ui.profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.rows
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentOrderDetailsBinding
import ru.zalririx.mafia.ui.profileflow.gifts.PersonalGiftListFragment
import ru.zalririx.mafia.ui.profileflow.gifts.details.GiftAndProductBottomDialog
import ru.zalririx.mafia.ui.profileflow.orders.OrderListFragment
import ru.zalririx.mafia.ui.profileflow.orders.details.OrderDetailsFragment
import ru.zalririx.mafia.ui.profileflow.promocode.PromoCodeListFragment

@RunWith(RobolectricTestRunner::class)
class BonusJobTest {
    private val dic get() = ProfileSteps.dic

    /** A call to the stand-in's API as the app makes it (city Saint Petersburg), answering the envelope's data. */
    private fun api(path: String, body: String = "{}", token: String? = null): JsonObject {
        // Appends the token as a query parameter, with "&" when the path already has a query. For
        // example "order2/create" with token "t1" becomes ".../api/ru/spb/order2/create?token=t1",
        // while a call without a token adds nothing.
        val c = URL("${AppHarness.backend.baseUrl}/api/ru/spb/$path" + (token?.let { (if ('?' in path) "&" else "?") + "token=$it" } ?: ""))
            .openConnection() as HttpURLConnection
        // Every call is a POST with a JSON body, even the phone validation whose only input is in
        // the query.
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        // Unwraps the response envelope and returns only its "data" object. A missing "data" or a
        // non-JSON answer throws and fails the test.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
    }

    @Test
    fun orderHistoryShowsPlacedOrdersAndRepeatsOneIntoTheCart() {
        val phone = "+79217654321"
        // the customer registers and orders twice (pickup) through the stand-in's API
        api("phone/validate?phone=${phone.drop(1)}")
        val token = api("user/register_or_auth", """{"phone":"${phone.drop(1)}","code":"${AppHarness.backend.smsCodesSent(phone).last()}"}""")
            .get("token").asString
        // The lambda closes over the token, so both orders are placed by the customer just
        // registered.
        val order = { items: String -> api("order2/create", """{"payment_type":"ch","store_id":1,"name":"Анна","phone":"${phone.drop(1)}","items":$items}""", token) }
        val first = order("""[{"product_id":110,"qty":1}]""").getAsJsonObject("order").get("hash").asString
        val repeated = order("""[{"product_id":101,"qty":2,"child":[{"product_id":201,"qty":1}]}]""").getAsJsonObject("order").get("hash").asString

        // The orders exist on the backend before the app starts, so the history has to come from
        // the server after login.
        val activity = ProfileSteps.start()
        ProfileSteps.logIn(activity, phone)
        openProfileRow(activity, "Мои заказы")
        val list = { activity.shown<OrderListFragment>()?.view?.findViewById<RecyclerView>(R.id.ordersList) }
        // Maps each visible row to the hash it contains, or to null. A stray or duplicated row
        // therefore makes the list differ from the two expected hashes.
        val hashes = { list()?.rows().orEmpty().map { row -> listOf(first, repeated).firstOrNull { h -> row.texts().any { h in it } } } }
        // both orders, each once (placed in the same second, so in either order)
        assertTrue(AppHarness.waitUntil(30_000) { hashes().sortedBy { it } == listOf(first, repeated).sorted() })
        // Opens the second order, the one with a topping, so the repeat below can be checked for
        // it.
        list()?.rows().orEmpty().first { row -> row.texts().any { repeated in it } }.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<OrderDetailsFragment>()?.view != null })
        val details = FragmentOrderDetailsBinding.bind(activity.shown<OrderDetailsFragment>()!!.requireView())
        assertTrue(AppHarness.waitUntil { details.productsList.rows().isNotEmpty() })
        assertTrue(details.productsList.rows().flatMap { it.texts() }.any { "Маргарита" in it })

        // The cart must then hold product 101 with count 2 and topping 201, exactly as that order
        // was placed.
        details.addToCart.mainBtn.performClick()
        assertTrue(AppHarness.waitUntil {
            dic.shoppingCart.currentCartContent.value.any { it.id == 101L && it.countInCart == 2 && it.toppings == listOf(201L) }
        })
    }

    @Test
    fun promoCodeFromTheListReachesTheCart() {
        val phone = "+79217654322"
        val activity = ProfileSteps.start()
        ProfileSteps.logIn(activity, phone)
        openProfileRow(activity, "Промокоды")
        val list = { activity.shown<PromoCodeListFragment>()?.view?.findViewById<RecyclerView>(R.id.promo_codes_rv) }
        assertTrue(AppHarness.waitUntil { list()?.rows().orEmpty().any { row -> row.texts().any { "FREEWATER" in it } } })
        // The apply button sits inside the row, and !! fails the test if that row has none.
        list()?.rows().orEmpty().first { row -> row.texts().any { "FREEWATER" in it } }.findViewById<View>(R.id.apply_btn)!!.performClick()
        assertTrue(AppHarness.waitUntil { dic.shoppingCart.promocodeResult?.code == "FREEWATER" })
    }

    @Test
    fun personalGiftGoesIntoTheCart() {
        val phone = "+79217654323"
        val activity = ProfileSteps.start()
        ProfileSteps.logIn(activity, phone)
        openProfileRow(activity, "Подарки")
        val list = { activity.shown<PersonalGiftListFragment>()?.view?.findViewById<RecyclerView>(R.id.gifts_rv) }
        assertTrue(AppHarness.waitUntil { list()?.rows().orEmpty().isNotEmpty() })
        // Only the first row is checked, so the gift under test is expected to be listed first.
        val row = list()?.rows().orEmpty().first()
        assertTrue(row.texts().any { "Морс клюквенный" in it })

        // Tapping the row opens the gift dialog. Adding to the cart below goes through the row's
        // own main_btn, not the dialog.
        row.performClick()
        assertTrue(AppHarness.waitUntil {
            AppHarness.allFragments(activity.supportFragmentManager).filterIsInstance<GiftAndProductBottomDialog>().firstOrNull()
                ?.view?.findViewById<TextView>(R.id.title_tv)?.text?.contains("Морс клюквенный") == true
        })
        row.findViewById<View>(R.id.main_btn)!!.performClick()
        // Success is read from the user's personal gifts, where gift 401 must show one item in the
        // cart.
        assertTrue(AppHarness.waitUntil { dic.userInfo.personalGifts.value.any { it.gift?.id == 401L && it.gift?.countInCart == 1 } })
    }
}
