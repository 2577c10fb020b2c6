package ru.zalririx.mafia.network

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Added in debuggable builds only. Sends each request to the backend stand-in whose address the
 * Java system property mafia.backend.url names (e.g. http://127.0.0.1:8080), keeping the path and
 * query. The property is read on every request; while it is unset, requests pass unchanged.
 */
class MockClientInterceptor : Interceptor {

    companion object {
        const val BACKEND_URL_PROPERTY = "mafia.backend.url"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val setting = System.getProperty(BACKEND_URL_PROPERTY)
        if (setting.isNullOrBlank()) {
            return chain.proceed(request)
        }
        val backend = setting.trim().toHttpUrlOrNull() ?: throw IOException("$BACKEND_URL_PROPERTY is not a URL: $setting")
        val url = request.url.newBuilder()
            .scheme(backend.scheme)
            .host(backend.host)
            .port(backend.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
