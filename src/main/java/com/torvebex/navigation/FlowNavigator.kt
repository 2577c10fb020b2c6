package com.torvebex.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.torvebex.navigation.navigator.AppNavigator
import com.torvebex.navigation.router.FlowRouter
import com.torvebex.navigation.router.RouterHolder

/**
 * Navigator of a nested flow, working on the flow fragment's child manager. Back past the flow's
 * first screen leaves the flow through its router's parent instead of closing the activity.
 */
open class FlowNavigator(
    activity: FragmentActivity,
    containerId: Int,
    fragmentManager: FragmentManager
) : AppNavigator(activity, containerId, fragmentManager) {

    override fun activityBack() {
        // The flow fragment is the parent of the screens in its child manager.
        val flow = fragmentManager.fragments.firstOrNull()?.parentFragment
        val flowRouter = (flow as? RouterHolder)?.router as? FlowRouter
        if (flowRouter != null) flowRouter.finishFlow() else super.activityBack()
    }
}
