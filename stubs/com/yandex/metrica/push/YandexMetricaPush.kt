// Stand-in for com.yandex.metrica.push.YandexMetricaPush of mobmetricapushlib, which is not served
// (see README, "Stand-ins"). It keeps the application context and the push token in memory.
package com.yandex.metrica.push

import android.content.Context

object YandexMetricaPush {
    internal var context: Context? = null
        private set
    internal var token: String? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    internal fun requireContext(): Context =
        checkNotNull(context) { "YandexMetricaPush.init(context) must be called first" }
}
