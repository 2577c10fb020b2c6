/*
 * Opens the navigation drawer in the activity started in Saint Petersburg and checks what it shows
 * and what it launches. Activities the app starts are read from Robolectric's shadow through
 * started. The CALL_PHONE request is answered by calling onRequestPermissionsResult directly with
 * the recorded request code, so the grant or denial path runs without any system dialog. The first
 * test covers the city label, the phone, the social links and a granted call. The second covers a
 * refused call, which leaves a toast and no ACTION_CALL intent.
 */
package ru.zalririx.mafia.ui.places

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.AppActivity

/** The drawer: the city's name and phone, the call (after the CALL_PHONE permission) and the social links. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    @Test
    fun theDrawerCallsTheCitysPhoneOnceThePermissionIsGivenAndOpensSocialLinks() {
        val activity = startInSaintPetersburg()
        val drawer = openDrawer(activity)
        assertTrue(AppHarness.waitUntil { activity.findViewById<TextView>(R.id.cityLbl)!!.text.isNotEmpty() })
        assertEquals("Санкт-Петербург", activity.findViewById<TextView>(R.id.cityLbl)!!.text.toString())
        // The label puts a no-break space after +7. The tel: URI checked later has no spaces at
        // all.
        assertEquals("+7\u00A0(000)1234567", activity.findViewById<TextView>(R.id.phoneLbl)!!.text.toString())

        // social links come in the backend's order, each opening its page
        val links = activity.findViewById<LinearLayout>(R.id.socialLinks)!!
        // The links are added asynchronously, so the test waits for all three. Only then does it
        // tap the second one (index 1), whose URL is the one expected.
        assertTrue(AppHarness.waitUntil { links.childCount == 3 })
        links.getChildAt(1).performClick()
        // started drains the shadow's queue of started activities. These intents are consumed here
        // and will not show up again in the call check below.
        assertEquals(listOf("https://social.example/tg/shop"), started(activity, Intent.ACTION_VIEW).map { it.dataString })

        activity.findViewById<View>(R.id.phoneContainer)!!.performClick()
        // The tap has to close the drawer and also ask for the permission, so the test waits on
        // both conditions before reading the request.
        assertTrue(AppHarness.waitUntil { !drawer.isDrawerOpen(Gravity.START) && shadowOf(activity).lastRequestedPermission != null })
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        // One result is given per requested permission, in the same order as requestedPermissions,
        // with the request code the activity used.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // This is an idle wait of one second, so the call intent can be started before the queue
        // is read.
        AppHarness.waitUntil(1_000) { false }
        assertEquals(listOf("tel:+7(000)1234567"), started(activity, Intent.ACTION_CALL).map { it.dataString })
    }

    @Test
    fun aRefusedCallPermissionPlacesNoCall() {
        val activity = startInSaintPetersburg()
        openDrawer(activity)
        activity.findViewById<View>(R.id.phoneContainer)!!.performClick()
        assertTrue(AppHarness.waitUntil { shadowOf(activity).lastRequestedPermission != null })
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        AppHarness.waitUntil(1_000) { false }
        // Denial must start no ACTION_CALL activity. The permission request itself is filtered out
        // by its action.
        assertEquals(emptyList<Intent>(), started(activity, Intent.ACTION_CALL))
        assertEquals(activity.getString(R.string.permission_cancelled_msg_call), ShadowToast.getTextOfLatestToast())
    }

    /** The activities started so far with [action] (the permission request is one too). */
    private fun started(activity: AppActivity, action: String): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.action == action }.toList()

    /**
     * Opens the drawer from the start edge in code and waits until it reports open, so the callers
     * read its views only after opening finishes.
     */
    private fun openDrawer(activity: AppActivity): DrawerLayout {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)!!
        drawer.openDrawer(Gravity.START)
        assertTrue(AppHarness.waitUntil { drawer.isDrawerOpen(Gravity.START) })
        return drawer
    }
}

