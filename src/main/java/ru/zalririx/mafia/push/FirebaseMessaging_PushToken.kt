/*
 * Wraps FirebaseMessaging's asynchronous token fetch in a callback that receives the registration
 * token on success, or null with a logged warning on failure.
 */
package ru.zalririx.mafia.push

import com.google.firebase.messaging.FirebaseMessaging
import ru.zalririx.mafia.util.Logger

fun FirebaseMessaging.getPushToken(completion: (String?) -> Unit) {
    this.token.addOnCompleteListener { task ->
        if (!task.isSuccessful) {
            completion(null)
            Logger.w(message = "Fetching FCM registration token failed ${task.exception}")
            return@addOnCompleteListener
        }
        completion(task.result)
    }
}
