package ru.zalririx.mafia.ui.places

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.databinding.FragmentLaunchBinding
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.launchflow.LaunchFragment
import ru.zalririx.mafia.ui.tabdrawer.MainFlowFragment

/**
 * The start every job test of this package shares: launch near Saint Petersburg (or as [controller] was
 * launched), take the nearest city ([city]), main flow.
 */
internal fun startInSaintPetersburg(
    controller: ActivityController<AppActivity> = AppHarness.launch(59.94, 30.31),
    city: String = "Санкт-Петербург",
    started: (AppActivity) -> Boolean = { it.shown<MainFlowFragment>() != null && it.shown<CatalogPagerFragment>() != null },
): AppActivity {
    val activity = controller.get()
    assertTrue(AppHarness.waitUntil {
        activity.shown<LaunchFragment>()?.view?.let { FragmentLaunchBinding.bind(it).nearestCityBtn.run { isShown && text.toString() == city } } == true
    })
    FragmentLaunchBinding.bind(activity.shown<LaunchFragment>()!!.requireView()).nearestCityBtn.performClick()
    assertTrue(AppHarness.waitUntil(30_000) { started(activity) })
    return activity
}

/** The laid-out rows of a recycler view (Robolectric lays out nothing by itself). */
internal fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return (0 until childCount).map { getChildAt(it) }
}

internal fun View.texts(): List<String> = when (this) {
    is TextView -> listOfNotNull(text?.toString()?.takeIf { it.isNotBlank() && isShown })
    is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

internal fun View.allViews(): List<View> =
    listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())
