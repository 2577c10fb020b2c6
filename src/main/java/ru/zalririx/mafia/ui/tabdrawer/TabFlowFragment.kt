package ru.zalririx.mafia.ui.tabdrawer

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.core.FlowAppFragment
import ru.zalririx.mafia.ui.views.UIToolbar

/**
 * A tab of the main flow (catalog, offers, profile) under the main toolbar (fragment_main_flow): on
 * the tab's first screen the left button opens the drawer and the title is the logo, deeper it goes
 * back under the screen's title; the cart button opens the cart and shows how many items it holds.
 */
abstract class TabFlowFragment : FlowAppFragment(R.layout.fragment_main_flow) {

    private val toolbar: UIToolbar? get() = view?.findViewById(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ApplicationProvider.appDic.shoppingCart.orderedCount.collect { toolbar?.updateCartCount(it) }
            }
        }
    }

    override fun refreshCommonUi() {
        val toolbar = toolbar ?: return
        val root = childFragmentManager.backStackEntryCount <= 1
        toolbar.refreshState(
            root = root,
            title = getCurrentFragmentTitle(),
            onLeftBtn = { if (root) (parentFragment as? MainFlowFragment)?.openMenuDrawer(toolbar) else onBackPressed() },
            onRightBtn = { (parentFragment as? MainFlowFragment)?.openShoppingCart() }
        )
    }
}
