/*
 * Receives Firebase Cloud Messaging events for the app. Each new registration token is handed to
 * the Yandex Metrica push SDK and sent to the backend through NetworkLayerImpl, together with the
 * stored installation ID. Each incoming message is logged first. If the Metrica SDK recognizes the
 * message, the SDK handles it. Otherwise it is shown as a local notification, with title and body
 * taken from the notification block or from data keys. The message's push ID is reported back to
 * the server only when that notification was actually posted.
 */
package ru.zalririx.mafia.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.yandex.metrica.push.firebase.MetricaMessagingService
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.NetworkLayerImpl
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationID

class FirebaseReceiverService : FirebaseMessagingService() {

    /**
     * FCM calls this whenever the registration token changes, so both the Metrica SDK and the
     * backend always get the current token.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.d(message = "newToken: $token")
        MetricaMessagingService().processToken(this, token)
        sendRegistrationTokenToServer(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        log(remoteMessage)

        // Pushes the Metrica SDK claims are handled entirely by it; only other messages take the
        // custom path below.
        if (MetricaMessagingService.isNotificationRelatedToSDK(remoteMessage)) {
            MetricaMessagingService().processPush(this, remoteMessage)
        } else {
            // custom code to handle non Yandex pushes
            val title = remoteMessage.notification?.title ?: remoteMessage.data[NOTIFICATION_TITLE_KEY] ?: ""
            // For each of title and body, the notification block wins over the data keys. If
            // neither is present, the text is empty, but a notification is still posted.
            val body = remoteMessage.notification?.body ?: remoteMessage.data[NOTIFICATION_MESSAGE_KEY] ?: ""

            // Server-side ID of the push. When it is absent, nothing is reported after posting.
            val pushNotificationId = remoteMessage.data[NOTIFICATION_ID_KEY]

            val deepLink = remoteMessage.data[NOTIFICATION_DEEPLINK_KEY]
            // Returns false when notifications are off for the app or for the channel, so a
            // suppressed push is never reported as delivered.
            val isPushSend = sendCustomNotification(title, body, deepLink)

            if (isPushSend) {
                registerPushNotification(pushNotificationId)
            }
        }
    }

    private fun registerPushNotification(pushNotificationId: String?) {
        // A null ID ends the call here, with no network request.
        pushNotificationId ?: return
        NetworkLayerImpl.instance(applicationContext).processPushNotification(pushNotificationId)
    }

    private fun sendRegistrationTokenToServer(token: String) {
        // A missing installation ID falls back to an empty value, so the token is still sent.
        val installationId = ApplicationProvider.appDic.prefManager.getInstallationId() ?: ""
        NetworkLayerImpl.instance(applicationContext).identifyDevice(installationId, token)
    }

    /**
     * Если настройки для каналов позволяют отправлять уведомления
     * или пользователь вообще не отключил в настройках ваших push
     */
    private fun areNotificationsEnabled(): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        val enabledForApp = notificationManagerCompat.areNotificationsEnabled()
        // The app-wide switch is checked first. If the user turned off all notifications, the
        // channel is not consulted.
        if (!enabledForApp) return false

