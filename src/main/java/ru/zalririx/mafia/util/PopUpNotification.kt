/*
 * Shows a text message as a popup centred over the current activity, then removes it after a given
 * time. show builds a padded layout with a centred white TextView and wraps it in a PopupWindow
 * that Dispatching.mainAsync shows. A Timer fires after the duration and posts the dismissal; the
 * dismiss listener then cancels and clears that timer.
 */
package ru.zalririx.mafia.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.setMargins
import java.util.Timer
import java.util.TimerTask
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.math.roundToInt
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.setAllPadding
import ru.zalririx.mafia.extensions.setTextSizeInSp
import ru.zalririx.mafia.extensions.toPx

object PopUpNotification {

    /**
     * Source-only marker for duration parameters; SHORT and LONG are in milliseconds.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
    annotation class Duration {
        companion object {
            const val SHORT = 2000L
            const val LONG = 4000L
        }
    }

    fun show(stringRes: Int, context: Context, @Duration duration: Long = Duration.SHORT) {
        val text = context.getString(stringRes)
        show(text, context, duration)
    }

    fun show(text: String, context: Context, @Duration duration: Long = Duration.SHORT) {
        val layout = LinearLayout(context)

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        layoutParams.setMargins(20f.toPx(context))

        layout.setAllPadding(20f.toPx(context))

        layout.layoutParams = layoutParams

        layout.background = ContextCompat.getDrawable(context, R.drawable.drawable_pop_up_bg)

        val textView = TextView(context)

        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        textView.gravity = Gravity.CENTER
        textView.layoutParams = params
        textView.setTextSizeInSp(20f)
        textView.text = text
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))

        layout.addView(textView)

        // The width is 75% of DisplayInfo.widthPx, rounded, so 1080 gives 810; the height is the
        // layout's WRAP_CONTENT value.
        val window = PopupWindow(
            layout,
            (DisplayInfo.widthPx(context) * 0.75).roundToInt(),
            layout.layoutParams.height
        )

        window.isOutsideTouchable = true
        window.animationStyle = R.style.App_PopUpStyle

        Dispatching.mainAsync {
            // The anchor view comes from the context only when it is an Activity.
            val decor = (context as? Activity)?.window?.decorView?.rootView
            window.showAtLocation(
                decor, Gravity.CENTER, 0, 0
            )
        }

        // The nullable var is captured by both the timer task and the dismiss listener, so either
        // path can cancel the timer and clear the shared reference.
        var timer: Timer? = Timer()

        // Runs once on the timer's own thread after duration milliseconds, which is why the
        // dismissal is posted back through Dispatching.mainAsync.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (window.isShowing) {
                    Dispatching.mainAsync {
                        window.dismiss()
                    }
                } else {
                    Logger.d(message = "Timer was canceled")
                    timer?.cancel()
                    timer?.purge()
                    timer = null
                }
            }
        }, duration)

        window.setOnDismissListener {
            Logger.d(message = "Timer was canceled")
            timer?.cancel()
            timer?.purge()
            timer = null
        }
    }
}
