/*
 * Launches CitiesActivity with no input and returns the City it sends back, or null.
 */
package ru.zalririx.mafia.ui.routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.activities.CitiesActivity

class CitiesActivityContract : ActivityResultContract<Unit, City?>() {
    companion object {
        const val SELECTED_CITY = "SELECTED_CITY_ID"
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, CitiesActivity::class.java)
    }

    /**
     * Only an OK result with an intent yields a city. A cancellation, a missing intent or a
     * missing SELECTED_CITY extra all give null, so callers cannot tell these cases apart.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): City? {
        if (resultCode == Activity.RESULT_OK && intent != null)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra(SELECTED_CITY, City::class.java)
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(SELECTED_CITY) as? City
        return null
    }

}
