/*
 * Shows and edits the signed-in user's profile: name, read-only phone, email, birthday and a
 * news-subscription switch. Whenever loaders restart, the user is fetched from the data layer and
 * copied into the views with the text watchers detached, so restoring values does not save
 * anything. Edits flow one way: a name or email change passes through a text watcher whose
 * per-view checks validate it, then write the same User instance to both the local data layer and
 * the network layer. The birthday picker and the switch save the same way. The exit button logs
 * out, clears the stored user, orders and addresses, and returns to MainActivity.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.materialswitch.MaterialSwitch

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.db.DBSubscriberActivity
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.extensions.DateUtil
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.order.DateTimeOrderPicker
import ru.zalririx.mafia.ui.order.OnDateTimeOrderPicker
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.InputChecker
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.textwatcher.DebouncableUiTextWatcher
import ru.zalririx.mafia.util.textwatcher.UITextWatcher
import ru.zalririx.mafia.util.textwatcher.UniversalTextWatcher

class ProfileActivity : DBSubscriberActivity(), InputChecker, OnDateTimeOrderPicker {

    /**
     * Created with this activity as its callback target; updateMinMaxDate, getDate,
     * onDateTimeSelected and onDismissDialog below are the interface methods it is given.
     */
    private val dateTimePicker = DateTimeOrderPicker(this)

    private val dic: DIContainerInterface by lazy {
        MafiaApplication.getAppDic()
    }
    /**
     * These getters go back to the container on every access instead of caching the layer.
     */
    private val netLayer: NetworkLayer
        get() = dic.networkLayer.netInvoker

    private val dataLayer: DataLayer
        get() = dic.dataLayer
    private val prefs
        get() = dic.prefManager

    private var nameInput: EditText? = null
    private var phoneInput: EditText? = null
    private var emailInput: EditText? = null
    private var btnDay: TextView? = null
    private var newsSwitch: MaterialSwitch? = null
    private var countryId: Long? = null
    /**
     * Last profile delivered by processUserProfile; every edit handler mutates this one instance
     * and then hands it to both layers.
     */
    private var user: User? = null

    private var universalTextWatcher: UniversalTextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        initUI()

        // Bundle.getLong yields 0 when extras exist without the key, and null only when there are
        // no extras.
        countryId = intent?.extras?.getLong(COUNTRY_ID)

        AppUtils.initToolbar(this, R.string.profile)

        initInputFields()

        // Observers are added here and then removed and re-added around each profile refresh in
        // processUserProfile.
        universalTextWatcher = UniversalTextWatcher(uiTextWatcher)
        universalTextWatcher?.addObserver(nameInput)
        universalTextWatcher?.addObserver(emailInput)
    }

    override fun restartLoaders() {
        // processUserProfile receives the user; the returned subscription is handed to
        // disposeOnStop.
        disposeOnStop(dataLayer.getUser(::processUserProfile))
    }

    private fun initUI() {
        nameInput = findViewById(R.id.nameInput)
        nameInput?.let {
            it.filters = arrayOf(nameFilter)
            it.inputType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        phoneInput = findViewById(R.id.phoneInput)
        emailInput = findViewById(R.id.emailInput)
        btnDay = findViewById(R.id.btnDay)
        newsSwitch = findViewById(R.id.newsSwitch)

        btnDay?.setOnClickListener {
            dateTimePicker.showDatePicker(this)
        }

        // Phone is display-only here; it changes only when a refreshed user carries a different
        // value.
        AppUtils.disableEditText(phoneInput)

        findViewById<View>(R.id.exit).setOnClickListener {
            prefs.logOut()

            // Watchers are dropped before the stored user is cleared, so pending text changes are
            // not tied to the logged-out profile.
            universalTextWatcher?.removeWatchers(nameInput)
            universalTextWatcher?.removeWatchers(emailInput)

            dataLayer.updateUser(null)
            dataLayer.clearOrders()
            dataLayer.clearAddresses()
            finishAndLaunchMainActivity()
        }
    }

    private fun finishAndLaunchMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is reused and the
        // activities above it are removed. The explicit finish() ends this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("clear_to_top", true)
        startActivity(intent)
        finish()
    }

    private fun initInputFields() {
        // Installed once at creation and reinstalled by processUserProfile after it restores
        // isChecked without this listener attached.
        newsSwitch?.setOnCheckedChangeListener { _, isChecked ->
            user?.phoneSubscription = isChecked
            dataLayer.updateUser(user)
            netLayer.updateUser(user)

            if (isChecked) {
                StatisticService.safeReport(StatisticService.PushSubscribed)
            }
        }
    }

    private val uiTextWatcher: UITextWatcher = object : DebouncableUiTextWatcher(1000L) {
        // Maps the edited view to the check to run; a null or unrecognised id returns null, so no
        // check is scheduled.
        override fun debounceViews(viewId: Int?, s: Editable?): Runnable? {
            var runnable: Runnable? = null
            when (viewId) {
                null                -> {
                    // nothing
                }
                R.id.nameInput ->     runnable = Runnable { checkName(s) }
                R.id.emailInput ->    runnable = Runnable { checkEmail(s) }
            }
            return runnable
        }

        private fun checkName(s: Editable?) {
            Logger.d("checkName called", "s: $s")
            // An empty name is neither set on the user object, stored nor uploaded; the user
            // only gets a toast.
            val name = s?.toString() ?: ""
            if (name.isNotEmpty()) {
                user?.name = name
                dataLayer.updateUser(user)
                netLayer.updateUser(user)
            } else {
                Toast.makeText(
                    this@ProfileActivity,
                    getString(R.string.cabinet_client_name_message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        private fun checkEmail(s: Editable?) {
            Logger.d("checkEmail called", "s: $s")
            val input = s?.toString() ?: ""
            if (Patterns.EMAIL_ADDRESS.matcher(input).matches() || input.isEmpty()) {
                user?.email = input
                dataLayer.updateUser(user)
                netLayer.updateUser(user)
                val toast = Toast.makeText(
                    this@ProfileActivity,
                    getString(R.string.saved),
                    Toast.LENGTH_SHORT
                )
                toast.show()
            } else {
                Toast.makeText(
                    this@ProfileActivity,
                    getString(R.string.enter_valid_email),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun formatDay(cal: Calendar): String {
        // A new formatter is built on each call; for example, 5 March 2001 becomes "05.03.01".
        return SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(cal.time)
    }

    private fun processUserProfile(user: User?) {
        this.user = user

        universalTextWatcher?.removeWatchers(nameInput)
        universalTextWatcher?.removeWatchers(emailInput)

        // set texts if they have been changed
        if (!TextUtils.equals(user?.name, nameInput?.text)) {
            nameInput?.setText(user?.name)
        }
        if (!TextUtils.equals(user?.phone, phoneInput?.text)) {
            phoneInput?.setText(user?.phone)
        }
        if (!TextUtils.equals(user?.email, emailInput?.text)) {
            emailInput?.setText(user?.email)
        }
        // With no parsable birthday, the button shows today's date.
        btnDay?.text = formatDay(user?.parseBirthday() ?: Calendar.getInstance())
        // The change listener is detached while isChecked is restored, so this state restore
        // neither saves nor uploads the user; it is set only when the value actually differs.
        if (newsSwitch?.isChecked != user?.phoneSubscription) {
            newsSwitch?.setOnCheckedChangeListener(null)
            newsSwitch?.isChecked = user?.phoneSubscription ?: false
            newsSwitch?.let { it.jumpDrawablesToCurrentState() }
            initInputFields()
        }

        universalTextWatcher?.addObserver(nameInput)
        universalTextWatcher?.addObserver(emailInput)
    }

    /**
     * Birthdays may range from DateUtil.getMinDate() up to the current moment, which keeps future
     * dates out.
     */
    override fun updateMinMaxDate() = Pair(DateUtil.getMinDate(), Calendar.getInstance().time)

    override fun onDateTimeSelected(cal: Calendar?) {
        // A null selection falls back to today, and that date is stored and uploaded as the
        // birthday.
        val calendar = cal ?: Calendar.getInstance()
        btnDay?.text = formatDay(calendar)
        user?.updateBirthday(calendar)
        dataLayer.updateUser(user)
        netLayer.updateUser(user)
    }

    /**
     * The picker opens on the stored birthday, or on today when none parses.
     */
    override fun getDate(): Calendar? = user?.parseBirthday() ?: Calendar.getInstance()
    override fun onDismissDialog() {
        // nothing
    }

    companion object {

        private const val COUNTRY_ID = "country_id"

        /**
         * Starts the activity directly instead of returning an intent, and does nothing when
         * countryId is null.
         */
        fun newInstance(context: Context, countryId: Long?) {
            countryId?.let {
                val starter = Intent(context, ProfileActivity::class.java)
                starter.putExtra(COUNTRY_ID, countryId)
                context.startActivity(starter)
            }
        }
    }
}
