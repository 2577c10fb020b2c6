package com.torvebex.navigation

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.torvebex.navigation.router.Router

/**
 * Basic navigation fragment: views are bound and the UI set up once the view exists.
 */
abstract class BaseFragment : Fragment, BaseNavigationFragment {

    constructor() : super()
    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    /**
     * The router of the nearest holder above this fragment, resolved on every access.
     */
    override val router: Router
        get() = findRouter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initUi()
    }

    /**
     * Looks up the views of root. Runs before initUi.
     */
    open fun bindViews(root: View) {}

    open fun initUi() {}

    override fun onBackPressed() {
        router.pop()
    }
}
