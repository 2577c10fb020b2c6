/*
 * Runs the phone-number step of the auth flow against a view model shared through the parent
 * fragment. A formatting text watcher on the phone field passes each valid or invalid number to
 * the view model. State from the view model switches the continue button, resend timer and
 * agreement block, and one-shot events roll back the button, show a toast, move to the next screen
 * or rebuild the checkbox labels. Continue stays disabled until every checkbox is ticked. Pressing
 * it starts a button animation and asks the view model to send an SMS.
 */
package ru.zalririx.mafia.ui.authflow

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentAuthorize1Binding
import ru.zalririx.mafia.extensions.hideSoftInput
import ru.zalririx.mafia.libphonenumber.PhoneNumber
import ru.zalririx.mafia.libphonenumber.UIPhoneNumberTextWatcher
import ru.zalririx.mafia.libphonenumber.UIPhoneTextWatcher
import ru.zalririx.mafia.network.model.StaticPage
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction
import ru.zalririx.mafia.ui.dialogs.StaticPageDetailsDialog
import ru.zalririx.mafia.util.EventObserver
import ru.zalririx.mafia.util.ViewBindingDelegate

class Authorize1Fragment: BaseAppFragment(R.layout.fragment_authorize1) {

    /**
     * The view model is scoped to the parent fragment rather than this one, so its state outlives
     * this fragment and is shared with anything else using that owner.
     */
    private val viewModel: AuthViewModel by viewModels(ownerProducer = { requireParentFragment() }, factoryProducer = { AuthViewModel.FACTORY.create() })
    private val binding by ViewBindingDelegate(this, FragmentAuthorize1Binding::class)
    private lateinit var phoneNumberTextWatcher: UIPhoneNumberTextWatcher
    /**
     * Receives the number watcher's verdicts; storing null on an invalid number means the view
     * model never keeps an earlier valid number after the user edits it.
     */
    private val phoneTextWatcher = object : UIPhoneTextWatcher {
        override fun validPhoneNumberDetected(editable: Editable?, phoneNumber: PhoneNumber?) {
            viewModel.storePhone(phoneNumber)
        }

        override fun validPhoneNumberNotDetected(editable: Editable?, phoneNumber: PhoneNumber?) {
            viewModel.storePhone(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both collectors start when the lifecycle reaches STARTED, are cancelled below it and
        // restart on return; collectLatest abandons handling of a value once a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest {
                    handleUiState(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Called each time STARTED is re-entered, matching the onStop call in onStop().
                viewModel.onStart()
                viewModel.timerFlow.collectLatest {
                    // The timer value is divided by 1000 before being placed into the localized
                    // resend text.
                    binding.timerTv.text = String.format(Locale.getDefault(), getString(R.string.resend_code_formatter), it / 1000)
                }
            }
        }
    }

    override fun initUi() {
        super.initUi()
        binding.btnFurther.buttonText.setText(R.string.further)
        // Stays hidden until handleUiState receives TtlExpired or TtlNotExpired.
        binding.agreeContainer.visibility = View.GONE

        binding.btnFurther.button.setOnClickListener { continueBtnAction(it) }

        // The watcher holds the input and its delegate only weakly; phoneTextWatcher is a fragment
        // field, so the fragment keeps the delegate alive.
        phoneNumberTextWatcher = UIPhoneNumberTextWatcher(WeakReference(binding.phoneInput), ApplicationProvider.appDic.localization.currentRegionCode)
        phoneNumberTextWatcher.nextDelegate = WeakReference(phoneTextWatcher)
        binding.phoneInput.addTextChangedListener(phoneNumberTextWatcher)

        viewModel.uiEvent.observe(viewLifecycleOwner, EventObserver {
            handleUiEvent(it)
        })

        // Build the labels first, then set the button's initial enabled state from the checkboxes.
        updateCheckBoxes()
        checkBoxUpdated()
    }

    override fun onPause() {
        binding.phoneInput.clearFocus()
        super.onPause()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    /**
     * Runs from initUi and again on StaticPagesLoaded; each run replaces the click listeners and
     * rebuilds both labels, using plain text while a page is still null.
     */
    private fun updateCheckBoxes() {
        binding.checkBox1.setOnClickListener {
            checkBoxUpdated()
        }
        val text1 = resources.getString(R.string.auth_checkbox1_text_1)
        val text2 = resources.getString(R.string.auth_checkbox1_text_2)
        viewModel.pravilaPage.also {
            if (it == null) {
                binding.checkBoxLabel1.text = "$text1 $text2"
            } else {
                val spannableString = SpannableString("$text1 $text2")
                // The tappable range starts at text1.length and so includes the joining space,
                // while the colour starts one character later; with 5 and 7 character parts, taps
                // cover 5 to 13 and colour 6 to 13.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        // The page is read again at tap time instead of using the value checked
                        // when the label was built.
                        viewModel.pravilaPage?.apply { showStaticPageDialog(this) }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // The underline is removed, so only the colour span marks the link.
                        ds.isUnderlineText = false
                    }
                }, text1.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                context?.apply {
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorYellow254)),
                        text1.length + 1,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.checkBoxLabel1.setText(spannableString, TextView.BufferType.SPANNABLE)
                // Without a LinkMovementMethod the ClickableSpan never receives taps.
                binding.checkBoxLabel1.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        binding.checkBox2.setOnClickListener {
            checkBoxUpdated()
        }
        val text21 = resources.getString(R.string.auth_checkbox2_text_1)
        val text22 = resources.getString(R.string.auth_checkbox2_text_2)
        viewModel.politicaPage.also {
            if (it == null) {
                binding.checkBoxLabel2.text = "$text21 $text22"
            } else {
                val spannableString = SpannableString("$text21 $text22")
                // Unlike the first label, the tappable range here starts after the space, the same
                // as the colour.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        viewModel.politicaPage?.apply { showStaticPageDialog(this) }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }, text21.length + 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                context?.apply {
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorYellow254)),
                        text21.length + 1,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.checkBoxLabel2.setText(spannableString, TextView.BufferType.SPANNABLE)
                binding.checkBoxLabel2.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        binding.checkBox3.setOnClickListener {
            checkBoxUpdated()
        }
    }

    private fun checkBoxUpdated() {
        // A checkbox missing from the binding counts as checked, so it never blocks the button.
        binding.btnFurther.button.isEnabled =
            (binding.checkBox1?.isChecked ?: true) &&
            (binding.checkBox2?.isChecked ?: true) &&
            (binding.checkBox3?.isChecked ?: true)
    }

    private fun showStaticPageDialog(page: StaticPage) {
        val title = page.title
        val text = page.description
        // A single positive action closes the dialog, and this fragment receives the result.
        val closeAction = DialogAction(context?.getString(R.string.confirm), DialogAction.ButtonRole.POSITIVE)
        StaticPageDetailsDialog.showDialogForResult(resultListener = this, title = title, text = text, actions = listOf(closeAction))
    }

    private fun continueBtnAction(view: View) {
        val motionLayout = binding.btnFurther.motionLayout
        // Any progress above zero means a send is already animating or done, so repeat taps are
        // ignored until TtlExpired or UserAuthError sets progress back to 0.
        if (motionLayout.progress > 0.0f) {
            return
        }
        motionLayout.transitionToEnd()
        viewModel.sendSMS()
    }

    fun handleUiState(state: AuthViewModel.UiState) {
        // NoPhone hides everything, TtlExpired brings back a reset continue button, and
        // TtlNotExpired shows the timer instead.
        if (state == AuthViewModel.UiState.NoPhone) {
            binding.btnFurther.button.visibility = View.GONE
            binding.timerTv.visibility = View.GONE
            binding.agreeContainer.visibility = View.GONE
        } else if (state == AuthViewModel.UiState.TtlExpired) {
            binding.timerTv.visibility = View.GONE
            binding.btnFurther.button.visibility = View.VISIBLE
            activity?.hideSoftInput()
            binding.btnFurther.motionLayout.progress = 0.0f
            binding.phoneInput.clearFocus()
            binding.agreeContainer.visibility = View.VISIBLE
        } else if (state is AuthViewModel.UiState.TtlNotExpired) {
            binding.btnFurther.button.visibility = View.GONE
            binding.timerTv.visibility = View.VISIBLE
            // Setting the text fires the phone watcher again, so the restored number is passed
            // back to storePhone.
            binding.phoneInput.setText(state.number)
            binding.agreeContainer.visibility = View.VISIBLE
        }
    }

    fun handleUiEvent(event: AuthViewModel.UiEvent) {
        if (event is AuthViewModel.UiEvent.UserAuthError) {
            val motionLayout = binding.btnFurther.motionLayout
            // Snapping to the end first lets the rollback play even if the forward transition had
            // not finished, and it ends at 0 so continueBtnAction accepts taps again.
            motionLayout.progress = 1.0f
            motionLayout.transitionToStart()
        } else if (event == AuthViewModel.UiEvent.PhoneInvalid) {
            Toast.makeText(context, R.string.enter_phone, Toast.LENGTH_SHORT).show()
        } else if (event == AuthViewModel.UiEvent.SmsDidSent) {
            // Moves to the code-entry screen once the view model reports the SMS as sent.
            router.push(Screens.Auth2)
        } else if (event == AuthViewModel.UiEvent.StaticPagesLoaded) {
            updateCheckBoxes()
        }
    }
}
