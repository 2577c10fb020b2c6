/*
 * Runs the confirmation-code step of sign-in. The host activity must implement Listener, and it
 * receives the entered code and any resend request. A Timer started in onStart and cancelled in
 * onStop calls onTimerTick once a second. Each tick shows the remaining seconds on the resend
 * label; at zero the label becomes clickable again and the timer stops. The continue button plays
 * a MotionLayout transition before it hands the code over, and notifyLogInError rewinds that
 * transition so the code can be submitted again.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment

import java.util.Locale
import java.util.Timer

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class Authorize2Fragment : Fragment() {
    private var listener: Listener? = null
    private var resendCode: TextView? = null
    private var continueBtn: View? = null
    private var confirmationCodeInput: EditText? = null
    private val dic: DIContainerInterface by lazy { MafiaApplication.appDic }
    private val prefs: PreferencesManagerInterface
        get() = dic.prefManager
    /**
     * Seconds left before a resend is allowed. onStop does not reset it, so a screen that is
     * stopped and restarted mid-countdown resumes from the remaining value, not from
     * RESEND_DELAY_S.
     */
    private var counter: Int = RESEND_DELAY_S
    private var timer: Timer? = null
    private var phone: String? = null

    interface Listener {
        fun checkCode(confirmationCode: String)
        fun sendAgain()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is Listener) {
            throw RuntimeException("$context must implement ${FRAGMENT_TAG} Listener")
        }
        listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The phone comes from the Bundle that newInstance fills, and it is null if the fragment
        // was created without those arguments.
        phone = arguments?.getString(PHONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(ru.zalririx.mafia.R.layout.fragment_authorize2, container, false)
        bindViews(rootView)
        initUi()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        startTimer()
    }

    override fun onPause() {
        confirmationCodeInput?.clearFocus()
        super.onPause()
    }

    override fun onStop() {
        cancelTimer()
        super.onStop()
    }

    fun notifyLogInError() {
        val root = continueBtn
        val motionLayout = root?.findViewById<View>(ru.zalririx.mafia.R.id.motion_layout) as MotionLayout?
        motionLayout?.progress = 1.0f
        motionLayout?.transitionToStart()
    }

    private fun bindViews(rootView: View?) {
        resendCode = rootView?.findViewById(ru.zalririx.mafia.R.id.resendCode)
        continueBtn = rootView?.findViewById(ru.zalririx.mafia.R.id.btnFurther)
        confirmationCodeInput = rootView?.findViewById(ru.zalririx.mafia.R.id.confirmationCodeInput)
    }

    private fun initUi() {
        val root = continueBtn
        val buttonText = root?.findViewById<TextView>(ru.zalririx.mafia.R.id.buttonText)
        buttonText?.text = getString(ru.zalririx.mafia.R.string.further)
        continueBtn?.visibility = View.VISIBLE
        resendCode?.setOnClickListener(::resendCodeClicked)
        continueBtn?.setOnClickListener(::checkCodeClicked)
        AppUtils.toggleSoftInput(true, confirmationCodeInput, activity as AppCompatActivity)
    }

    private fun checkCodeClicked(v: View) {
        val root = continueBtn
        val motionLayout = root?.findViewById<View>(ru.zalririx.mafia.R.id.motion_layout) as MotionLayout?
        if ((motionLayout?.getProgress() ?: 0f) > 0f) return
        motionLayout?.transitionToEnd()
        // After 500 ms the host receives the input text as it is at that moment, and then the user
        // is marked authorized in preferences, in that order.
        Dispatching.mainAsyncAfter(500L) {
            listener?.checkCode(confirmationCodeInput?.text.toString())
            prefs.setUserAuth(true)
        }
    }

    private fun resendCodeClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        confirmationCodeInput?.setText(null as CharSequence?)
        listener?.sendAgain()
        // The label only becomes clickable once the countdown has ended and cancelled the previous
        // Timer. The new Timer therefore starts from counter, which the zero tick reset to 30.
        startTimer()
    }

    private fun startTimer() {
        timer = Timer()
        timer?.schedule(MainThreadTimerTask { onTimerTick() }, START_DELAY_MS, TICK_DELAY_MS)
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    private fun onTimerTick() {
        // With a 0 ms start delay and a 1000 ms period, the ticks at 0 to 29 s show 30 down to 1
        // because of the post-decrement. The tick at 30 s finds 0 and re-enables resend.
        if (counter == 0) {
            resendCode?.text = getString(ru.zalririx.mafia.R.string.send_code_again)
            resendCode?.isAllCaps = true
            resendCode?.isClickable = true
            counter = RESEND_DELAY_S
            cancelTimer()
        } else {
            try {
                val formatter = getString(ru.zalririx.mafia.R.string.resend_code_formatter)
                val text = resendCode
                if (text != null) {
                    text.text = String.format(Locale.getDefault(), formatter, counter--)
                }
                resendCode?.isAllCaps = false
                resendCode?.isClickable = false
            } catch (ex: Exception) {
                Logger.e(message = ex.localizedMessage)
            }
        }
    }


    companion object {
        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.Authorize2Fragment"
        private const val RESEND_DELAY_S = 30
        private const val TICK_DELAY_MS = 1000L
        private const val START_DELAY_MS = 0L
        private const val PHONE = "phone"

        fun newInstance(phone: String): Authorize2Fragment {
            return Authorize2Fragment().apply {
                arguments = Bundle().apply {
                    putString(PHONE, phone)
                }
            }
        }
    }
}
