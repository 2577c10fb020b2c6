/*
 * Base flow container whose subclasses keep shared UI in step with the child fragments.
 * refreshCommonUi runs after initUi and on every change to the child back stack. The back stack
 * listener is added in initUi and removed in onDestroyView, which ties refreshes to the view's
 * lifetime.
 */
package ru.zalririx.mafia.ui.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torvebex.navigation.FlowFragment
import com.torvebex.navigation.router.FlowRouter
import ru.zalririx.mafia.R

abstract class FlowAppFragment @JvmOverloads constructor(layoutId: Int = R.layout.app_container) : FlowFragment(layoutId), FragmentManager.OnBackStackChangedListener, OnFragmentResultListener {

    /**
     * Looks up the child shown in containerId and returns its title when it implements
     * FragmentTitleInterface; a different child, no child or a null title gives an empty string.
     */
    protected open fun getCurrentFragmentTitle(): String {
        val fragment: Fragment? = childFragmentManager.findFragmentById(containerId)
        if (fragment is FragmentTitleInterface) {
            val title = fragment.fragmentTitle
            if (title != null) {
                return title
            }
        }
        return ""
    }


    override fun onBackPressed() {
        // With zero or one back stack entry, back ends the whole flow through the router, but only
        // when the router is a FlowRouter. With two or more entries, the call is passed on to
        // FlowFragment.
        if (childFragmentManager.backStackEntryCount == 0 || childFragmentManager.backStackEntryCount == 1) {
            (router as? FlowRouter)?.finishFlow()
        } else {
            super.onBackPressed()
        }

    }

    override fun initUi() {
        super.initUi()
        childFragmentManager.addOnBackStackChangedListener(this)
        refreshCommonUi()
    }


    override fun onDestroyView() {
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    override fun onBackStackChanged() {
        refreshCommonUi()
    }

    abstract fun refreshCommonUi()

    override fun setupFragmentResultListener() {

    }

    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {

    }
}
