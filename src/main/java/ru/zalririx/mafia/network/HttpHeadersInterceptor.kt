package ru.zalririx.mafia.network

import okhttp3.Interceptor
import okhttp3.Response
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.network.model.City

/**
 * Fills the {locale} and {city} segments of /api/{locale}/{city}/... paths with the app's API
 * language and the chosen city (the default city until one is chosen), and sends the user's token,
 * when the app holds one, as "Authorization: Bearer <token>". Both are read on every request.
 */
class HttpHeadersInterceptor : Interceptor {

    companion object {
        const val AUTHORIZATION_HEADER = "Authorization"
        private const val LOCALE_SEGMENT = "{${BackendAPI.LOCALE_SEGMENT_PATH}}"
        private const val CITY_SEGMENT = "{${BackendAPI.CITY_SEGMENT_PATH}}"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val dic = ApplicationProvider.appDic
        val url = request.url.newBuilder()
        request.url.pathSegments.forEachIndexed { index, segment ->
            when (segment) {
                LOCALE_SEGMENT -> url.setPathSegment(index, dic.localization.getAppApiLanguage())
                CITY_SEGMENT -> url.setPathSegment(index, dic.prefManager.getCityTextId() ?: City.default.textId)
            }
        }
        val builder = request.newBuilder().url(url.build())
        val token = dic.prefManager.getToken()
        if (!token.isNullOrEmpty()) {
            builder.header(AUTHORIZATION_HEADER, "Bearer $token")
        }
        return chain.proceed(builder.build())
    }
}
