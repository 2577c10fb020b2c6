/*
 * Cross-fades one view out and another in over a fixed 300 ms, leaving the hidden view INVISIBLE
 * rather than GONE. A single flag shared by all calls records that a fade is still running. A call
 * that arrives during a fade first snaps both views back to their pre-fade state and then fades
 * again.
 */
package ru.zalririx.mafia.util

import android.graphics.drawable.Drawable
import android.view.View
import com.google.android.material.button.MaterialButton

object AnimatorHelper {

    /**
     * Set when a fade starts and cleared only in the end action of the fading-out view, so it
     * stays true until that view's fade completes.
     */
    private var animationInProgress = false
    private const val ANIMATION_LENGTH_SHORT: Long = 300

    fun toggleViewImage(imageView: MaterialButton?, drawable: Drawable?) {
        imageView?.icon = drawable
    }

    fun toggleViews(viewToHide: View?, viewToShow: View?) {

        // Restores the hide view to full, visible and the show view to transparent, invisible, so
        // the condition below passes and a fresh fade starts from a known state.
        if (animationInProgress) {
            viewToShow?.alpha = 0f
            viewToHide?.alpha = 1f
            viewToShow?.visibility = View.INVISIBLE
            viewToHide?.visibility = View.VISIBLE
            viewToHide?.animation?.cancel()
            viewToShow?.animation?.cancel()
            viewToHide?.clearAnimation()
            viewToShow?.clearAnimation()
        }

        // Fades only when the hide view is not already INVISIBLE and the show view not already
        // VISIBLE, so repeating a completed call with the same views does nothing.
        if (viewToHide != null
                && viewToShow != null
                && viewToHide.visibility != View.INVISIBLE
                && viewToShow.visibility != View.VISIBLE) {

            animationInProgress = true
            viewToHide.animate()
                    .alpha(0f)
                    .setDuration(ANIMATION_LENGTH_SHORT)
                    .withEndAction {
                        animationInProgress = false
                        viewToHide.visibility = View.INVISIBLE
                    }
                    .start()

            // Alpha is zeroed before the view becomes VISIBLE so it does not flash at full opacity
            // before fading in.
            viewToShow.alpha = 0f
            viewToShow.visibility = View.VISIBLE
            viewToShow.animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_LENGTH_SHORT)
                    .start()
        }
    }

}
