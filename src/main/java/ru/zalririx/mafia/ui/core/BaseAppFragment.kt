/*
 * Base fragment that stores its title in its own arguments bundle under a private key. Each time
 * the title changes, it asks an enclosing FlowAppFragment to refresh its shared UI. A title
 * resource given to the three-argument constructor is resolved in onAttach, once a context exists.
 */
package ru.zalririx.mafia.ui.core

import android.content.Context
import androidx.core.os.bundleOf
import com.torvebex.navigation.BaseFragment

open class BaseAppFragment : BaseFragment, FragmentTitleInterface, OnFragmentResultListener {

    /**
     * -1 marks that no title resource was given, so onAttach sets no title.
     */
    private var mTitleId = -1

    constructor() : super()
    constructor(layoutId: Int) : super(layoutId)
    constructor(layoutId: Int, titleId: Int) : super(layoutId) {
        mTitleId = titleId
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (mTitleId != -1) {
            setFragmentTitle(mTitleId)
        }
    }

    /**
     * Empty when no title was saved or the fragment has no arguments.
     */
    override val fragmentTitle: String
        get() = arguments?.getString(FRAGMENT_TITLE) ?: ""

    override fun setFragmentTitle(title: String) {
        saveTitle(title)
        try {
            val flowFragment = parentFragment
            // The title is saved before this step. Only a FlowAppFragment parent is refreshed, and
            // any exception during the refresh is swallowed, so the saved title stays.
            if (flowFragment is FlowAppFragment) {
                flowFragment.refreshCommonUi()
            }
        } catch (e: Exception) {
        }
    }

    override fun setFragmentTitle(titleId: Int) {
        // Without a context, for example before attach, the title becomes an empty string.
        setFragmentTitle(context?.getString(titleId) ?: "")
    }

    private fun saveTitle(title: String) {
        // A new bundle is created only when none exists; otherwise the key is written into the
        // existing bundle, so other arguments are kept.
        if (arguments == null) {
            this.arguments = bundleOf(FRAGMENT_TITLE to title)
        } else {
            arguments?.putString(FRAGMENT_TITLE, title)
        }
    }

    companion object {
        private const val FRAGMENT_TITLE = "fragment_title"
    }

    override fun setupFragmentResultListener() {
    }


    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {

    }
}
