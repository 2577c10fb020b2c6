/*
 * Stand-in for the shop's backend HTTP API (the one src/main/java/ru/zalririx/mafia/network/BackendAPI.kt calls).
 * It is NOT the real backend, which cannot be had here: a small local server (JDK HttpServer + Gson) that answers
 * every endpoint the app calls from its own state and the data file beside it (data.json: countries, cities,
 * menu, products, stores, delivery zones, offers, cart rules, promo codes, static pages, app info, social links).
 * It keeps users, SMS codes, tokens, addresses, bonuses, orders and payments in memory while it runs, and it
 * speaks JSON only (no app classes). Its SMS "device" is its log plus smsCodesSent(); as a billing stand-in it
 * answers "unpaid" until a test's own markPaid() call, or a Google Pay token that a test gave the wallet stand-in.
 *
 * Envelope: {"code": 200, "message": "OK", "result": "success", "data": {...}} with HTTP 200. Errors carry the
 * app's error code in "code" and details in "data" ({"errors": {"products": [...], "order_min": ..}}), with HTTP
 * 400 (401 without a valid token, 404 for unknown things), except the SMS resend before the TTL, which is HTTP
 * 200 with code 5 and data {"ttl": seconds} (the app maps only a typed ValidatePhoneResponse to
 * TtlNotExpiredError).
 *
 * Start alone: java -cp <build classes and Gson, Kotlin stdlib> stubs.backend.BackendStandIn --port 8080
 */
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random

class BackendStandIn(dataFile: File = File("stubs/backend/data.json")) {

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val data: JsonObject = dataFile.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    private val cities = data.objs("cities")
    private val products = data.objs("products").associateBy { it.long("id")!! }
    private val categories = data.objs("menu").associateBy { it.long("id")!! }
    private val promoCodes = data.objs("promo_codes").associateBy { it.str("promocode")!!.uppercase() }
    private val geocoder = Geocoder(cities)
    private val smsTtlS = data.sub("sms").long("ttl_seconds") ?: 60
    private val smsLifetimeS = data.sub("sms").long("code_lifetime_seconds") ?: 600

    private class Sms(val code: String, val sentAt: Long, val expiresAt: Long)
    private class Gift(val productId: Long, var qty: Int, val expires: String)
    private class Account(val id: Long, val phone: String, bonuses: JsonObject, giftExpiry: (Long) -> String) {
        val profile = JsonObject()
        var orderCount = 0
        val discount = bonuses.long("discount")?.toInt() ?: 0
        val promoCodes = bonuses.arr("promo_codes").map { it.asString.uppercase() }.toMutableList()
        val usedPromoCodes = mutableSetOf<String>()
        val gifts = bonuses.objs("gifts").map { Gift(it.long("product_id")!!, it.long("qty")!!.toInt(), giftExpiry(it.long("days") ?: 30)) }.toMutableList()
        val addresses = mutableListOf<JsonObject>()
        val favorites = linkedSetOf<Long>()
    }
    private class StoredOrder(val hash: String, val userId: Long?, val json: JsonObject) {
        var paid = false
        var googlePayToken: String? = null
    }

    private val lock = Any()
    private val smsPending = mutableMapOf<String, Sms>()
    private val smsLog = mutableMapOf<String, MutableList<String>>()
    private val accounts = linkedMapOf<Long, Account>()
    private val tokens = mutableMapOf<String, Long>()
    private val orders = linkedMapOf<String, StoredOrder>()
    private val devices = mutableMapOf<String, JsonObject>()
    private val pushesProcessed = mutableListOf<String>()
    private var nextUserId = 1L
    private var nextAddressId = 1L
    private var nextOrderItemId = 1L

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Logs every request when true (the start command sets it). */
    var logRequests = false

    /** Where the server listens, once started. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server?.address?.port ?: error("not started")}"

    /** Binds 127.0.0.1 on [port] (0: any free one) and returns the port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        executor = pool
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** The SMS codes "sent" to a phone so far, oldest first (the SMS device of this stand-in). */
    fun smsCodesSent(phone: String): List<String> = synchronized(lock) { smsLog[normalizePhone(phone)]?.toList() ?: emptyList() }

    /** The push ids the app reported as shown (push/process), oldest first. */
    fun processedPushes(): List<String> = synchronized(lock) { pushesProcessed.toList() }

