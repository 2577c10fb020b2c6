package ru.zalririx.mafia.ui.catalogflow.productdetail

import com.torvebex.navigation.Screen
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.FlowBottomSheetFragment

/**
 * Product details (and their toppings) in a bottom sheet, the modal form ProductListFragment uses.
 * It is always opened with its stack; the launch screen is the details screen with no product.
 */
class ProductDetailsSheetFlowFragment : FlowBottomSheetFragment() {

    override val launchScreen: Screen = Screens.ProductDetails(null)

    override fun refreshCommonUi() {}
}
