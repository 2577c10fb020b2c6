/*
 * Tests the BackendStandIn over HTTP on its loopback port: SMS login, order totals, order errors,
 * the order history and the payment status. Each test starts a fresh server in start() and stops
 * it in stop(). Requests go through call(), which sends the token as a Bearer header and reads
 * error bodies as well, so failed answers still yield their JSON. login() and order() chain these
 * calls into the steps that several tests share.
 */
package stubs.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The backend stand-in's own rules that the app's jobs rest on, over HTTP on a loopback port. */
class BackendStandInTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own server and its own
     * data.
     */
    private val backend = BackendStandIn()

    @Before
    fun start() {
        backend.start()
    }

    @After
    fun stop() = backend.stop()

    private class Answer(val status: Int, val json: JsonObject) {
        val code get() = json["code"].asInt
        val data: JsonObject get() = json["data"].asJsonObject
        // Reads data.errors.products as ids; it throws if the answer has no such list.
        val errorProducts get() = data["errors"].asJsonObject["products"].asJsonArray.map { it.asLong }
    }

    private fun call(method: String, path: String, body: String? = null, token: String? = null): Answer {
        val connection = URL(backend.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        // A POST always writes a body, an empty one when none is given; other methods send a body
        // only when one is passed.
        if (body != null || method == "POST") {
            connection.doOutput = true
            connection.outputStream.use { it.write((body ?: "").toByteArray()) }
        }
        // For statuses of 400 and above the body is in the error stream, because
        // HttpURLConnection's inputStream throws for them.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return Answer(connection.responseCode, JsonParser.parseString(stream.reader().readText()).asJsonObject)
    }

    private fun login(phone: String): String {
        // %2B is the URL-encoded "+", so the query carries "+79990000001".
        call("POST", "/api/ru/spb/phone/validate?phone=%2B$phone")
        val code = backend.smsCodesSent(phone).last()
        return call("POST", "/api/ru/spb/user/register_or_auth", """{"phone":"+$phone","code":"$code"}""").data["token"].asString
    }

    /**
     * The extra text is spliced in right after "house", so it must start with a comma, as the
     * user_gifts argument does.
     */
    private fun order(token: String?, items: String, lat: Double = 59.935, extra: String = "") = call(
        "POST", "/api/ru/spb/order2/create",
        """{"phone":"+79990000001","name":"Ира","payment_type":"co","items":$items,"address":"Санкт-Петербург, Невский проспект, 10",
           "latitude":$lat,"longitude":30.33,"street":"Невский проспект","house":"10"$extra}""",
        token,
    )

    @Test
    fun smsCodeIsCheckedAndResendWaitsForTheTtl() {
        val first = call("POST", "/api/ru/spb/phone/validate?phone=%2B79991234567")
        assertEquals(60, first.data["ttl"].asInt)
        val resend = call("POST", "/api/ru/spb/phone/validate?phone=%2B79991234567")
        // A repeat request within the ttl still answers 200, with code 5 and the remaining ttl,
        // and sends no second SMS.
        assertEquals(200 to 5, resend.status to resend.code)
        assertTrue(resend.data["ttl"].asInt in 1..60)
        assertEquals(1, backend.smsCodesSent("+7 999 123-45-67").size)

        // The same code is found by the bare digits here and by the formatted number above, so
        // phone lookups do not depend on formatting.
        val code = backend.smsCodesSent("79991234567").single()
        // Makes a different code from the real one; for example "4821" becomes "4822". It must be
        // rejected with 400 and code 2.
        val wrong = call("POST", "/api/ru/spb/user/register_or_auth", """{"phone":"+79991234567","code":"${(code.toInt() + 1) % 10000}"}""")
        assertEquals(400 to 2, wrong.status to wrong.code)
        val token = call("POST", "/api/ru/spb/user/register_or_auth", """{"phone":"+79991234567","code":"$code"}""").data["token"].asString
        assertEquals("+79991234567", call("GET", "/api/user", token = token).data["user"].asJsonObject["phone"].asString)
        assertEquals(401, call("GET", "/api/user").status)
        // The code already used for login answers code 2 when sent again.
        assertEquals(2, call("POST", "/api/ru/spb/user/register_or_auth", """{"phone":"+79991234567","code":"$code"}""").code)
    }

    @Test
    fun calculateTotalsFromTheMenuPromoCodeDiscountAndGifts() {
        val token = login("79990000001")
        val order = call(
            "POST", "/api/ru/spb/order2/calculate",
            """{"items":[{"product_id":102,"qty":2,"child":[{"product_id":202,"qty":1}]},{"product_id":401,"qty":1}],
               "promo_code":"pizza10","gift_select":[{"rule_id":7,"items":[{"product_id":402,"qty":1}]}]}""",
            token,
        ).data["order"].asJsonObject
        // (520 + 70) x 2 + 120 = 1300; -10 % promo = 1170; -3 % new-user discount = 1134.9; the chosen gift costs 0
        assertEquals(1134.9, order["total"].asDouble, 0.001)
        assertEquals("active", order["promo_code_bonuses"].asJsonObject["status"].asString)
        assertTrue(order["items"].asJsonArray.any { it.asJsonObject["product_id"].asLong == 402L && it.asJsonObject["gift"].asBoolean })

        // Sent without a token.
        val expired = call("POST", "/api/ru/spb/order2/calculate", """{"items":[{"product_id":401,"qty":1}],"promo_code":"OLD2020"}""")
        assertEquals(120.0, expired.data["order"].asJsonObject["total"].asDouble, 0.001)
        assertEquals("expired", expired.data["order"].asJsonObject["promo_code_bonuses"].asJsonObject["status"].asString)
    }

    @Test
    fun calculateReportsStopListedUnknownProductsAndForeignToppings() {
        // Only 302 and 999 are reported, in request order, while 301 passes.
        val stopped = call("POST", "/api/ru/spb/order2/calculate", """{"items":[{"product_id":302,"qty":1},{"product_id":999,"qty":1},{"product_id":301,"qty":1}]}""")
        assertEquals(400 to 105, stopped.status to stopped.code)
        assertEquals(listOf(302L, 999L), stopped.errorProducts)
        // 302 is stop-listed in spb only
        assertEquals(200, call("POST", "/api/ru/murmansk/order2/calculate", """{"items":[{"product_id":302,"qty":1}]}""").code)
        // Product 301 with topping 202 is refused with 106.
        assertEquals(106, call("POST", "/api/ru/spb/order2/calculate", """{"items":[{"product_id":301,"qty":1,"child":[{"product_id":202,"qty":1}]}]}""").code)
    }

    @Test
    fun createdOrderIsReturnedByHashAndInTheHistory() {
        val token = login("79990000001")
        // Only the latitude differs from the other orders, and it yields 101.
        val outside = order(token, """[{"product_id":101,"qty":2}]""", lat = 60.5)
        assertEquals(101, outside.code)
        val small = order(token, """[{"product_id":101,"qty":1}]""")
        // One item is refused, with an order minimum of 600 reported.
        assertEquals(600.0, small.data["errors"].asJsonObject["order_min"].asDouble, 0.001)

        val hash = order(token, """[{"product_id":101,"qty":2}]""", extra = ""","user_gifts":[{"product_id":401,"qty":1}]""")
            .data["order"].asJsonObject["hash"].asString
        val stored = call("GET", "/api/ru/spb/order2/get_order?order_hash=$hash").data["order"].asJsonObject
        assertEquals(756.6, stored["total"].asDouble, 0.001)
        // The stored items keep request order, with the gift product 401 after 101.
        assertEquals(listOf(101L, 401L), stored["items"].asJsonArray.map { it.asJsonObject["product_id"].asLong })
        val history = call("GET", "/api/ru/spb/order2/get_orders", token = token).data["orders"].asJsonArray
        assertEquals(listOf(hash), history.map { it.asJsonObject["hash"].asString })
        // the personal gift is spent
        assertEquals(0, call("GET", "/api/ru/spb/user/get_bonuses", token = token).data["products"].asJsonArray.size())
    }

    @Test
    fun paymentStaysUnpaidUntilMarkedPaid() {
        // Placed without a token.
        val hash = order(null, """[{"product_id":102,"qty":2}]""").data["order"].asJsonObject["hash"].asString
        val url = call("POST", "/api/ru/spb/payment/register_transaction?order_hash=$hash&return_url=https%3A%2F%2Fdone.example")
            .data["paymentFormUrl"].asString
        // The payment form points at the backend's own base URL.
        assertTrue(url.startsWith(backend.baseUrl))
        val status = { call("POST", "/api/ru/spb/payment/check_payment_status?order_hash=$hash").data["status"].asString }
        assertEquals("incomplete", status())

        backend.markPaid(hash)
        assertEquals("success", status())
        // Once paid, registering again answers 108; an unknown hash answers 107.
        assertEquals(108, call("POST", "/api/ru/spb/payment/register_transaction?order_hash=$hash&return_url=x").code)
        assertEquals(107, call("POST", "/api/ru/spb/payment/check_payment_status?order_hash=nope").code)
    }
}
