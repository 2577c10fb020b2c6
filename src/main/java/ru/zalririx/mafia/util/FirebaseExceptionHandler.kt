package ru.zalririx.mafia.util

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import ru.zalririx.mafia.ApplicationProvider
import java.security.MessageDigest

class FirebaseExceptionHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    companion object {
        private const val CITY = "city"
        private const val GMS_AVAILABILITY = "gms_availability"
        private const val USER = "user"
    }

    /**
     * City falls back to a placeholder; user is the 64-character hex SHA-256 of the token.
     */
    private fun updateValues() {
        Firebase.crashlytics.setCustomKeys {
            key(CITY, ApplicationProvider.appDic.prefManager.cityTextId ?: "no_city_text_id")
            // Only a digest of the auth token is reported, never the token itself
            key(USER, ApplicationProvider.appDic.prefManager.token?.let { token ->
                MessageDigest.getInstance("SHA-256").digest(token.toByteArray())
                    .joinToString("") { "%02x".format(it) }
            } ?: "no_authenticated_user")
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // The keys are set on the calling thread before the default handler is called.
        updateValues()
        // Hands over to the previous handler; with none, the throwable goes no further.
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