        // Channels exist only from Android O. There, a missing channel or one set to
        // IMPORTANCE_NONE counts as disabled. Older versions rely on the app-wide switch alone.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID)
            channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
        } else {
            true
        }
    }

    private fun sendCustomNotification(title: String, msg: String, extraPayload: String?): Boolean {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Runs before the permission check so the channel exists on O and above. Re-creating an
        // existing channel does not reset an importance the user lowered, so a blocked channel is
        // still detected below.
        createNotificationChannel(notificationManager)

        if (!areNotificationsEnabled()) return false

        val intent = Intent(this, AppActivity::class.java).apply {
            // Tapping the notification starts AppActivity in a fresh task, clearing whatever was
            // in that task before.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            action = Intent.ACTION_VIEW
        }

        // With a deep link, the link becomes the intent's data URI and an ID is attached under
        // PUSH_INTENT_ID_KEY. Without one, AppActivity opens with no data.
        if (extraPayload != null) {
            intent.data = Uri.parse(extraPayload)
            intent.putExtra(PUSH_INTENT_ID_KEY, NotificationID.onlyGet())
        }

        // The same number serves as the PendingIntent request code and the notification ID.
        // Android matches PendingIntents by request code and intent fields such as data, not by
        // extras, so the request code is what keeps intents that differ only in extras apart.
        val notificationId = NotificationID.get()
        // ONE_SHOT lets the intent fire only once. IMMUTABLE stops the receiving side from
        // changing the intent and is required when targeting Android 12 or later.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this, notificationId
            , intent
            , PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_launcher_transparent)
            .setColor(ContextCompat.getColor(this, R.color.colorBlack))
            .setContentTitle(title)
            .setContentText(msg)

        // Before O, priority on the notification itself controls how intrusive it is. From O on,
        // channel importance does, so priority is set only up to N_MR1.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            @Suppress("DEPRECATION")
            notification.setPriority(Notification.PRIORITY_DEFAULT)
        }
        notificationManager.notify(notificationId, notification.build())
        return true
    }

    private fun log(remoteMessage: RemoteMessage) {

        // Metrica pushes carry a JSON string under the yamp key. Its extra payload is logged when
        // present; otherwise the whole data map is logged.
        val yaMobilePush = parseJson(remoteMessage.data[YANDEX_MOBILE_PUSH])
        val notification = remoteMessage.notification
        val extraPayload = yaMobilePush?.getExtraPayload() ?: remoteMessage.data

        Logger.d(
            message = """
                |remoteMessage.notification: $notification                
                |extraPayload: $extraPayload
                |raw data: ${remoteMessage.data}
            """.trimMargin()
        )
    }

    private fun createNotificationChannel(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any channel registered with the name constant as its ID is deleted. After that, only
            // the channel under NOTIFICATION_CHANNEL_ID is created.
            val oldChannel =
                notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_NAME)
            if (oldChannel != null) {
                notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_NAME)
            }

            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = NOTIFICATION_CHANNEL_DESCRIPTION
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun parseJson(jsonString: String?): YandexMobilePush? {
        if (jsonString == null) {
            return null
        }
        // The input must be a JSON object. Gson maps it to YandexMobilePush by matching its keys
        // to the SerializedName annotations.
        val jsonObject = JsonParser().parse(jsonString).asJsonObject

        return Gson().fromJson(jsonObject, YandexMobilePush::class.java)
    }

    /**
     * Gson target for the yamp payload. Only keys named by SerializedName are read; all other keys
     * are ignored.
     */
    private inner class YandexMobilePush {

        @SerializedName("c")
        private var extraPayload: String? = null

        @SerializedName("d")
        private var yandexData: YandexData? = null

        fun getExtraPayload(): String? {
            return extraPayload
        }

        fun getYandexData(): YandexData? {
            return yandexData
        }
    }

    /**
     * Nested object under key d of the yamp payload. Missing keys leave the Long fields at 0 and
     * the strings null.
     */
    private inner class YandexData {

        @SerializedName("a")
        private var pushTimestamp: Long = 0

        @SerializedName("ab")
        private var pushName: Long = 0

        @SerializedName("e")
        private var title: String? = null

        @SerializedName("g")
        private var message: String? = null

        fun getPushTimestamp(): Long {
            return pushTimestamp
        }

        fun getPushName(): Long {
            return pushName
        }

        fun getTitle(): String? {
            return title
        }

        fun getMessage(): String? {
            return message
        }
    }

    companion object {

        /**
         * Public extra key under which a deep-link intent carries its ID.
         */
        const val PUSH_INTENT_ID_KEY = "push_intent_id_key"

        private const val LOG_TAG = "FirebaseReceiverService"
        private const val YANDEX_MOBILE_PUSH = "yamp"

        /**
         * NotificationCompat.Builder and getNotificationChannel use the channel ID, not the name.
         * Changing the ID leaves the old channel in the user's settings until it is deleted.
         */
        private const val NOTIFICATION_CHANNEL_ID = "mafia_channel_id_01"
        private const val NOTIFICATION_CHANNEL_NAME = "mafiaNotificationChannel"
        private const val NOTIFICATION_CHANNEL_DESCRIPTION = "channel for mafia notifications"

        /**
         * Data-message keys. Title and body are read only when the notification block lacks them;
         * ID and link are always read from data.
         */
        private const val NOTIFICATION_TITLE_KEY = "title"
        private const val NOTIFICATION_MESSAGE_KEY = "body"
        private const val NOTIFICATION_ID_KEY = "id"
        private const val NOTIFICATION_DEEPLINK_KEY = "link"
    }
}
