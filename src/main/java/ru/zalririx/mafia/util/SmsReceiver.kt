/*
 * A broadcast receiver that pulls the SMS messages out of an incoming-SMS broadcast and passes a
 * confirmation code to its listener. Other intent actions are ignored.
 */
package ru.zalririx.mafia.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.telephony.SmsMessage

class SmsReceiver(private val listener: Listener) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if ("android.provider.Telephony.SMS_RECEIVED" == intent.action) {
            val messagesFromIntent = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            processMessages(messagesFromIntent)
        }
    }

    interface Listener {
        fun smsReceived(confirmationCode: String)
    }

    // The confirmation code is taken from the last six characters of the first message
    private fun processMessages(messages: Array<SmsMessage>) {
        if (messages.size == 0) return
        val body = messages[0].messageBody
        // Only the length is logged, not the message text.
        Logger.v(message = "full messageBody received, length: ${body.length}")
        // Bodies shorter than six characters are dropped without calling the listener. Example:
        // "Code 123456" passes "123456".
        if (body.length < 6) return
        val code = body.substring(body.length - 6)
        Logger.d(message = "confirmation code received")
        listener.smsReceived(code)
    }
}
