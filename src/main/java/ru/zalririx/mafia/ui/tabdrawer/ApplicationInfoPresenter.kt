/*
 * Shows application info as an indefinite snackbar that cannot be swiped away, and only while its
 * lifecycle owner is started. onStart fetches the host view, subscribes to appInfoUpdated and
 * refreshes, and each notification stores its payload and refreshes again. refresh runs on the UI
 * thread and rebuilds the bar when showCondition holds, otherwise it removes it. onStop removes
 * the bar, drops the view and unsubscribes, and tapping the bar passes the info to action.
 */
package ru.zalririx.mafia.ui.tabdrawer

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.Locale
import ru.zalririx.mafia.extensions.removeSelf
import ru.zalririx.mafia.network.model.ApplicationInfo
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.NotificationCenter

class ApplicationInfoPresenter(
    private val viewProvider: () -> View?,
    private val action: (ApplicationInfo) -> Unit,
    private val showCondition: () -> Boolean
) : DefaultLifecycleObserver, NotificationCenter.NotificationCenterDelegate {

    private var appInfo: ApplicationInfo? = null
    private var appInfoSnackBar: Snackbar? = null
    private var view: View? = null

    /**
     * This only clears the stored info, so a bar already on screen stays until the next refresh.
     */
    fun cleanAppInfo() {
        appInfo = null
    }

    override fun didReceiveNotification(notificationId: Int, userInfo: Any?) {
        if (notificationId == NotificationCenter.appInfoUpdated) {
            // A payload of any other type stores null, and refresh then removes the bar whichever
            // way showCondition answers.
            appInfo = userInfo as? ApplicationInfo
            refresh()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        NotificationCenter.addObserver(this, NotificationCenter.appInfoUpdated)
        view = viewProvider.invoke()
        refresh()
    }

    override fun onStop(owner: LifecycleOwner) {
        detach()
        view = null
        NotificationCenter.removeObserver(this, NotificationCenter.appInfoUpdated)
        super.onStop(owner)
    }

    private fun refresh() {
        Dispatching.onUiThread {
            if (showCondition.invoke()) {
                attachSnackBar(appInfo)
            } else {
                detach()
            }
        }
    }

    /**
     * Checks only for a leading # and a length of 7 or 9, matching the #RRGGBB and #AARRGGBB forms
     * that Color.parseColor reads.
     */
    private fun isColorValid(s: String): Boolean {
        return s.startsWith("#") && (s.length == 7 || s.length == 9)
    }

    private fun attachSnackBar(appInfo: ApplicationInfo?) {
        // The old bar is always removed first, so repeated refreshes never stack bars, and each
        // early return below leaves nothing shown.
        detach()
        val v = view ?: return
        if (appInfo == null || appInfo.isEmpty) return
        val shortText = appInfo.shortText
        val longText = appInfo.longText
        val backColor = appInfo.backgroundColor
        val textColor = appInfo.textColor
        if (shortText == null) return
        if (longText == null) return

        val bar = Snackbar.make(v, shortText, Snackbar.LENGTH_INDEFINITE)
        bar.behavior = NoSwipeBehavior()
        bar.show()
        appInfoSnackBar = bar
        val snackBar = bar.view
        snackBar.isClickable = true

        (snackBar.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // The cast assumes the bar's parent is a CoordinatorLayout, and the params are
            // reassigned after zeroing so the new margins take effect.
            setMargins(0, 0, 0, 0)
            snackBar.layoutParams = this
        }

        val snackTextView = snackBar.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        snackTextView.setMaxLines(1)

        if (backColor != null && isColorValid(backColor)) {
            val color = Color.parseColor(backColor.uppercase(Locale.ROOT))
            snackBar.backgroundTintList = ColorStateList.valueOf(color)
        }
        if (textColor != null && isColorValid(textColor)) {
            snackTextView.setTextColor(Color.parseColor(textColor.uppercase(Locale.ROOT)))
        }
        snackBar.setOnClickListener {
            action.invoke(appInfo)
        }
    }

    /**
     * Removes the bar's view from its parent as well as dismissing it, then resets the host view's
     * padding to zero.
     */
    private fun detach() {
        appInfoSnackBar?.view?.removeSelf()
        appInfoSnackBar?.dismiss()
        appInfoSnackBar = null
        view?.setPadding(0, 0, 0, 0)
    }

    private class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
        override fun canSwipeDismissView(child: View): Boolean = false
    }
}
