/*
 * Adapts AuthorizeActivity to the activity-result API. The auth type and optional city go out as
 * extras, and the result comes back as a success flag plus an auth type.
 */
package ru.zalririx.mafia.ui.routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import ru.zalririx.mafia.enums.AuthType
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.activities.AuthorizeActivity

class AuthorizeActivityContract :
    ActivityResultContract<AuthorizeActivityContract.AuthorizeInput, AuthorizeActivityContract.AuthorizeOutput>() {

    data class AuthorizeInput(val authType: AuthType, val city: City?)
    data class AuthorizeOutput(val successAuth: Boolean, val authType: AuthType)

    override fun createIntent(context: Context, input: AuthorizeInput): Intent {
        return Intent(context, AuthorizeActivity::class.java).apply {
            // With both flags set, an AuthorizeActivity already in the task is reused: the
            // activities above it are closed and this intent reaches the existing instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("AUTH_TYPE", input.authType)
            putExtra("CITY", input.city)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): AuthorizeOutput {
        val successAuth = resultCode == Activity.RESULT_OK
        // Only RESULT_OK counts as success. The type is read from the result intent under the same
        // AUTH_TYPE key, and a null intent, an absent extra or a value of another type falls back
        // to SELF.
        val authType = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getSerializableExtra("AUTH_TYPE", AuthType::class.java)
            else
                @Suppress("DEPRECATION")
                it.getSerializableExtra("AUTH_TYPE")
        } as? AuthType ?: AuthType.SELF

        return AuthorizeOutput(successAuth = successAuth, authType = authType)
    }
}
