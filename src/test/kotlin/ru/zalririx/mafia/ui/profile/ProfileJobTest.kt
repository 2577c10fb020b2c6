/*
 * Provides profile helpers, used here and by the other profile tests, and checks the "my data"
 * screen end to end. openInfo starts the app, logs in and waits until the form shows the loaded
 * phone. Edits made in the form are then polled for on the backend through backendUser and in the
 * local database through the data layer. The dialog helpers walk the view trees of every shown
 * DialogFragment to find buttons by their text. This is how the logout, account deletion, dialog
 * redraw and legal page paths are driven.
 */
package ru.zalririx.mafia.ui.profile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.rows
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentProfileInfoBinding
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.ui.dialogs.StaticPageDetailsDialog
import ru.zalririx.mafia.ui.profileflow.info.ProfileInfoFragment
import ru.zalririx.mafia.ui.profileflow.legal.LegalPagesListFragment
import ru.zalririx.mafia.ui.profileflow.list.ProfileListFragment

/** Opens the profile list row titled [title]. */
fun openProfileRow(activity: AppActivity, title: String) {
    // A lambda, so each poll looks the list up again and sees it once the fragment and its view
    // exist.
    val list = { activity.shown<ProfileListFragment>()?.view?.findViewById<RecyclerView>(R.id.profile_rv) }
    // texts() yields strings, so `in` here needs a whole text equal to the title; a longer text
    // that merely contains it does not match.
    assertTrue(AppHarness.waitUntil { list()?.rows().orEmpty().any { title in it.texts() } })
    list()?.rows().orEmpty().first { title in it.texts() }.performClick()
}

/** The user the stand-in keeps for [token], as the app's GET api/user returns it. */
fun backendUser(token: String) = runCatching {
    // runCatching turns any failure into null, including an error status for an unknown token. The
    // deletion test relies on that null.
    JsonParser.parseString(URL("${AppHarness.backend.baseUrl}/api/user?token=$token").readText()).asJsonObject
        .getAsJsonObject("data").getAsJsonObject("user")
}.getOrNull()

/** The text of the shown static page dialog. */
fun pageText(activity: AppActivity): String? =
    AppHarness.allFragments(activity.supportFragmentManager).filterIsInstance<StaticPageDetailsDialog>().firstOrNull()
        ?.dialog?.findViewById<TextView>(R.id.dialog_message)?.text?.toString()

