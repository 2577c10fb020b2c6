/*
 * Wraps the launch of OrderActivity as a typed activity-result contract: createIntent turns an
 * OrderInput into intent extras, skipping each null field, and parseResult turns the returned
 * intent into an OrderOutput. Extra keys are literal strings, so they have to match the keys the
 * launched screen reads and writes.
 */
package ru.zalririx.mafia.ui.routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.ui.activities.MainActivity
import ru.zalririx.mafia.ui.order.OrderActivity

class OrderActivityLauncher : ActivityResultContract<OrderActivityLauncher.OrderInput, OrderActivityLauncher.OrderOutput>() {

    override fun createIntent(context: Context, input: OrderInput): Intent {
        return Intent(context, OrderActivity::class.java).apply {
            input.currentCity?.let { putExtra("currentCity", it) }
            input.giftsSelected?.let {
                // Casting to ArrayList makes putExtra pick its Serializable overload; a null list
                // is not written at all, so the extra is absent rather than empty.
                val gifts = it as ArrayList<GiftSelected>
                putExtra("giftsSelected", gifts)
            }
            input.giftsDeclined?.let {
                val gifts = it as ArrayList<Long>
                putExtra("giftsDeclined", gifts)
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): OrderOutput? {
        // Any other result code, or no data intent, yields null; missing extras fall back to
        // false, false and index 0.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val shouldUpdateOffers = intent.getBooleanExtra("should_update_offers", false)
            val navigateToShoppingCart = intent.getBooleanExtra("navigate_to_shopping_cart", false)
            val selectedCategoryIndex = intent.getIntExtra("selectedCategoryIndex", 0)

            return OrderOutput(shouldUpdateOffers, navigateToShoppingCart, selectedCategoryIndex)
        }
        return null
    }

    data class OrderInput(
        val currentCity: City?,
        val giftsSelected: List<GiftSelected>?,
        val giftsDeclined: List<Long>?
    )

    data class OrderOutput(
        val shouldUpdateOffers: Boolean,
        val shouldNavigateToCart: Boolean,
        val selectedCatIndex: Int
    )
}
