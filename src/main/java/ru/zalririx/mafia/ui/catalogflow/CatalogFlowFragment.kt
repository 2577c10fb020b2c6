package ru.zalririx.mafia.ui.catalogflow

import com.torvebex.navigation.Screen
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.FlowAppFragment

/**
 * The Catalog tab: a flow whose first screen is the catalog pager; product details and toppings
 * are pushed inside it.
 */
class CatalogFlowFragment : FlowAppFragment() {

    override val launchScreen: Screen = Screens.Catalog

    override fun refreshCommonUi() {}
}
