/*
 * Drives the app's netInvoker end to end against a loopback HTTP server. The server answers by
 * path suffix from the answers map and records each request's path and Authorization header. setUp
 * points MockClientInterceptor at the server, marks the app debuggable, installs fresh
 * ApplicationProvider globals and a new DependencyContainer, and reports the network as online.
 * result() turns the callback of invokeCall into a blocking Result with a 10-second limit. The
 * tests check that the URL is built from locale and city and carries the bearer token, that error
 * codes map to typed errors, that polygon rings are parsed, and that offline calls fail with
 * ConnectionError.
 */
package ru.zalririx.mafia.network

import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.common.util.concurrent.ListenableFuture
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DependencyContainer
import ru.zalririx.mafia.di.localization.AppCommonLocalization
import ru.zalririx.mafia.network.base.ConnectionError
import ru.zalririx.mafia.network.base.NetError
import ru.zalririx.mafia.network.base.OrderDeliveryNotAvailable
import ru.zalririx.mafia.network.base.OrderInsufficientSum
import ru.zalririx.mafia.network.base.OrderNotFoundProduct
import ru.zalririx.mafia.network.base.OrderPromoCodeInvalid
import ru.zalririx.mafia.network.base.TtlNotExpiredError
import ru.zalririx.mafia.network.base.WrongSmsCodeError
import ru.zalririx.mafia.util.ConnectionStateMonitor

