/*
 * Drives the SMS-code step of the sign-in flow, using an AuthViewModel shared with the parent
 * fragment. Text typed into the code field goes through a text watcher to the view model, and
 * results come back two ways: a state flow that controls the resend link, and one-shot events that
 * toggle the submit button, show errors or open the next screen. A countdown flow labels the
 * resend link while the fragment is started. The view model's onStart and onStop calls follow this
 * fragment's started period.
 */
package ru.zalririx.mafia.ui.authflow

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentAuthorize2Binding
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkHandler
import ru.zalririx.mafia.ui.authflow.AuthViewModel.UiEvent
import ru.zalririx.mafia.ui.authflow.AuthViewModel.UiEvent.InvalidCode
import ru.zalririx.mafia.ui.authflow.AuthViewModel.UiEvent.SmsCodeEntered
import ru.zalririx.mafia.ui.authflow.AuthViewModel.UiEvent.SmsCodeNotEntered
import ru.zalririx.mafia.ui.authflow.AuthViewModel.UiEvent.SmsDidSent
import ru.zalririx.mafia.ui.authflow.AuthViewModel.UiEvent.UserAuthError
import ru.zalririx.mafia.ui.authflow.AuthViewModel.UiEvent.UserAuthSuccess
import ru.zalririx.mafia.ui.authflow.AuthViewModel.UiState
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.textwatchers.UITextWatcher
import ru.zalririx.mafia.ui.core.textwatchers.UniversalTextWatcher
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.EventObserver
import ru.zalririx.mafia.util.ViewBindingDelegate
import java.util.Locale

class Authorize2Fragment : BaseAppFragment(R.layout.fragment_authorize2) {

    private val binding by ViewBindingDelegate(this, FragmentAuthorize2Binding::class)
    /**
     * Scoping to the parent fragment lets the earlier auth steps and this one share one view model
     * and its phone number and timer state.
     */
    private val viewModel: AuthViewModel by viewModels(ownerProducer = { requireParentFragment() }) {
        AuthViewModel.FACTORY.create()
    }

    /**
     * Only changes to the confirmation code field reach the view model; other view ids are
     * ignored.
     */
    private val uiTextWatcher = object : UITextWatcher() {
        override fun afterTextChanged(viewId: Int?, s: Editable?) {
            when (viewId) {
                R.id.confirmationCodeInput -> {
                    viewModel.checkCodeLength(s?.toString())
                }
            }
        }
    }

    private var universalTextWatcher: UniversalTextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both collectors restart each time the fragment is started and are cancelled on stop, so
        // no UI updates happen while it is in the background.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { uiState ->
                    handleUiState(uiState)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Called once every time STARTED is entered, and matched by viewModel.onStop() in
                // onStop.
                viewModel.onStart()
                viewModel.timerFlow.collectLatest {
                    val message = String.format(
                        Locale.getDefault(),
                        getString(R.string.resend_code_formatter),
                        it / 1000
                    )
                    binding.resendCode.text = message
                }
            }
        }
    }

    override fun initUi() {
        // The watcher is created here but attached only in onStart and detached in onStop.
        universalTextWatcher = UniversalTextWatcher(uiTextWatcher)

        binding.btnFurther.buttonText.setText(R.string.further)
        binding.resendCode.setOnClickListener(::resendCodeClicked)
        binding.btnFurther.button.setOnClickListener(::checkSmsCode)

        viewModel.uiEvent.observe(viewLifecycleOwner, EventObserver(::handleUiEvent))

        // Runs the length check on any text already in the field, so the submit button's
        // visibility is right before the user types.
        val sms = binding.confirmationCodeInput.text?.toString()
        viewModel.checkCodeLength(sms)
    }

    override fun onStart() {
        super.onStart()
        universalTextWatcher?.addWatcher(binding.confirmationCodeInput)
    }

    override fun onStop() {
        viewModel.onStop()
        universalTextWatcher?.removeWatchers(binding.confirmationCodeInput)
        super.onStop()
    }

    private fun handleUiState(uiState: UiState) {
        when (uiState) {
            UiState.NoPhone -> {
                // Without a phone number this step cannot work, so the fragment goes back.
                onBackPressed()
            }
            UiState.TtlExpired -> {
                binding.resendCode.text = getString(R.string.send_code_again)
                binding.resendCode.isAllCaps = true
                binding.resendCode.isClickable = true
            }
            is UiState.TtlNotExpired -> {
                binding.resendCode.isAllCaps = false
                binding.resendCode.isClickable = false
            }
            else -> {}
        }
    }

    private fun handleUiEvent(uiEvent: UiEvent) {
        when (uiEvent) {
            is UserAuthSuccess -> {
                val deeplink = if (uiEvent.authType == AuthType.SELF) {
                    Deeplink.Cabinet
                } else {
                    Deeplink.ShoppingCart
                }
                (context as? DeeplinkHandler)?.handleDeeplink(deeplink)
            }
            SmsDidSent -> {
                // Clearing the field after a new SMS also triggers the text watcher, which sends
                // the empty text to checkCodeLength when the watcher is attached.
                binding.confirmationCodeInput.setText(null)
            }
            is InvalidCode -> {
                val message = String.format(getString(R.string.enter_sms_code), uiEvent.maxChars)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                notifyLogInError()
            }
            SmsCodeEntered -> {
                binding.btnFurther.button.visibility = View.VISIBLE
            }
            SmsCodeNotEntered -> {
                binding.btnFurther.button.visibility = View.GONE
            }
            is UserAuthError -> {
                notifyLogInError()
            }
            else -> {}
        }
    }

    private fun notifyLogInError() {
        // Jumping to progress 1 and then animating back to the start brings progress to 0 again,
        // which re-enables checkSmsCode.
        binding.btnFurther.motionLayout.run {
            progress = 1f
            transitionToStart()
        }
    }

    private fun checkSmsCode(it: View) {
        binding.btnFurther.motionLayout.run {
            // While the button animation is past its start, taps are ignored, so the code is not
            // submitted twice.
            if (progress > 0) {
                return
            }

            transitionToEnd()
            // The code is read 500 ms later, after the button starts its animation, and is then
            // passed to the view model.
            Dispatching.mainAsyncAfter(500L) {
                val confirmationCode = binding.confirmationCodeInput.text.toString()
                viewModel.checkCode(confirmationCode)
            }
        }
    }

    private fun resendCodeClicked(it: View) {
        // After the TTL expires the link becomes clickable again; the view model then sends a new
        // SMS.
        viewModel.sendSMS()
    }
}
