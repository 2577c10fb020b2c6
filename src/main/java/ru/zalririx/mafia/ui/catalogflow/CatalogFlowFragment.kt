package ru.zalririx.mafia.ui.catalogflow

import com.torvebex.navigation.Screen
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.tabdrawer.TabFlowFragment

/**
 * The Catalog tab: a flow whose first screen is the catalog pager; product details and toppings
 * are pushed inside it.
 */
class CatalogFlowFragment : TabFlowFragment() {

    override val launchScreen: Screen = Screens.Catalog
}