@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {
    private val dic get() = ProfileSteps.dic

    private fun openInfo(): Pair<AppActivity, FragmentProfileInfoBinding> {
        val activity = ProfileSteps.start()
        ProfileSteps.logIn(activity)
        openProfileRow(activity, "Мои данные")
        assertTrue(AppHarness.waitUntil { activity.shown<ProfileInfoFragment>()?.view != null })
        val info = FragmentProfileInfoBinding.bind(activity.shown<ProfileInfoFragment>()!!.requireView())
        // A non-empty phone means the user has been loaded into the form, so later edits are not
        // overwritten by that load.
        assertTrue(AppHarness.waitUntil { !info.phoneInput.text.isNullOrEmpty() })
        return activity to info
    }

    @Test
    fun profileEditsReachTheBackendAndTheDatabase() {
        val (_, info) = openInfo()
        // Captured while logged in; the backend is asked about this user by token.
        val token = dic.prefManager.token!!
        // Only setText is done, with no save button pressed, so the backend must receive the
        // change from the text edit alone.
        info.nameInput.setText("Анна")
        assertTrue(AppHarness.waitUntil { backendUser(token)?.get("name")?.asString == "Анна" })
        info.emailInput.setText("anna@example.org")
        assertTrue(AppHarness.waitUntil { backendUser(token)?.get("email")?.asString == "anna@example.org" })

        info.btnDay.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at 0, so month 4 is May. The backend must then store
        // "1990-05-17", and the button must show "17.05.90".
        picker.updateDate(1990, 4, 17)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.waitUntil { backendUser(token)?.get("birth_day")?.asString == "1990-05-17" })

        assertTrue(AppHarness.waitUntil {
            runBlocking { dic.dataLayer.getUser() }?.let { it.name == "Анна" && it.email == "anna@example.org" && it.birthDay == "1990-05-17" } == true
        })
        assertEquals("17.05.90", info.btnDay.text.toString())
    }

    @Test
    fun logOutClearsTheTokenAndTheUser() {
        val (activity, info) = openInfo()
        info.exitBtn.performClick()
        // Waits for both the return to the catalog and the removal of the local user, since these
        // may finish at different times.
        assertTrue(AppHarness.waitUntil { activity.shown<CatalogPagerFragment>() != null && runBlocking { dic.dataLayer.getUser() } == null })
        assertNull(dic.prefManager.token)
    }

    @Test
    fun deletingTheAccountEndsLoggedOut() {
        val (activity, info) = openInfo()
        // Read before deleting, because the token is cleared afterwards and is still needed to
        // query the backend.
        val token = dic.prefManager.token!!
        info.deleteAccountBtn.performClick()
        assertTrue(AppHarness.waitUntil { dialogButton(activity, "Подтвердить") != null })
        dialogButton(activity, "Подтвердить")!!.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<CatalogPagerFragment>() != null && dic.prefManager.token == null })
        assertNull(runBlocking { dic.dataLayer.getUser() })
        assertNull(backendUser(token))
    }

    @Test
    fun dialogsDrawTheirButtonsWithoutALayoutAndAfterTheScreenIsRecreated() {
        val (activity, info) = openInfo()
        // A dialog without a layout (viewId = null) and with a single positive action; its button
        // must still be drawn.
        GeneralDialogFragment.showDialogForResult(requestKey = "no-layout", resultListener = activity.shown<ProfileInfoFragment>(), viewId = null,
            actions = listOf(GeneralDialogFragment.DialogAction("OK", GeneralDialogFragment.DialogAction.ButtonRole.POSITIVE)))
        // A width above zero shows the button has actually been laid out, not just created.
        assertTrue(AppHarness.waitUntil { (dialogButton(activity, "OK")?.width ?: 0) > 0 })
        dialogButton(activity, "OK")!!.performClick()

        info.deleteAccountBtn.performClick()
        assertTrue(AppHarness.waitUntil { dialogButton(activity, "Подтвердить") != null })
        // Kept so that, after recreation, a new dialog instance can be told apart by identity
        // (!==).
        val shown = ShadowDialog.getLatestDialog()
        activity.recreate()
        assertTrue(AppHarness.waitUntil { ShadowDialog.getLatestDialog().let { it !== shown && it?.isShowing == true } })
        val texts = views(ShadowDialog.getLatestDialog().window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() }
        assertTrue(texts.containsAll(listOf("Отмена", "Подтвердить")))
    }

    @Test
    fun legalPagesOpenTheirText() {
        val (activity, info) = openInfo()
        info.infoBtn.performClick()
        val list = { activity.shown<LegalPagesListFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerViewPages) }
        // the pages come one by one
        assertTrue(AppHarness.waitUntil { list()?.rows().orEmpty().any { "Политика конфиденциальности" in it.texts() } })
        list()?.rows().orEmpty().first { "Политика конфиденциальности" in it.texts() }.performClick()
        assertTrue(AppHarness.waitUntil { pageText(activity)?.contains("Текст-заглушка политики конфиденциальности") == true })
    }

    // Searches every dialog fragment's window for a clickable TextView whose text equals [text]
    // exactly, returning the first match or null.
    private fun dialogButton(activity: AppActivity, text: String): View? =
        AppHarness.allFragments(activity.supportFragmentManager).mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }
            .flatMap { views(it) }.firstOrNull { it is TextView && it.text.toString() == text && it.isClickable }

    // Depth-first, pre-order list of the view and all its descendants, the view itself first.
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
