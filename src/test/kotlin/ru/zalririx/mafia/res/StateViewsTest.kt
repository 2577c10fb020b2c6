/*
 * Checks three views that change with state. The promo-code apply button sets its drawable state
 * and text colour from PromoCodeButtonState. A SegmentedControl with single, required selection
 * keeps exactly one segment checked. The launch MotionLayout scene shows the city choice only in
 * its end constraint set.
 */
package ru.zalririx.mafia.res

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentLaunchBinding
import ru.zalririx.mafia.databinding.ListItemPromoCodeBinding
import ru.zalririx.mafia.ui.profileflow.promocode.PromoCodeButtonState
import ru.zalririx.mafia.ui.views.SegmentedControl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateViewsTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), R.style.Theme_Mafia
    )

    @Test
    fun promoCodeButtonColoursFollowItsState() {
        // The button comes from the inflated promo-code item, so it carries that layout's
        // attributes.
        val button = ListItemPromoCodeBinding.inflate(LayoutInflater.from(context)).applyBtn
        val black = ContextCompat.getColor(context, R.color.colorBlack)
        val white = ContextCompat.getColor(context, R.color.colorWhite)

        button.setStateDrawable(PromoCodeButtonState.APPLIED)
        // APPLIED adds state_last to the drawable state, which state-list resources can match, and
        // turns the text white.
        assertTrue(button.drawableState.contains(android.R.attr.state_last))
        assertEquals(white, button.currentTextColor)

        button.setStateDrawable(PromoCodeButtonState.NOT_APPLIED)
        assertEquals(black, button.currentTextColor)
        // The getter returns the state set last.
        assertEquals(PromoCodeButtonState.NOT_APPLIED, button.getStateDrawable())
    }

    @Test
    fun segmentedControlKeepsExactlyOneSegmentChecked() {
        val control = SegmentedControl(context).apply {
            isSingleSelection = true
            // Single selection plus required selection means one segment stays checked at all
            // times.
            isSelectionRequired = true
        }
        val segments = List(3) { i ->
            MaterialButton(context, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                // Each segment gets a distinct positive id: 1, 2, 3.
                id = i + 1
                // Zero width with weight 1 shares the control's width equally among the segments.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                control.addView(this)
            }
        }
        segments[0].performClick()
        segments[1].performClick()
        // Checking the second segment unchecks the first.
        assertEquals(listOf(false, true, false), segments.map { it.isChecked })

        // tapping the checked segment keeps it checked
        segments[1].performClick()
        assertEquals(listOf(false, true, false), segments.map { it.isChecked })
    }

    @Test
    fun launchSceneShowsTheCityChoiceOnlyInTheEndState() {
        val motion = FragmentLaunchBinding.inflate(LayoutInflater.from(context)).motionLayout
        // containsAll allows the scene to define more constraint sets than these three.
        assertTrue(motion.constraintSetIds.toSet().containsAll(setOf(R.id.start, R.id.end, R.id.end2)))
        val choice = R.id.city_change_container
        assertEquals(View.INVISIBLE, motion.getConstraintSet(R.id.start).getVisibility(choice))
        assertEquals(View.VISIBLE, motion.getConstraintSet(R.id.end).getVisibility(choice))
        // The choice is visible only in end; it is hidden again in end2.
        assertEquals(View.INVISIBLE, motion.getConstraintSet(R.id.end2).getVisibility(choice))
    }
}
