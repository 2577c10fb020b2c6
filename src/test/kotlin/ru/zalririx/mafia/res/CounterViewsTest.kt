/*
 * Tests CounterButton and AddCounterButton built in a themed context. It checks that the count is
 * clamped to the minimum and maximum, with the plus or minus button disabled at the matching
 * bound. It checks that taps only call listeners and never change the count. It checks that
 * AddCounterButton switches between its main button and its counter according to the count.
 */
package ru.zalririx.mafia.res

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.views.AddCounterButton
import ru.zalririx.mafia.ui.views.CounterButton

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CounterViewsTest {

    /**
     * Wraps the application in Theme_Mafia so the views are built with the app's theme.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), R.style.Theme_Mafia
    )

    /**
     * Reads the number the counter displays.
     */
    private fun CounterButton.shown() = findViewById<android.widget.TextView>(R.id.countInCart).text.toString()

    @Test
    fun counterKeepsItsCountWithinTheBoundsAndDisablesTheButtonAtABound() {
        val counter = CounterButton(context)
        counter.setMinCount(1)
        counter.setMaxCount(3)

        // 5 exceeds the maximum 3, so the count becomes 3, and plus is disabled at the top bound.
        counter.setCount(5)
        assertEquals(3, counter.count)
        assertEquals("3", counter.shown())
        assertFalse(counter.plusBtn.isEnabled)
        assertTrue(counter.minusBtn.isEnabled)

        // The property setter clamps too: 0 becomes the minimum 1, which disables minus.
        counter.count = 0
        assertEquals(1, counter.count)
        assertFalse(counter.minusBtn.isEnabled)
        assertTrue(counter.plusBtn.isEnabled)

        // a lower maximum pulls the count down with it
        counter.setCount(3)
        counter.setMaxCount(2)
        assertEquals("2", counter.shown())
    }

    @Test
    fun counterReportsTapsWithoutCountingByItself() {
        val counter = CounterButton(context)
        var plus = 0
        var minus = 0
        counter.setPlusBtnOnClickListener { plus++ }
        counter.minusBtnOnClickListener = { minus++ }
        counter.setCount(1)

        // Each tap calls its listener once, and the count stays 1, because only setCount changes
        // it.
        counter.plusBtn.performClick()
        counter.minusBtn.performClick()
        assertEquals(1 to 1, plus to minus)
        assertEquals(1, counter.count)
    }

    @Test
    fun addCounterShowsTheMainButtonAtZeroAndTheCounterOtherwise() {
        val button = AddCounterButton(context)
        button.setCount(0)
        assertEquals(View.VISIBLE, button.mainBtn.visibility)
        // At zero the counter is INVISIBLE rather than GONE, while a non-zero count makes the main
        // button GONE.
        assertEquals(View.INVISIBLE, button.counterBtn!!.visibility)

        button.setCount(2)
        assertEquals(View.GONE, button.mainBtn.visibility)
        assertEquals(View.VISIBLE, button.counterBtn!!.visibility)
        assertEquals(2, button.counterBtn!!.count)

        // nothing left to add: the main button can't be used
        button.setCount(0)
        // With the count and the maximum both 0, the main button is disabled.
        button.setMaxCount(0)
        assertFalse(button.mainBtn.isEnabled)
    }
}
