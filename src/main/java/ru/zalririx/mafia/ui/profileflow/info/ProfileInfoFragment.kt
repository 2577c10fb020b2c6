/*
 * Shows and edits the user's profile. Name and email edits are checked and saved through the view
 * model after a debounce. The SMS and email switches and the birthday button go to the view model
 * directly, and the phone field is disabled. Each user the view model emits refills every control,
 * with the text watchers detached meanwhile so filled-in text is not saved back. Watchers are
 * attached in onStart and removed in onStop. Logout and confirmed deletion both leave by selecting
 * the catalog tab on the enclosing tab router.
 */
package ru.zalririx.mafia.ui.profileflow.info

import android.text.Editable
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentProfileInfoBinding
import ru.zalririx.mafia.extensions.setText
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.ui.core.textwatchers.DebouncableUiTextWatcher
import ru.zalririx.mafia.ui.core.textwatchers.UITextWatcher
import ru.zalririx.mafia.ui.core.textwatchers.UniversalTextWatcher
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.EventObserver
import ru.zalririx.mafia.util.InputChecker
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.ViewBindingDelegate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment as Dialog
import com.torvebex.navigation.router.RouterHolder
import com.torvebex.navigation.router.TabRouter

class ProfileInfoFragment : BaseAppFragment(R.layout.fragment_profile_info, R.string.profile),
    InputChecker {

    companion object {
        /**
         * Request key given to the confirmation dialog and matched in onFragmentResultListener to
         * decide on deletion.
         */
        private const val DELETE_ACCOUNT_REQUEST_KEY = "DELETE_ACCOUNT_REQUEST_KEY"
        private const val DIALOG_ONE_INSTANCE = "DIALOG_ONE_INSTANCE"
    }

    private val viewModel by viewModels<ProfileInfoViewModel> { ProfileInfoViewModel.FACTORY.create() }
    private val binding by ViewBindingDelegate(this, FragmentProfileInfoBinding::class)

    /**
     * Created in initUi, so it is null before that, and every safe call on it does nothing until
     * then.
     */
    private var universalTextWatcher: UniversalTextWatcher? = null

    /**
     * debounceViews picks the check to run by the edited view's id; any other id returns null, so
     * no check is scheduled for it.
     */
    private val uiTextWatcher: UITextWatcher = object : DebouncableUiTextWatcher(1000L) {
        override fun debounceViews(viewId: Int?, s: Editable?): Runnable? =
            when (viewId) {
                R.id.emailInput -> Runnable { checkEmail(s) }
                R.id.nameInput -> Runnable { checkName(s) }
                else -> null
            }

        private fun checkName(s: Editable?) {
            Logger.d("checkName called", "s: $s")
            val text = s?.toString() ?: ""
            // An empty name is never saved; a toast asks for one instead, and the stored name
            // keeps its previous value.
            if (text.isNotEmpty()) {
                // userUpdate hands over a nullable user; apply changes it only when it is
                // non-null.
                viewModel.userUpdate { it?.apply { name = text } }
            } else {
                Toast.makeText(context, R.string.cabinet_client_name_message, Toast.LENGTH_SHORT).show()
            }
        }

        private fun checkEmail(s: Editable?) {
            Logger.d("checkEmail called", "s: $s")
            val text = s?.toString() ?: ""
            // An empty string passes this test and is saved, clearing the email. For example, ""
            // saves and shows "saved", while "abc" fails the pattern and shows the error toast
            // without saving.
            if (!Patterns.EMAIL_ADDRESS.matcher(text).matches() && text.isNotEmpty()) {
                Toast.makeText(context, R.string.enter_valid_email, Toast.LENGTH_SHORT).show()
            } else {
                viewModel.userUpdate { it?.apply { email = text } }
                Toast.makeText(context, R.string.saved, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initUi() {
        super.initUi()

        universalTextWatcher = UniversalTextWatcher(uiTextWatcher)

        // Assigning a new array replaces any filters the field already had with nameFilter alone.
        binding.nameInput.filters = arrayOf(nameFilter)
        binding.nameInput.inputType =
            InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

        AppUtils.disableEditText(binding.phoneInput)

        // Each toggle writes its flag through the view model. Turning it on also reports
        // PushSubscribed, and the email switch below reports the same event.
        binding.smsSwitch.setOnCheckedChangeListener { _, checked ->
            viewModel.userUpdate {
                it?.apply { smsSubscription = checked }
            }
            if (checked) StatisticService.safeReport(StatisticService.PushSubscribed)
        }
        binding.emailSwitch.setOnCheckedChangeListener { _, checked ->
            viewModel.userUpdate {
                it?.apply { emailSubscription = checked }
            }
            if (checked) StatisticService.safeReport(StatisticService.PushSubscribed)
        }


        binding.btnDay.setOnClickListener(::showBirthDatePicker)
        binding.exitBtn.setOnClickListener(::logout)
        binding.deleteAccountBtn.setOnClickListener(::deleteAccount)

        // Starts the user updates whose values the observer below turns into form contents.
        viewModel.subscribeOnUserUpdates()
        viewModel.user.observe(viewLifecycleOwner) {
            processUserProfile(it)
        }
        viewModel.uiEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                ProfileInfoViewModel.UiEvent.Deleted -> permanentlyClose()
                // Network errors cause no reaction on this screen.
                ProfileInfoViewModel.UiEvent.NetworkError -> Unit
            }
        })

        binding.infoBtn.setOnClickListener {
            router.push(Screens.LegalList)
        }
    }

    override fun onStart() {
        super.onStart()

        // Watchers are added on each start and removed on each stop, so edits are only checked
        // while the fragment is started.
        universalTextWatcher?.addWatcher(binding.nameInput)
        universalTextWatcher?.addWatcher(binding.emailInput)
    }

    override fun onStop() {
        universalTextWatcher?.removeWatchers(binding.nameInput)
        universalTextWatcher?.removeWatchers(binding.emailInput)
        viewModel.onStop()
        super.onStop()
    }

    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {
        when (requestKey) {
            DELETE_ACCOUNT_REQUEST_KEY -> {
                // Only an Ok result deletes the account; a cancel or any other result leaves it
                // untouched.
                if (result is FragmentResult.Ok) {
                    viewModel.deleteAccount()
                }
            }
        }
    }

    private fun showBirthDatePicker(v: View) {
        // A detached fragment has no context, and then no picker is shown.
        context?.let { viewModel.showDatePicker(it) }
    }

    private fun logout(v: View?) {
        // The screen leaves right after this call; no outcome of the logout is waited for here.
        viewModel.logout()
        permanentlyClose()
    }

    private fun deleteAccount(v: View) {
        // Without a context these strings are null, and the nulls are passed on to the dialog as
        // they are.
        val title = context?.getString(R.string.dialog_attention)
        val message = context?.getString(R.string.profile_flow_info_delete_confirmation)
        val actions = arrayOf(
            Dialog.DialogAction(context?.getString(R.string.dialog_cancel), Dialog.DialogAction.ButtonRole.NEGATIVE),
            Dialog.DialogAction(context?.getString(R.string.dialog_confirm), Dialog.DialogAction.ButtonRole.POSITIVE)
        )
        GeneralDialogFragment.showDialogForResult(
            tag = DIALOG_ONE_INSTANCE,
            requestKey = DELETE_ACCOUNT_REQUEST_KEY,
            resultListener = this,
            title = title,
            message = message,
            actions = actions.asList()
        )
    }

    /**
     * Looks two fragment levels up. If that fragment is not a RouterHolder, or its router is not a
     * TabRouter, nothing happens.
     */
    private fun permanentlyClose() {
        (parentFragment?.parentFragment as? RouterHolder)
            ?.router
            ?.let { it as? TabRouter }
            ?.selectTab(Screens.CatalogFlow())
    }

    private fun formatDay(calendar: Calendar): String {
        // Two-digit year in the device locale; for example, 5 March 2001 becomes "05.03.01".
        return SimpleDateFormat("dd.MM.yy", Locale.getDefault())
            .format(calendar.time)
    }

    private fun processUserProfile(user: User?) {
        // Watchers come off before the fields are filled and go back on after, so setting text
        // here does not start a check and save.
        universalTextWatcher?.removeWatchers(binding.nameInput)
        universalTextWatcher?.removeWatchers(binding.emailInput)
        binding.nameInputTil.setText(binding.nameInput, user?.name)
        binding.phoneInputTil.setText(binding.phoneInput, user?.phone)
        binding.emailInputTil.setText(binding.emailInput, user?.email)
        universalTextWatcher?.addWatcher(binding.nameInput)
        universalTextWatcher?.addWatcher(binding.emailInput)

        // When no birthday can be parsed, today's date is shown.
        binding.btnDay.setText(
            (user?.parseBirthday() ?: Calendar.getInstance())
                .let(::formatDay)
        )

        // A null user or flag never equals a Boolean, so the switch is set to false. Assigning a
        // changed state also fires the listener above. jumpDrawablesToCurrentState skips the
        // toggle animation.
        if (binding.smsSwitch.isChecked != user?.smsSubscription) {
            binding.smsSwitch.isChecked = user?.smsSubscription ?: false
            binding.smsSwitch.jumpDrawablesToCurrentState()
        }
        if (binding.emailSwitch.isChecked != user?.emailSubscription) {
            binding.emailSwitch.isChecked = user?.emailSubscription ?: false
            binding.emailSwitch.jumpDrawablesToCurrentState()
        }

    }
}
