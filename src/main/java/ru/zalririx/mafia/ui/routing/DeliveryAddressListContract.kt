/*
 * Opens AddressesListActivity with the requesting caller attached as an extra and hands back the
 * address returned from it.
 */
package ru.zalririx.mafia.ui.routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import ru.zalririx.mafia.enums.AddressesListCaller
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.ui.activities.AddressesListActivity

class DeliveryAddressListContract :
    ActivityResultContract<DeliveryAddressListContract.DeliveryAddressInput, DeliveryAddressListContract.DeliveryAddressOutput?>() {

    data class DeliveryAddressInput(val caller: AddressesListCaller)
    data class DeliveryAddressOutput(val address: Address?)

    override fun createIntent(context: Context, input: DeliveryAddressInput): Intent {
        return Intent(context, AddressesListActivity::class.java).apply {
            putExtra("caller", input.caller)
        }
    }

    /**
     * Returns null for a non-OK result or a missing intent. An OK result without an address extra
     * still gives an output whose address is null. So a null output and an output with a null
     * address mark different outcomes.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): DeliveryAddressOutput? {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val address = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("address", Address::class.java)
            else
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("address") as? Address
            return DeliveryAddressOutput(address = address)
        }
        return null
    }

}
