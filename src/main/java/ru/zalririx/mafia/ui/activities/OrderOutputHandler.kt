/*
 * Acts on what the order screen returned, refreshing the cart's offers and, unless told to stay on
 * the cart, leaving it for the chosen category.
 */
package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.ui.fragments.CartFragment
import ru.zalririx.mafia.ui.routing.OrderActivityLauncher

internal class OrderOutputHandler(
    private val output: OrderActivityLauncher.OrderOutput,
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        // The cart fragment is looked up by tag, so if none is attached, no refresh happens.
        if (output.shouldUpdateOffers) {
            (activity.supportFragmentManager.findFragmentByTag("ru.zalririx.mafia.ui.fragments.CartFragment") as? CartFragment)?.refreshOffers()
        }

        // Back is pressed before selecting the category, so index 3 is passed on as "3" after
        // leaving the cart.
        if (!output.shouldNavigateToCart) {
            activity.onBackPressed()
            activity.onCategorySelected(output.selectedCatIndex.toString())
        }
    }
}
