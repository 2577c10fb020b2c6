/*
 * Shows a phone-number entry screen and passes the entered number to the hosting activity.
 * onAttach requires the host to implement Listener. onCreateView binds the views and chains two
 * text watchers: UIPhoneNumberTextWatcher works on the field using the app's current region code,
 * then forwards to phoneTextWatcher. phoneTextWatcher reports whether a valid number was detected,
 * which shows or hides the continue button and toggles the soft keyboard. Tapping continue hands
 * the field's text to the listener.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.db.ViewSubscriberFragment
import ru.zalririx.mafia.libphonenumber.PhoneNumber
import ru.zalririx.mafia.libphonenumber.UIPhoneNumberTextWatcher
import ru.zalririx.mafia.libphonenumber.UIPhoneTextWatcher
import ru.zalririx.mafia.util.AppUtils

class Authorize1Fragment : ViewSubscriberFragment() {
    /**
     * Implemented by the host activity; the fragment ignores the returned Boolean.
     */
    interface Listener {
        /**
         * @param phone text entered in the phone field
         */
        fun sendSMSClicked(phone: String): Boolean
    }

    //view
    private var continueBtn: View? = null
    private var phoneInput: EditText? = null

    //model
    private var phoneNumberTextWatcher: UIPhoneNumberTextWatcher? = null

    //pass events
    private var listener: Listener? = null

    companion object {
        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.Authorize1Fragment"

        /**
         * The arguments bundle is set but left empty.
         */
        fun newInstance(): Authorize1Fragment {
            val fragment = Authorize1Fragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Attaching to a context that is not a Listener throws, so only a Listener activity can host
     * this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement $FRAGMENT_TAG Listener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_authorize1, container, false)
        bindViews(view)
        initUI(view)
        return view
    }

    /**
     * Focus is cleared from the phone field before the fragment pauses.
     */
    override fun onPause() {
        phoneInput?.clearFocus()
        super.onPause()
    }

    private fun bindViews(root: View) {
        continueBtn = root.findViewById(R.id.btnFurther)
        phoneInput = root.findViewById(R.id.phoneInput)
    }

    private fun initUI(root: View) {
        //dynamic views setup
        val continueBtnTitle: TextView? = continueBtn?.findViewById(R.id.buttonText)
        continueBtnTitle?.text = getString(R.string.further)

        // Sends the field's current text whether or not the number was judged valid, although the
        // button is only visible after a valid number.
        continueBtn?.setOnClickListener { v: View ->
            listener?.sendSMSClicked(phoneInput?.text.toString())
        }

        //init EditText "Phone" watchers
        val tw = phoneTextWatcher
        // The phone field is held only weakly. The delegate is also held weakly, but
        // phoneTextWatcher is a property of the fragment, which keeps it reachable for as long as
        // the fragment exists.
        phoneNumberTextWatcher = UIPhoneNumberTextWatcher(
                WeakReference(phoneInput), MafiaApplication.appDic.localization.currentRegionCode)
        phoneNumberTextWatcher?.setNextDelegate(WeakReference<TextWatcher>(tw))
        phoneInput?.addTextChangedListener(phoneNumberTextWatcher)

        // Both privacy-policy views open the same page.
        root.findViewById<View?>(R.id.privacyPolicy)?.setOnClickListener { openPrivacyPolicy() }
        root.findViewById<View?>(R.id.privacyPolicy2)?.setOnClickListener { openPrivacyPolicy() }
    }

    /**
     * Does nothing once the fragment has no context.
     */
    private fun openPrivacyPolicy() {
        val uri = Uri.parse("https://shop.example/politika_konfidentsial_nosti/")
        val intent = Intent(Intent.ACTION_VIEW).apply { data = uri }
        context?.startActivity(intent)
    }

    // --------------- EditText "Phone" watchers' listeners START ----------------
    private val phoneTextWatcher: UIPhoneTextWatcher = object : UIPhoneTextWatcher() {
        override fun afterTextChanged(editable: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // A valid number makes the continue button visible, and an invalid one hides it through
        // checkPhoneLength(false).
        override fun validPhoneNumberDetected(editable: Editable, phoneNumber: PhoneNumber) {
            checkPhoneLength(true)
        }

        override fun validPhoneNumberNotDetected(editable: Editable, phoneNumber: PhoneNumber) {
            checkPhoneLength(false)
        }
    }

    /**
     * GONE also removes the button from the layout. The soft-input toggle receives the inverse of
     * valid.
     */
    private fun checkPhoneLength(valid: Boolean) {
        continueBtn?.visibility = if (valid) View.VISIBLE else View.GONE
        AppUtils.toggleSoftInput(!valid, phoneInput, activity as? AppCompatActivity)
    }
    // --------------- EditText "Phone" watchers end ----------------

    fun provideUserPhone(): String? = phoneInput?.text?.toString()
}
