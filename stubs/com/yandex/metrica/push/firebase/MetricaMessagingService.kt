// Stand-in for com.yandex.metrica.push.firebase.MetricaMessagingService of mobmetricapushlib, which is
// not served (see README, "Stand-ins"). Pushes sent through AppMetrica carry their payload under
// "yamp"; this one keeps the token and shows such a push as a plain notification.
package com.yandex.metrica.push.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.yandex.metrica.push.YandexMetricaPush
import org.json.JSONObject

class MetricaMessagingService {

    fun processToken(context: Context, token: String) {
        YandexMetricaPush.requireContext()
        YandexMetricaPush.token = token
    }

    /** Shows the push's title ("d"."e") and text ("d"."g"); a push without either shows nothing. */
    fun processPush(context: Context, message: RemoteMessage) {
        YandexMetricaPush.requireContext()
        val data = message.data[PAYLOAD_KEY]?.let(::JSONObject)?.optJSONObject("d") ?: return
        val title = data.optString("e")
        val text = data.optString("g")
        if (title.isEmpty() && text.isEmpty()) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        manager.notify(message.messageId?.hashCode() ?: System.identityHashCode(message), notification)
    }

    companion object {
        private const val PAYLOAD_KEY = "yamp"
        private const val CHANNEL_ID = "yandex_metrica_push"

        @JvmStatic
        fun isNotificationRelatedToSDK(message: RemoteMessage): Boolean = message.data.containsKey(PAYLOAD_KEY)
    }
}
