/*
 * Handles a round trip to MapsActivity. createIntent sends the order type, the optional city and
 * the change-city flag. parseResult rebuilds the address suggestion, location, city and two flags
 * from the result intent. The companion keys serve both directions, so CITY and CHANGE_CITY name
 * both an input and an output extra. A non-OK or intent-less result yields null rather than an
 * empty output.
 */
package ru.zalririx.mafia.ui.routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import ru.zalririx.mafia.enums.OrderType
import ru.zalririx.mafia.network.model.AddressSuggestion
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.activities.MapsActivity

class MapsActivityContract : ActivityResultContract<MapsActivityContract.MapsActivityInput, MapsActivityContract.MapsActivityOutput?>() {

    /**
     * These keys are used for both the launch intent and the result intent. A key the result
     * intent lacks comes back as null or false rather than raising an error.
     */
    companion object {
        const val CITY = "city"
        const val ORDER_TYPE = "orderType"
        const val ADDRESS_SUGGEST = "address_suggest"
        const val HAS_ONLINE_PAYMENT = "hasOnlinePayment"
        const val ADDRESS_LAT_LON = "addressLatLon"
        const val CHANGE_CITY = "changeCity"
    }

    data class MapsActivityInput(val orderType: OrderType?, val city: City?, val changeCity: Boolean)
    data class MapsActivityOutput(val city: City?, val addressSuggestion: AddressSuggestion?, val location: Location?, val hasOnlinePayment: Boolean, val changeCity: Boolean)

    override fun createIntent(context: Context, input: MapsActivityInput): Intent {
        return Intent(context, MapsActivity::class.java).apply {
            putExtra(ORDER_TYPE, input.orderType)
            putExtra(CITY, input.city)
            putExtra(CHANGE_CITY, input.changeCity)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MapsActivityOutput? {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // From API 33 the typed getter is used. Older versions fall back to the deprecated
            // untyped getter, where the safe cast turns a value of another type into null.
            val addressSuggest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra(ADDRESS_SUGGEST, AddressSuggestion::class.java)
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(ADDRESS_SUGGEST) as? AddressSuggestion
            val addressLocation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra(ADDRESS_LAT_LON, Location::class.java)
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(ADDRESS_LAT_LON) as? Location
            val city = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra(CITY, City::class.java)
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(CITY) as? City
            // Absent flags read as false. For example, a result carrying only an address
            // suggestion gives hasOnlinePayment = false and changeCity = false.
            val hasOnlinePayment = intent.getBooleanExtra(HAS_ONLINE_PAYMENT, false)
            val changeCity = intent.getBooleanExtra(CHANGE_CITY, false)
            return MapsActivityOutput(city = city, addressSuggestion = addressSuggest, location = addressLocation, hasOnlinePayment = hasOnlinePayment, changeCity = changeCity)
        }

        return null
    }
}
