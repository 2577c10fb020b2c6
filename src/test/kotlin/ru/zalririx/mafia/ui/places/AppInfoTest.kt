/*
 * Each test launches the activity at the given coordinates, takes a city through
 * startInSaintPetersburg, then counts banners with bars, which reads the Snackbar layouts placed
 * under the snack_bar_anchor view. The first test checks the banner's text and colour, that
 * pausing and stopping the activity removes the banner, that starting and resuming brings back
 * exactly one, and that tapping it opens AppInfoDetailedDialog with the long text. The second test
 * launches at other coordinates, takes Минск, and expects no banner.
 */
package ru.zalririx.mafia.ui.places

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.dialogs.AppInfoDetailedDialog

/** The app-info banner: MainFlowFragment's timer asks application/info, the presenter shows its short text, a tap the long one. */
@RunWith(RobolectricTestRunner::class)
class AppInfoTest {

    @Test
    fun theCitysMessageShowsAsOneBannerWhoseTapOpensTheDetails() {
        val controller = AppHarness.launch(59.94, 30.31)
        val activity = startInSaintPetersburg(controller)
        // The banner arrives after a request, so the test polls until exactly one is present
        // rather than asserting at once.
        assertTrue(AppHarness.waitUntil { bars(activity).size == 1 })
        val bar = bars(activity).single()
        val text = bar.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Доставка может занять больше времени", text.text.toString())
        // the city's text colour has an alpha channel
        assertEquals(Color.parseColor("#E6FFFFFF"), text.currentTextColor)

        // the timer runs again when the screen comes back: the same message stays one banner
        controller.pause().stop()
        // No wait is used here: the anchor holds no banner right after stop.
        assertEquals(0, bars(activity).size)
        controller.start().resume()
        assertTrue(AppHarness.waitUntil { bars(activity).isNotEmpty() })
        // The condition is never true, so this simply lets one second pass. A repeated request
        // then has time to add a second banner before the count is checked.
        AppHarness.waitUntil(1_000) { false }
        assertEquals(1, bars(activity).size)

        bars(activity).single().performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<AppInfoDetailedDialog>()?.dialog?.isShowing == true })
        val dialog = activity.shown<AppInfoDetailedDialog>()!!.dialog!!
        assertEquals("Из-за погоды курьеры едут дольше обычного. Спасибо за терпение!",
            dialog.findViewById<TextView>(R.id.dialog_message).text.toString())
    }

    @Test
    fun aCityWithoutAMessageShowsNoBanner() {
        val controller = AppHarness.launch(53.90, 27.56)
        val activity = startInSaintPetersburg(controller, "Минск")
        // An absence can't be polled for, so the test waits two seconds before asserting that no
        // banner appeared.
        AppHarness.waitUntil(2_000) { false }
        assertEquals(0, bars(activity).size)
    }

    private fun bars(activity: AppActivity): List<Snackbar.SnackbarLayout> {
        // Without an anchor view there are no banners. Only the anchor's direct children are
        // inspected, so a Snackbar nested deeper is not counted.
        val anchor = activity.findViewById<ViewGroup>(R.id.snack_bar_anchor) ?: return emptyList()
        return (0 until anchor.childCount).map { anchor.getChildAt(it) }.filterIsInstance<Snackbar.SnackbarLayout>()
    }
}
