/*
 * Typed activity-result contract for PaymentActivity: createIntent writes the order hash, URL and
 * city under fixed keys, and parseResult maps a RESULT_OK return into an OrderInfoOutput holding
 * the hash and a PaymentStatus.
 */
package ru.zalririx.mafia.ui.routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import ru.zalririx.mafia.enums.PaymentStatus
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.activities.PaymentActivity

class PaymentContract: ActivityResultContract<PaymentContract.OrderInfoInput, PaymentContract.OrderInfoOutput>() {

    override fun createIntent(context: Context, input: OrderInfoInput): Intent {
        val intent = Intent(context, PaymentActivity::class.java).apply {
            putExtra("ORDER_HASH", input.hash)
            putExtra("URL_KEY", input.url)
            putExtra("CITY", input.city)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): OrderInfoOutput? {
        // Any other result code, or a missing intent, gives null instead of an output.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // API 33 and up use the type-checked getSerializableExtra overload; older versions use
            // the untyped call with an as? cast, so a value of another type becomes null and then
            // FAILED.
            val paymentStatus: PaymentStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("PAYMENT_COMPLETED", PaymentStatus::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("PAYMENT_COMPLETED") as? PaymentStatus
            } ?: PaymentStatus.FAILED // Гарантируем непустое значение
            // A missing hash becomes an empty string rather than null.
            val hash = intent.getStringExtra("ORDER_HASH") ?: ""
            return OrderInfoOutput(hash = hash, paymentStatus = paymentStatus)
        }
        return null
    }

    data class OrderInfoInput(
        val hash: String,
        val url: String,
        val city: City
    )

    data class OrderInfoOutput(
        val hash: String,
        val paymentStatus: PaymentStatus
    )
}
