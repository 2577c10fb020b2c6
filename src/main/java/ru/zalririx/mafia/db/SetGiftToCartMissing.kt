/*
 * Callback for setGiftToCart when the product is not in the database; it only logs an error.
 */
package ru.zalririx.mafia.db

import kotlin.jvm.internal.Lambda
import ru.zalririx.mafia.util.Logger

internal object SetGiftToCartMissing : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        Logger.e(message = "Error in setGiftToCart: no such product in db")
    }
}
