package ru.zalririx.mafia.ui.places

import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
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
    AppHarness.takeNearestCity(activity, city)
    assertTrue(AppHarness.waitUntil(30_000) { started(activity) })
    return activity
}

internal fun View.allViews(): List<View> =
    listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())
