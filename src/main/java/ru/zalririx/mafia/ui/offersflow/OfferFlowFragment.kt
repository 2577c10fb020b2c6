package ru.zalririx.mafia.ui.offersflow

import com.torvebex.navigation.Screen
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.tabdrawer.TabFlowFragment

/**
 * The Offers tab: a flow whose first screen is the offer list; offer details are pushed inside it.
 */
class OfferFlowFragment : TabFlowFragment() {

    override val launchScreen: Screen = Screens.Offers(null)
}