/**
 * NetworkLayerImpl against a loopback HTTP server that answers each path with a fixed status and
 * body; MockClientInterceptor sends the app's requests there.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerImplTest {

    private class Seen(val path: String, val authorization: String?)

    /**
     * Maps a path suffix to a status and body; each test fills it before making its call.
     */
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    /**
     * Appended from server threads, so every read and write holds its lock.
     */
    private val seen = mutableListOf<Seen>()
    private lateinit var server: HttpServer

    /**
     * A getter, so each use reaches the container that the current setUp built.
     */
    private val net get() = ApplicationProvider.appDic.networkLayer.netInvoker

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val path = exchange.requestURI.path
                synchronized(seen) { seen += Seen(path, exchange.requestHeaders.getFirst("Authorization")) }
                // Keys match by suffix after a slash: "geo/list_city" matches
                // "/api/en/msk/geo/list_city". The first match wins, and an unknown path gets a
                // JSON 404.
                val (status, body) = answers.entries.firstOrNull { path.endsWith("/" + it.key) }?.value
                    ?: (404 to """{"code":404,"message":"no such path"}""")
                val bytes = body.toByteArray()
                // The length is the byte count of the UTF-8 body, which differs from body.length
                // for non-ASCII text.
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        System.setProperty(MockClientInterceptor.BACKEND_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")

        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        ApplicationProvider.appContext = app
        // Under a SupervisorJob, one failed coroutine does not cancel the scope's others.
        ApplicationProvider.applicationScope = CoroutineScope(SupervisorJob())
        ApplicationProvider.appDic = DependencyContainer.instance(app)
        // The network starts online, so the first calls are not refused as offline.
        setOnline(true)
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty(MockClientInterceptor.BACKEND_URL_PROPERTY)
    }

    /** Drives the app's connection monitor the way the system would. */
    private fun setOnline(online: Boolean) {
        val monitor = ConnectionStateMonitor.instance(ApplicationProvider.appContext)
        val cm = monitor.appContext.getSystemService(ConnectivityManager::class.java)
        // Relies on the active network that Robolectric provides by default.
        val network = cm.activeNetwork!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(cm).setNetworkCapabilities(network, capabilities)
        // The monitor is notified directly, as the system's network callback would do.
        if (online) monitor.onAvailable(network) else monitor.onLost(network)
    }

    private fun <T> result(call: ListenableFuture<T>): Result<T> {
        val done = CountDownLatch(1)
        var outcome: Result<T>? = null
        // The callback may run on another thread; the latch waits up to 10 s, and a timeout fails
        // with "no answer".
        net.invokeCall(call) { outcome = it; done.countDown() }
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS))
        return outcome!!
    }

    /**
     * The !! throws if the call succeeded, so a missing error fails the test.
     */
    private fun failure(call: ListenableFuture<*>): Throwable = result(call).exceptionOrNull()!!

    @Test
    fun citiesComeFromTheChosenLocaleAndCityWithTheUsersToken() {
        val prefs = ApplicationProvider.appDic.prefManager
        prefs.setCityTextId("msk")
        prefs.setToken("t0k3n")
        AppCommonLocalization.save("en")
        answers["geo/list_city"] = 200 to """{"code":200,"message":"","result":"ok",
            "data":{"city":[{"id":2,"city_name":"Moscow","text_id":"msk","country_id":7}]}}"""

        val cities = result(net.getCities()).getOrThrow()

        assertEquals(listOf("msk"), cities.map { it.textId })
        // Leftover work of an earlier test's app may also reach this server; only this path counts.
        val own = synchronized(seen) { seen.filter { it.path == "/api/en/msk/geo/list_city" } }
        // single() fails on zero matching requests as well as on repeats.
        assertEquals("Bearer t0k3n", own.single().authorization)
    }

    @Test
    fun cartErrorCodesBecomeShoppingCartErrors() {
        fun calculateFails(status: Int, body: String): Throwable {
            answers["order2/calculate"] = status to body
            // The arguments do not matter here; only the answered body decides the error.
            return failure(net.calculate(null, emptyList(), null, null, null, null))
        }

        // Code 101 yields OrderInsufficientSum carrying errors.order_min, 500.
        assertEquals(OrderInsufficientSum(500f),
            calculateFails(200, """{"code":101,"data":{"errors":{"order_min":500}}}"""))
        assertEquals(OrderNotFoundProduct(listOf(3L, 4L)),
            calculateFails(200, """{"code":105,"data":{"errors":{"products":[3,4]}}}"""))
        // an error status: the ids come from the raw "data" of the error body
        assertEquals(OrderDeliveryNotAvailable(listOf(7L)),
            calculateFails(400, """{"code":113,"data":{"errors":{"product_ids":[7]}}}"""))
        // assertSame: the error must be that exact instance.
        assertSame(OrderPromoCodeInvalid, calculateFails(200, """{"code":210,"message":"bad promo"}"""))
    }

    @Test
    fun loginErrorsAreWrongSmsCodeAndTtlNotExpired() {
        answers["user/register_or_auth"] = 400 to """{"code":2,"message":"wrong code"}"""
        // Status 400 with code 2 yields WrongSmsCodeError.
        assertTrue(failure(net.registerOrAuthUser("+79990000000", "0000")) is WrongSmsCodeError)

        // Status 200 with code 5 yields TtlNotExpiredError carrying errors.ttl.
        answers["phone/validate"] = 200 to """{"code":5,"data":{"errors":{"ttl":42}}}"""
        val ttl = failure(net.validatePhone("+79990000000"))
        assertEquals(42, (ttl as TtlNotExpiredError).ttl)
    }

    @Test
    fun aPolygonsInnerRingIsAHoleInItsZoneAsInAMultiPolygon() {
        val outer = "[[59.9,30.2],[60.0,30.2],[60.0,30.4],[59.9,30.2]]"
        val hole = "[[59.95,30.25],[59.96,30.25],[59.96,30.26],[59.95,30.25]]"
        answers["geo/delivery_zone"] = 200 to """{"code":200,"data":{"zone":{"features":[
            {"geometry":{"type":"Polygon","coordinates":[$outer,$hole]}}]}}}"""

        val zones = result(net.getDeliveryZone()).getOrThrow()!!

        // One zone with two rings of 4 points each (each ring closed by repeating its first
        // point): the inner ring stays in the same zone and does not become a second zone.
        assertEquals(listOf(listOf(4, 4)), zones.map { zone -> zone.polygons.map { it.size } })
        // The second ring is the hole; its first point starts at latitude 59.95.
        assertEquals(59.95, zones.single().polygons[1][0][0], 0.0)
    }

    @Test
    fun otherFailuresStayNetErrorsAndOfflineIsConnectionError() {
        answers["geo/list_country"] = 500 to """{"code":500,"message":"boom"}"""
        val error = failure(net.getCountries())
        // Comparing classes excludes subclasses, so a 500 must stay a plain NetError.
        assertEquals(NetError::class, error::class)
        assertEquals("boom", (error as NetError).description(null))

        setOnline(false)
        // Offline, the result is ConnectionError even though the 500 answer is still set.
        assertSame(ConnectionError, failure(net.getCountries()))
    }
}
