package ru.zalririx.mafia.ui.checkoutflow

import android.view.View
import com.torvebex.navigation.Screen
import com.torvebex.navigation.router.FlowRouter
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentCheckoutFlowBinding
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.FlowAppFragment

/**
 * The checkout flow: cart, checkout, payment and the post-order screen under one toolbar whose
 * title follows the current screen; back steps back, close leaves the flow.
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

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
