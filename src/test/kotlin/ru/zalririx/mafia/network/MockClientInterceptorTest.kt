/*
 * Tests that MockClientInterceptor sends an OkHttp request to the backend address held in a system
 * property, reading that property at the time of each request and keeping the path and query. When
 * the property is cleared, the request goes to the URL as written. Two loopback servers record the
 * paths they receive, and the test switches the property between calls. tearDown stops the servers
 * and clears the property, so no later test inherits the redirect.
 */
package ru.zalririx.mafia.network

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class MockClientInterceptorTest {

    /**
     * Each started server is kept here so tearDown can stop it even after a failed assertion.
     */
    private val servers = mutableListOf<HttpServer>()

    /** A loopback server that records the paths it is asked for. */
    private fun server(seen: MutableList<String>): HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                seen += exchange.requestURI.toString()
                // A length of -1 sends 200 with no body.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
            servers += this
        }

    /**
     * The server was bound to port 0, so this reads back the free port the system picked.
     */
    private val HttpServer.url get() = "http://127.0.0.1:${address.port}"

    @After
    fun tearDown() {
        servers.forEach { it.stop(0) }
        System.clearProperty(MockClientInterceptor.BACKEND_URL_PROPERTY)
    }

    @Test
    fun requestsGoToTheAddressTheSettingNamesAtRequestTime() {
        val seenA = mutableListOf<String>()
        val seenB = mutableListOf<String>()
        val a = server(seenA)
        val b = server(seenB)
        val client = OkHttpClient.Builder().addInterceptor(MockClientInterceptor()).build()
        // use closes the response, which releases its connection before the next call.
        fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute().use { it.code }

        // the ".invalid" host never resolves: only the setting makes these requests arrive
        System.setProperty(MockClientInterceptor.BACKEND_URL_PROPERTY, a.url)
        assertEquals(200, get("https://backend.invalid/api/ru/spb/geo/list_city?x=1"))
        System.setProperty(MockClientInterceptor.BACKEND_URL_PROPERTY, b.url)
        assertEquals(200, get("https://backend.invalid/api/user"))
        System.clearProperty(MockClientInterceptor.BACKEND_URL_PROPERTY)
        // With the property cleared, the request reaches a only because its own URL names a.
        assertEquals(200, get("${a.url}/api/menu"))

        // The query string arrives intact along with the path.
        assertEquals(listOf("/api/ru/spb/geo/list_city?x=1", "/api/menu"), seenA)
        assertEquals(listOf("/api/user"), seenB)
    }
}
