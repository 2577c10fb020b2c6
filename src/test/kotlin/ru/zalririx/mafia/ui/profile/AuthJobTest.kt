package ru.zalririx.mafia.ui.profile

import android.text.Spanned
import android.text.style.ClickableSpan
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentAuthorize1Binding
import ru.zalririx.mafia.databinding.FragmentAuthorize2Binding
import ru.zalririx.mafia.databinding.FragmentTabBinding
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.authflow.Authorize1Fragment
import ru.zalririx.mafia.ui.authflow.Authorize2Fragment
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.profileflow.list.ProfileListFragment
import ru.zalririx.mafia.ui.tabdrawer.MainFlowFragment

/** Shared steps of the profile job tests: the start, the Profile tab, and the login by phone and SMS code. */
object ProfileSteps {
    val dic get() = ApplicationProvider.appDic

    /** Launch near Saint Petersburg, take the nearest city and wait for the catalog. */
    fun start(): AppActivity {
        val activity = AppHarness.launch(59.94, 30.31).get()
        AppHarness.takeNearestCity(activity)
        assertTrue(AppHarness.waitUntil(30_000) {
            activity.shown<CatalogPagerFragment>()?.view?.findViewById<TabLayout>(R.id.tabs)?.tabCount?.let { it > 0 } == true
        })
        // the menu reaches the database once its categories are there (as StartTest waits for it)
        assertTrue(AppHarness.waitUntil(30_000) { runBlocking { dic.dataLayer.getProducts(listOf(100L, 401L)) }.size == 2 })
        return activity
    }

    fun tapProfileTab(activity: AppActivity) {
        FragmentTabBinding.bind(activity.shown<MainFlowFragment>()!!.requireView()).mainContent.bottomNavView.selectedItemId = R.id.profile_frag
    }

    /** Types [phone] on the first auth screen, ticks the consents and asks for the code. */
    fun askForCode(activity: AppActivity, phone: String): FragmentAuthorize1Binding {
        assertTrue(AppHarness.waitUntil { activity.shown<Authorize1Fragment>() != null })
        val auth1 = FragmentAuthorize1Binding.bind(activity.shown<Authorize1Fragment>()!!.requireView())
        auth1.phoneInput.setText(phone)
        assertTrue(AppHarness.waitUntil { auth1.agreeContainer.isShown })
        listOf(auth1.checkBox1, auth1.checkBox2, auth1.checkBox3).forEach { it.performClick() }
        auth1.btnFurther.button.performClick()
        return auth1
    }

    /** Enters [code] on the second auth screen and taps Further. */
    fun enterCode(activity: AppActivity, code: String): FragmentAuthorize2Binding {
        assertTrue(AppHarness.waitUntil { activity.shown<Authorize2Fragment>() != null })
        val auth2 = FragmentAuthorize2Binding.bind(activity.shown<Authorize2Fragment>()!!.requireView())
        auth2.confirmationCodeInput.setText(code)
        assertTrue(AppHarness.waitUntil { auth2.btnFurther.button.isShown })
        auth2.btnFurther.button.performClick()
        return auth2
    }

    /** The whole login from the Profile tab; returns with the profile list shown. */
    fun logIn(activity: AppActivity, phone: String = PHONE) {
        tapProfileTab(activity)
        val sent = AppHarness.backend.smsCodesSent(phone).size
        askForCode(activity, phone)
        assertTrue(AppHarness.waitUntil { AppHarness.backend.smsCodesSent(phone).size > sent })
        enterCode(activity, AppHarness.backend.smsCodesSent(phone).last())
        assertTrue(AppHarness.waitUntil { activity.shown<ProfileListFragment>() != null })
    }

    const val PHONE = "+79111234567"
}

@RunWith(RobolectricTestRunner::class)
class AuthJobTest {
    private val dic get() = ProfileSteps.dic

    @Test
    fun loginWithTheSmsCodeLandsOnTheProfileWithTheUserLoaded() {
        val activity = ProfileSteps.start()
        assertNull(dic.prefManager.token)
        ProfileSteps.logIn(activity)
        AppHarness.printScreen("profile after login", activity)
        assertTrue(!dic.prefManager.token.isNullOrEmpty())
        // the user, the bonuses (new users get two promo codes) are loaded
        assertTrue(AppHarness.waitUntil { runBlocking { dic.dataLayer.getUser() }?.phone == "+7 911 123-45-67" })
        assertTrue(AppHarness.waitUntil { dic.userInfo.promoCodes.value.size == 2 })
    }

    @Test
    fun wrongCodeKeepsTheUserLoggedOutAndTheResendWaitsForItsTime() {
        val phone = "+79005550011"
        val activity = ProfileSteps.start()
        ProfileSteps.tapProfileTab(activity)
        val sent = AppHarness.backend.smsCodesSent(phone).size
        ProfileSteps.askForCode(activity, phone)
        assertTrue(AppHarness.waitUntil { AppHarness.backend.smsCodesSent(phone).size == sent + 1 })
        val wrong = if (AppHarness.backend.smsCodesSent(phone).last() == "000000") "111111" else "000000"
        val auth2 = ProfileSteps.enterCode(activity, wrong)
        // the button comes back for another try and nothing is stored
        assertTrue(AppHarness.waitUntil { auth2.btnFurther.motionLayout.progress == 0f })
        assertTrue(activity.shown<Authorize2Fragment>() != null)
        assertNull(dic.prefManager.token)
        assertNull(runBlocking { dic.dataLayer.getUser() })

        // within the stand-in's 60 s the code can't be sent again: a countdown, not a link
        assertTrue(auth2.resendCode.text.toString().matches(Regex("Повторная отправка кода через \\d+ с")))
        assertFalse(auth2.resendCode.isClickable)
        assertEquals(sent + 1, AppHarness.backend.smsCodesSent(phone).size)
    }

    @Test
    fun legalLinksOnThePhoneScreenOpenTheirPages() {
        val activity = ProfileSteps.start()
        ProfileSteps.tapProfileTab(activity)
        assertTrue(AppHarness.waitUntil { activity.shown<Authorize1Fragment>() != null })
        val label = FragmentAuthorize1Binding.bind(activity.shown<Authorize1Fragment>()!!.requireView()).checkBoxLabel2
        val link = { (label.text as? Spanned)?.let { it.getSpans(0, it.length, ClickableSpan::class.java).firstOrNull() } }
        assertTrue(AppHarness.waitUntil { link() != null })
        link()!!.onClick(label)
        assertTrue(AppHarness.waitUntil { pageText(activity)?.contains("политики конфиденциальности") == true })
    }
}