    /** The push token a device (by its installation id) sent with device/identify, if any. */
    fun pushTokenOf(device: String): String? = synchronized(lock) { devices[device]?.str("push_token") }

    /** Billing: marks an order paid, as a card payment would. Only this and a Google Pay token mark it. */
    fun markPaid(orderHash: String) = synchronized(lock) {
        (orders[orderHash] ?: throw IllegalArgumentException("no order $orderHash")).paid = true
    }

    // ---------------------------------------------------------------- HTTP

    private class Call(
        val method: String,
        val query: Map<String, String>,
        val body: JsonObject,
        val token: String?,
        val host: String,
        var city: JsonObject,
    ) {
        fun q(name: String): String = query[name] ?: throw ApiError(400, 400, "missing parameter $name")
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath
            val query = parseQuery(ex.requestURI.rawQuery)
            if (logRequests) log("${ex.requestMethod} ${ex.requestURI}")
            when {
                path.startsWith("/img/") -> send(ex, 200, "image/png", imageFor(path))
                path == "/payment/form" -> send(ex, 200, "text/html; charset=utf-8", paymentPage(query).toByteArray())
                path.startsWith("/api/") -> api(ex, path, query)
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Throwable) {
            log("error: $e")
            runCatching { send(ex, 500, "application/json", envelope(500, "internal error", null).toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, path: String, query: Map<String, String>) {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = text.takeIf { it.isNotBlank() }?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }
            ?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val segments = path.removePrefix("/api/").split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
        val call = Call(ex.requestMethod, query, body, tokenOf(ex, query), ex.requestHeaders.getFirst("Host") ?: "127.0.0.1", defaultCity())
        val direct = "${ex.requestMethod} /" + segments.joinToString("/")
        val handler = routes[direct] ?: if (segments.size >= 3) {
            // /api/{locale}/{city}/...: any locale; the city is taken by its text id
            call.city = cityByText(segments[1])
            cityRoutes["${ex.requestMethod} /" + segments.drop(2).joinToString("/")]
        } else null
        val (status, answer) = try {
            if (handler == null) throw ApiError(404, 404, "no such endpoint: $direct")
            200 to envelope(200, "OK", synchronized(lock) { handler(call) })
        } catch (e: ApiError) {
            e.status to envelope(e.code, e.message ?: "error", e.data ?: JsonObject())
        }
        send(ex, status, "application/json; charset=utf-8", answer.toByteArray())
    }

    private fun envelope(code: Int, message: String, data: JsonElement?) = gson.toJson(
        obj("code" to code, "message" to message, "result" to if (code == 200) "success" else "error", "data" to data)
    )

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    /** The token as a header (Authorization with or without "Bearer", X-Auth-Token, Token) or a query parameter. */
    private fun tokenOf(ex: HttpExchange, query: Map<String, String>): String? {
        val h = ex.requestHeaders
        return (h.getFirst("Authorization")?.removePrefix("Bearer ") ?: h.getFirst("X-Auth-Token") ?: h.getFirst("Token") ?: query["token"])
            ?.trim()?.takeIf { it.isNotEmpty() }
    }

    private fun log(message: String) = println("[backend stand-in] $message")

    private fun imageFor(path: String): ByteArray {
        val palette = intArrayOf(0xB0BEC5, 0xBCAAA4, 0xA5D6A7, 0xFFCC80, 0x90CAF9)
        return solidPng(64, palette[Math.floorMod(path.substringAfterLast('/').hashCode(), palette.size)])
    }

    private fun paymentPage(query: Map<String, String>): String = synchronized(lock) {
        val order = query["order_hash"]?.let { orders[it] }
        val back = order?.json?.str("return_url").orEmpty().replace("\"", "&quot;")
        "<html><body><h3>Payment page of the backend stand-in</h3>" +
            (if (order == null) "<p>Unknown order.</p>" else "<p>Order ${order.hash}, total ${order.json.dbl("total")}.</p>") +
            "<p>No payment is taken here; the order stays unpaid until a test marks it paid.</p>" +
            "<a href=\"$back\">Back to the shop</a></body></html>"
    }

    // ---------------------------------------------------------------- lookups

    private fun defaultCity() = cityByText(data.str("default_city") ?: "")
    private fun cityByText(text: String) = cities.firstOrNull { it.str("text_id") == text }
        ?: cities.firstOrNull { it.long("id")?.toString() == text }
        ?: cities.firstOrNull { it.str("text_id") == data.str("default_city") } ?: cities.first()

    private fun cityInfo(city: JsonObject) = city.sub("standin")
    private fun stopList(city: JsonObject): Set<Long> = cityInfo(city).longs("stop_list").toSet()
    private fun orderMin(city: JsonObject) = cityInfo(city).sub("delivery").dbl("order_min") ?: 0.0
    private fun storesOf(city: JsonObject) = data.objs("stores").filter { it.long("city_id") == city.long("id") }

    private fun userOf(call: Call): Account? = call.token?.let { tokens[it] }?.let { accounts[it] }
    private fun requireUser(call: Call): Account = userOf(call) ?: throw ApiError(401, 401, "unauthorized")

    private fun normalizePhone(phone: String) = "+" + phone.filter { it.isDigit() }

    private val dateTime get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    private fun giftExpiry(days: Long) = dateTime.format(Date(System.currentTimeMillis() + days * 86_400_000L))

    private fun userJson(a: Account) = obj(
        "id" to a.id, "phone" to a.phone, "sms_subscription" to true, "email_subscription" to true,
        "phone_subscription" to true, "phone_confirmed" to "1", "has_franchise" to false, "uber" to false,
    ).also { u -> a.profile.entrySet().forEach { (k, v) -> u.add(k, v) }; u.addProperty("order_count", a.orderCount) }

    private fun giftsJson(a: Account?) = a?.gifts?.filter { it.qty > 0 }
        ?.map { obj("product_id" to it.productId, "qty" to it.qty, "expires" to it.expires) } ?: emptyList()

    // ---------------------------------------------------------------- endpoints

    private val routes: Map<String, (Call) -> JsonElement> = mapOf(
        "GET /user" to { c -> obj("user" to userJson(requireUser(c))) },
        "POST /user/update" to ::updateUser,
        "GET /user/delete" to { c ->
            val a = requireUser(c)
            accounts.remove(a.id)
            tokens.values.removeAll { it == a.id }
            obj("success" to true)
        },
        "POST /user/update_address" to ::updateAddress,
        "GET /payment/get_gateway_merchant_id" to { c ->
            orderOf(c.q("order_hash"))
            obj("data" to obj("gatewayMerchantId" to data.str("gateway_merchant_id")))
        },
        "POST /payment/google_pay" to { c ->
            val order = orderOf(c.q("order_hash"))
            val token = c.q("payment_token")
            order.googlePayToken = token
            // the gateway's charge of the wallet's token: only the wallet stand-in gives one, once a test set it
            if (token.isNotBlank()) order.paid = true
            obj("data" to obj("success" to order.paid))
        },
        "GET /application/info" to { c ->
            val city = c.query["city"] ?: c.city.str("text_id")
            obj("popup" to data.objs("app_info").firstOrNull { it.str("city") == city }?.deepCopy()?.apply { remove("city") })
        },
        "POST /geo/get_address" to { c ->
            val found = geocoder.search(c.q("geocode"), null)
            val best = if (c.query["kind"] == "house") found.firstOrNull { it.bool("is_house") == true } else found.firstOrNull()
            obj("content" to obj("payload" to best))
        },
        "GET /geo/get_address" to { c ->
            val (lat, lon) = lonLat(c.query["geocode"]) ?: lonLat(c.q("ll")) ?: throw ApiError(400, 400, "bad coordinates")
            obj("content" to obj("payload" to geocoder.reverse(lat, lon)))
        },
        "POST /geo/suggest" to { c ->
            val near = lonLat(c.query["ll"])?.let { (lat, lon) -> geocoder.nearestCity(lat, lon) }
            obj("content" to obj("payload" to geocoder.search(c.q("geocode"), near).take(10)))
        },
        "POST /push/process" to { c -> pushesProcessed += c.q("uuid"); JsonObject() },
        "POST /device/identify" to { c ->
            val device = c.body.str("token_device") ?: throw ApiError(400, 400, "token_device missing")
            devices[device] = obj("push_token" to c.body.str("push_token"), "lang" to c.body.str("lang"), "user_id" to userOf(c)?.id)
            JsonObject()
        },
        "POST /store/get_stopped_products" to { c ->
            val id = c.q("store_id").toLongOrNull()
            val store = data.objs("stores").firstOrNull { it.long("id") == id } ?: throw ApiError(404, 404, "no store $id")
            obj("stopped_products" to stopList(cities.first { it.long("id") == store.long("city_id") }).toList())
        },
    )

    private val cityRoutes: Map<String, (Call) -> JsonElement> = mapOf(
        "GET /geo/list_country" to { _ -> obj("countries" to data.arr("countries")) },
        "GET /geo/list_city" to { _ -> obj("city" to cities.map { it.wire() }) },
        "GET /geo/closest_city" to { c ->
            var city = geocoder.nearestCity(c.q("latitude").toDouble(), c.q("longitude").toDouble())
            if (c.query["parent"] == "true") city.long("parent_id")?.let { p -> city = cities.first { it.long("id") == p } }
            obj("city" to city.wire())
        },
        "GET /geo/city_info" to { c ->
            val info = cityInfo(c.city)
            obj("info" to obj("worktime" to info.sub("worktime"), "delivery" to info.sub("delivery"), "delivery_card" to info.sub("delivery")))
        },
        "GET /geo/delivery_zone" to { c ->
            val ring = cityInfo(c.city).arr("zone")
            obj("zone" to obj("type" to "FeatureCollection", "features" to listOf(obj(
                "type" to "Feature", "properties" to obj("city" to c.city.str("text_id")),
                "geometry" to obj("type" to "Polygon", "coordinates" to listOf(ring)),
            ))))
        },
        "GET /menu/get_list" to { _ -> obj("menu" to data.arr("menu")) },
        "GET /product/get_list" to { _ -> obj("product" to data.arr("products")) },
        "GET /store/get_list_city" to { c ->
            obj("stores" to storesOf(c.city).map { s ->
                s.deepCopy().apply {
                    add("worktime", json((1..7).map { obj("day" to it, "worktime_from" to s.str("worktime_from"), "worktime_to" to s.str("worktime_to")) }))
                }
            })
        },
        "GET /stock" to { _ -> obj("stock" to data.arr("stock")) },
        "GET /setting/social" to { _ -> obj("social" to data.sub("social")) },
        "POST /static_page/index" to { c ->
            val page = data.objs("static_pages").firstOrNull { it.str("text_id") == c.q("text_id") }
                ?: throw ApiError(404, 404, "no page ${c.q("text_id")}")
            obj("page" to listOf(page))
        },
        "GET /product/get_favorite" to { c -> obj("product_ids" to requireUser(c).favorites.toList()) },
        "GET /product/toggle_favorite" to { c ->
            val favorites = requireUser(c).favorites
            val id = c.q("product_id").toLong()
            obj("state" to if (favorites.remove(id)) "deleted" else "inserted".also { favorites += id })
        },
        "POST /phone/validate" to ::validatePhone,
        "POST /user/register_or_auth" to ::registerOrAuth,
        "GET /user/addresses" to { c -> obj("addresses" to requireUser(c).addresses) },
        "GET /user/get_bonuses" to { c ->
            val a = requireUser(c)
            obj(
                "has_card" to false, "discount" to a.discount, "balance" to 0, "products" to giftsJson(a),
                "promo" to a.promoCodes.mapNotNull { promoCodes[it]?.wire() },
            )
        },
        "POST /order2/calculate" to { c -> obj("order" to calculate(c).json) },
        "POST /order2/delivery_check" to ::deliveryCheck,
        "POST /store/get_stopped_products" to { c ->
            val stopped = c.body.longs("product_ids").filter { it in stopList(c.city) }
            if (stopped.isNotEmpty()) throw cartError(112, "pickup not available", "products" to stopped)
            JsonObject()
        },
        "POST /order2/create" to ::createOrder,
        "GET /order2/get_orders" to { c ->
            val user = requireUser(c)
            obj("orders" to orders.values.filter { it.userId == user.id }.reversed().map { orderJson(it) })
        },
        "GET /order2/get_order" to { c -> obj("order" to orderJson(orderOf(c.q("order_hash"), 404))) },
        "POST /payment/register_transaction" to { c ->
            val order = orderOf(c.q("order_hash"))
            if (order.paid) throw cartError(108, "order already paid")
            order.json.addProperty("return_url", c.q("return_url"))
            obj("paymentFormUrl" to "http://${c.host}/payment/form?order_hash=${order.hash}")
        },
        "POST /payment/check_payment_status" to { c ->
            obj("status" to if (orderOf(c.q("order_hash")).paid) "success" else "incomplete")
        },
    )

    private fun lonLat(text: String?): Pair<Double, Double>? {
        val parts = text?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() } ?: return null
        return if (parts.size == 2) parts[1] to parts[0] else null
    }

    private fun cartError(code: Int, message: String, vararg errors: Pair<String, Any?>) =
        ApiError(400, code, message, obj("errors" to obj(*errors)))

    // ---------------------------------------------------------------- users

    private fun validatePhone(c: Call): JsonElement {
        val phone = normalizePhone(c.q("phone"))
        if (phone.length !in 11..16) throw ApiError(400, 400, "invalid phone")
        val now = System.currentTimeMillis()
        smsPending[phone]?.let { last ->
            val left = smsTtlS - (now - last.sentAt) / 1000
            if (left > 0) throw ApiError(200, 5, "ttl not expired", obj("ttl" to left, "errors" to obj("ttl" to left)))
        }
        val code = "%06d".format(Random.nextInt(1_000_000))
        smsPending[phone] = Sms(code, now, now + smsLifetimeS * 1000)
        smsLog.getOrPut(phone) { mutableListOf() } += code
        log("SMS to $phone: code $code")
        return obj("ttl" to smsTtlS)
    }

    private fun registerOrAuth(c: Call): JsonElement {
        val phone = normalizePhone(c.body.str("phone").orEmpty())
        val sms = smsPending[phone]
        if (sms == null || sms.expiresAt < System.currentTimeMillis() || sms.code != c.body.str("code")) {
            throw ApiError(400, 2, "wrong sms code")
        }
        smsPending.remove(phone)
        val account = accounts.values.firstOrNull { it.phone == phone }
            ?: Account(nextUserId++, phone, data.sub("new_user_bonuses"), ::giftExpiry).also { accounts[it.id] = it }
        val token = UUID.randomUUID().toString()
        tokens[token] = account.id
        return obj("user" to userJson(account), "token" to token)
    }

    private fun updateUser(c: Call): JsonElement {
        val a = requireUser(c)
        for (key in listOf("name", "email", "birth_day", "sex")) {
            if (c.body.has(key)) c.body.get(key).let { if (it.isJsonNull) a.profile.remove(key) else a.profile.add(key, it) }
        }
        for (key in listOf("sms_subscription", "email_subscription", "phone_subscription")) {
            c.body.bool(key)?.let { a.profile.addProperty(key, it) }
        }
        return obj("user" to userJson(a))
    }

    private fun updateAddress(c: Call): JsonElement {
        val a = requireUser(c)
        val address = c.body.deepCopy()
        val id = address.long("id")
        val index = a.addresses.indexOfFirst { it.long("id") == id }
        if (index >= 0) {
            a.addresses[index] = address
        } else {
            address.addProperty("id", nextAddressId++)
            a.addresses += address
        }
        return obj("address" to address)
    }

    // ---------------------------------------------------------------- cart and orders

    private class Line(val product: JsonObject, val qty: Int, val toppings: List<Pair<JsonObject, Int>>, val price: Double)
    private class Calculation(val json: JsonObject, val lines: List<Line>, val extras: List<JsonObject>, val total: Double, val promoStatus: String?)

    /**
     * The cart total from the menu: each line is (price + toppings) x qty; then the promo code (percent, fixed
     * sum or a free product), the phone discount of the user, and the gifts chosen in applicable cart rules.
     * Unknown or stop-listed products answer 105 with their ids, a topping the product does not take 106.
     */
    private fun calculate(c: Call): Calculation {
        val stop = stopList(c.city)
        val unavailable = mutableListOf<Long>()
        fun available(id: Long): JsonObject? = products[id]?.takeIf { id !in stop && it.dbl("price") != null }
            ?: null.also { unavailable += id }

        val lines = c.body.objs("items").mapNotNull { item ->
            val id = item.long("product_id") ?: throw ApiError(400, 400, "product_id missing")
            val product = available(id)
            val toppings = item.objs("child").mapNotNull { child ->
                val toppingId = child.long("product_id")!!
                val topping = available(toppingId) ?: return@mapNotNull null
                if (product != null && toppingId !in product.longs("toppings")) throw cartError(106, "topping $toppingId not found")
                topping to (child.long("qty")?.toInt() ?: 1)
            }
            product?.let { Line(it, item.long("qty")?.toInt() ?: 1, toppings, it.dbl("price")!! + toppings.sumOf { (t, q) -> t.dbl("price")!! * q }) }
        }
        val subtotal = lines.sumOf { it.price * it.qty }
        val user = userOf(c) ?: c.body.str("phone")?.let { p -> accounts.values.firstOrNull { it.phone == normalizePhone(p) } }

        val extras = mutableListOf<JsonObject>()
        val code = c.body.str("promo_code")?.trim()?.uppercase()?.takeIf { it.isNotEmpty() }
        val promo = code?.let { promoCodes[it] }
        val rule = promo?.sub("standin") ?: JsonObject()
        val status = when {
            code == null -> null
            promo == null -> "not_found"
            (promo.str("expiry") ?: "9999") < dateTime.format(Date()) -> "expired"
            rule.bool("client_required") == true && user == null -> "client_required"
            rule.bool("single_use") == true && user != null && code in user.usedPromoCodes -> "used"
            subtotal < (rule.dbl("min_total") ?: 0.0) -> "min_sum"
            else -> "active"
        }
        var promoDiscount = 0.0
        if (status == "active") when (rule.str("kind")) {
            "percent" -> promoDiscount = subtotal * rule.dbl("value")!! / 100
            "fixed" -> promoDiscount = minOf(rule.dbl("value")!!, subtotal)
            "product" -> available(rule.long("product_id")!!)?.let { extras += calculated(it, 1, 0.0, promoProduct = true) }
        }
        val phoneDiscount = (subtotal - promoDiscount) * (user?.discount ?: 0) / 100

        val declined = c.body.longs("rule_decline").toSet()
        val chosen = c.body.objs("gift_select").associateBy { it.long("rule_id") }
        val actions = data.objs("cart_rules").filter { subtotal >= (it.sub("standin").dbl("min_total") ?: 0.0) }
        for (action in actions.filter { it.long("id") !in declined }) {
            val cases = action.sub("action").arr("gift_select").flatMap { it.asJsonArray }.map { it.asJsonObject }
            for (gift in chosen[action.long("id")]?.objs("items").orEmpty()) {
                val offered = cases.firstOrNull { it.long("product_id") == gift.long("product_id") } ?: continue
                val product = available(offered.long("product_id")!!) ?: continue
                val qty = minOf(gift.long("qty")?.toInt() ?: 1, offered.long("qty")!!.toInt() * (action.long("gift_multiply")?.toInt() ?: 1))
                extras += calculated(product, qty, offered.dbl("price") ?: 0.0, ruleId = action.long("id"))
            }
        }
        if (unavailable.isNotEmpty()) throw cartError(105, "products not available", "products" to unavailable.distinct())

        val total = money(subtotal - promoDiscount - phoneDiscount + extras.sumOf { it.dbl("price")!! * it.long("qty")!! })
        val cutlery = lines.sumOf { (categories[it.product.long("menu_id")]?.long("max_cutlery") ?: 0L) * it.qty }
        val json = obj(
            "max_cutlery" to minOf(cutlery, 10L),
            "items" to lines.map { line ->
                calculated(line.product, line.qty, line.product.dbl("price")!!).apply {
                    add("child", json(line.toppings.map { (t, q) -> calculated(t, q, t.dbl("price")!!) }))
                }
            } + extras,
            "promo_code" to code,
            "promo_code_bonuses" to status?.let {
                obj("promo_code" to code, "status" to it, "nominal" to (rule.long("value") ?: 0), "message" to promoMessage(it, promo), "remark" to null)
            },
            "bonus_phone" to user?.phone,
            "phone_bonuses" to obj("discount" to (user?.discount ?: 0), "products" to giftsJson(user)),
            "total" to total,
            "promo_applied" to (status == "active"),
            "allow_for_delivery" to (total >= orderMin(c.city)),
            "actions" to actions.map { it.wire() },
            "recommendations" to emptyList<Any>(),
        )
        return Calculation(json, lines, extras, total, status)
    }

    private fun promoMessage(status: String, promo: JsonObject?) = when (status) {
        "active" -> promo?.str("name")
        "not_found" -> "Промокод не найден"
        "expired" -> "Срок действия промокода истёк"
        "client_required" -> "Войдите, чтобы применить промокод"
        "used" -> "Промокод уже использован"
        else -> "Сумма заказа меньше ${promo?.sub("standin")?.long("min_total")} ₽"
    }

    private fun calculated(p: JsonObject, qty: Int, price: Double, promoProduct: Boolean = false, ruleId: Long? = null) = obj(
        "product_id" to p.long("id"), "qty" to qty, "title" to p.str("title"), "price" to price,
        "price_orig" to p.dbl("price"), "price_old" to (p.dbl("price_old") ?: 0.0), "is_action" to (p.bool("is_action") ?: false),
        "is_delivery" to (p.bool("is_delivery") ?: true), "menu_id" to p.long("menu_id"), "gift" to (ruleId != null),
        "promo_product" to promoProduct, "product_month" to false, "spec_action" to false, "discount_rule_id" to ruleId,
    )

    private fun deliveryCheck(c: Call): JsonElement {
        val lat = c.body.dbl("latitude") ?: throw ApiError(400, 400, "latitude missing")
        val lon = c.body.dbl("longitude") ?: throw ApiError(400, 400, "longitude missing")
        val stopped = c.body.longs("product_ids").filter { it in stopList(c.city) || it !in products }
        if (stopped.isNotEmpty()) throw cartError(113, "delivery not available", "products" to stopped.distinct())
        checkDelivery(c.city, lat, lon, c.body.dbl("order_sum") ?: 0.0)
        return obj("delivery" to deliveryConditions(c.city, lat, lon))
    }

    /** Inside the city's zone (else 101) and at least the minimum sum (else 101 with order_min). */
    private fun checkDelivery(city: JsonObject, lat: Double, lon: Double, sum: Double) {
        if (!insideRing(lat, lon, points(cityInfo(city).arr("zone")))) throw cartError(101, "address outside the delivery zone")
        if (sum < orderMin(city)) throw cartError(101, "order below the minimum", "order_min" to orderMin(city))
    }

    private fun deliveryConditions(city: JsonObject, lat: Double, lon: Double): JsonObject {
        val store = storesOf(city).minByOrNull { distanceM(lat, lon, it.dbl("latitude")!!, it.dbl("longitude")!!) }
        val cards = city.bool("only_cash") != true
        val online = cards && store?.bool("has_online_payment") == true
        val delivery = cityInfo(city).sub("delivery")
        return obj(
            "pickup" to false, "cash" to true, "card_courier" to cards, "card_online" to online, "is_google_pay" to online,
            "store_id" to store?.long("id"), "delivery_price" to (delivery.dbl("delivery_price") ?: 0.0),
            "avg_delivery_time" to delivery.long("avg_delivery_time"), "order_min_price" to orderMin(city),
        )
    }

    private fun createOrder(c: Call): JsonElement {
        if (c.token != null && userOf(c) == null) throw cartError(201, "token not valid")
        val user = userOf(c)
        val body = c.body
        val paymentType = body.str("payment_type")
        if (paymentType !in setOf("ch", "cc", "co", "gp")) throw ApiError(400, 400, "unknown payment type $paymentType")
        val calc = calculate(c)
        if (calc.lines.isEmpty()) throw ApiError(400, 400, "empty order")
        if (calc.promoStatus != null && calc.promoStatus != "active") throw cartError(210, "promo code not valid")
        val store = body.long("store_id")?.let { id -> storesOf(c.city).firstOrNull { it.long("id") == id } ?: throw cartError(104, "store not working") }
        val lat = body.dbl("latitude") ?: 0.0
        val lon = body.dbl("longitude") ?: 0.0
        if (store == null) checkDelivery(c.city, lat, lon, calc.total)

        val personal = body.objs("user_gifts").map { it.long("product_id")!! to (it.long("qty")?.toInt() ?: 1) }
        val missing = personal.filter { (id, qty) -> (user?.gifts?.firstOrNull { it.productId == id }?.qty ?: 0) < qty }.map { it.first }
        if (missing.isNotEmpty()) throw cartError(105, "gifts not available", "products" to missing)

        val items = mutableListOf<JsonObject>()
        fun item(p: JsonObject, qty: Int, price: Double, parent: Long, gift: Boolean) = obj(
            "id" to nextOrderItemId++, "product_id" to p.long("id"), "title" to p.str("title"), "parent_id" to parent,
            "price" to price, "qty" to qty, "price_orig" to p.str("price"), "is_gift" to gift, "images" to p.arr("images"),
        ).also { items += it }
        for (line in calc.lines) {
            val parent = item(line.product, line.qty, line.product.dbl("price")!!, 0, false).long("id")!!
            line.toppings.forEach { (t, q) -> item(t, q, t.dbl("price")!!, parent, false) }
        }
        calc.extras.forEach { item(products[it.long("product_id")]!!, it.long("qty")!!.toInt(), it.dbl("price")!!, 0, true) }
        personal.forEach { (id, qty) -> item(products[id]!!, qty, 0.0, 0, true) }

        val hash = UUID.randomUUID().toString().replace("-", "")
        val order = obj(
            "hash" to hash, "name" to body.str("name"), "phone" to body.str("phone"), "email" to body.str("email"),
            "total" to calc.total, "total_dlv" to if (store == null) (cityInfo(c.city).sub("delivery").dbl("delivery_price") ?: 0.0) else 0.0,
            "status_id" to 1, "status" to "received", "created_at" to dateTime.format(Date()), "payment_type" to paymentType,
            "is_pickup" to (store != null), "delivery_date" to body.str("delivery_date"), "store_address" to store?.str("store_name_site"),
            "cutlery_qty" to (body.long("cutlery_qty") ?: 0).toString(), "comment" to body.str("comment"),
            "address" to obj(
                "id" to -1, "city" to c.city.str("city_name"), "street" to body.str("street"), "house" to body.str("house"),
                "entrance" to body.str("entrance"), "apartment" to body.str("apartment"), "floor" to body.long("floor"),
                "latitude" to lat, "longitude" to lon, "addressDescription" to body.str("address"),
            ),
            "items" to items,
        )
        orders[hash] = StoredOrder(hash, user?.id, order)
        user?.let { u ->
            u.orderCount++
            // a delivery address becomes one of the user's addresses, unless the same one is there already
            val address = order.sub("address").deepCopy()
            val fields = listOf("city", "street", "house", "entrance", "apartment", "floor")
            if (store == null && u.addresses.none { a -> fields.all { a.str(it) == address.str(it) } }) {
                address.addProperty("id", nextAddressId++)
                u.addresses += address
            }
            personal.forEach { (id, qty) -> u.gifts.first { it.productId == id }.qty -= qty }
            val code = body.str("promo_code")?.trim()?.uppercase()
            if (code != null && promoCodes[code]?.sub("standin")?.bool("single_use") == true) {
                u.usedPromoCodes += code
                u.promoCodes -= code
            }
        }
        log("order $hash created, total ${calc.total}")
        return obj("order" to obj("hash" to hash))
    }

    private fun orderOf(hash: String, status: Int = 400): StoredOrder =
        orders[hash] ?: throw ApiError(status, 107, "order $hash not found")

    private fun orderJson(o: StoredOrder) = o.json.deepCopy().apply {
        remove("return_url")
        addProperty("payment_status", if (o.paid) 1 else 0)
    }

    companion object {
        /** Runs the stand-in alone: --port N (default 8080), --data FILE (default stubs/backend/data.json). */
        @JvmStatic
        fun main(args: Array<String>) {
            val option = { name: String -> args.indexOf(name).takeIf { it >= 0 }?.let { args.getOrNull(it + 1) } }
            val standIn = BackendStandIn(File(option("--data") ?: "stubs/backend/data.json"))
            standIn.logRequests = true
            val port = standIn.start(option("--port")?.toInt() ?: 8080)
            println("[backend stand-in] listening on http://127.0.0.1:$port (stand-in for the shop's backend API)")
            val stopped = CountDownLatch(1)
            Runtime.getRuntime().addShutdownHook(Thread { standIn.stop(); stopped.countDown() })
            stopped.await()
        }
    }
}
