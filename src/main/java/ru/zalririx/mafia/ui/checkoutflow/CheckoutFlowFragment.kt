package ru.zalririx.mafia.ui.checkoutflow

import android.os.Bundle
import android.view.View
import com.torvebex.navigation.Screen
import com.torvebex.navigation.router.FlowRouter
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentCheckoutFlowBinding
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkHandler
import ru.zalririx.mafia.ui.core.FlowAppFragment
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.dialogs.stoplist.StopListDialog

/**
 * The checkout flow: cart, checkout, payment and the post-order screen under one toolbar whose
 * title follows the current screen; back steps back, close leaves the flow. The stop-list dialog
 * of its screens answers here: "remove products" drops the stopped products from the cart,
 * "change" leaves for their menu category.
 */
class CheckoutFlowFragment : FlowAppFragment(R.layout.fragment_checkout_flow) {

    override val launchScreen: Screen = Screens.ShoppingCart

    private var binding: FragmentCheckoutFlowBinding? = null

    override fun bindViews(root: View) {
        binding = FragmentCheckoutFlowBinding.bind(root).apply {
            checkoutToolbar.leftToolbarBtn.setOnClickListener { onBackPressed() }
            checkoutToolbar.rightToolbarBtn.setOnClickListener { (router as? FlowRouter)?.finishFlow() }
        }
    }

    override fun refreshCommonUi() {
        binding?.checkoutToolbar?.toolbarTitle?.text = getCurrentFragmentTitle()
    }

    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {
        if (requestKey != StopListDialog.STOP_DIALOG_REQUEST) return
        val output = userData as? Bundle ?: return
        when (result) {
            FragmentResult.Ok -> ApplicationProvider.appDic.dataLayer.removeStoppedProducts(
                output.getLongArray(StopListDialog.STOPPED_PRODUCTS_IDS_OUTPUT)?.toList()
            )
            FragmentResult.Cancel -> if (output.containsKey(StopListDialog.MENU_ID)) {
                (context as? DeeplinkHandler)?.handleDeeplink(Deeplink.Category(output.getLong(StopListDialog.MENU_ID).toString()))
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
