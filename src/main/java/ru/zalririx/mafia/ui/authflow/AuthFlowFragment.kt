/*
 * Hosts the authorization flow, which starts at Screens.Auth1, sets up the shared toolbar and asks
 * its view model to refresh the push token when created. The companion builds instances that carry
 * an AuthType argument, and it checks whether a token is stored.
 */
package ru.zalririx.mafia.ui.authflow

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentAuthFlowBinding
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.FlowAppFragment
import ru.zalririx.mafia.util.ViewBindingDelegate

class AuthFlowFragment : FlowAppFragment(R.layout.fragment_auth_flow) {

    private val binding by ViewBindingDelegate(this, FragmentAuthFlowBinding::class)
    private val viewModel: AuthViewModel by viewModels { AuthViewModel.FACTORY.create() }
    override val launchScreen: Screens.Auth1 = Screens.Auth1

    override fun refreshCommonUi() {
        with(binding) {
            toolbar.toolbarTitle.setText(R.string.cabinet)
            // INVISIBLE rather than GONE keeps the button's space, so the title stays in place.
            toolbar.rightToolbarBtn.visibility = View.INVISIBLE
            toolbar.leftToolbarBtn.setOnClickListener { onBackPressed() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on each onCreate, so it repeats whenever the fragment is recreated.
        viewModel.refreshPushTokenIfNeeded()
    }

    companion object {

        fun newInstance(authType: AuthType) = AuthFlowFragment().apply {
            arguments = bundleOf("arg.auth_type" to authType)
        }

        /**
         * The negations cancel out, so the result is true only for a non-empty token. For a null
         * token, isNullOrEmpty gives true, so valid is false and the toast shows. The block then
         * returns true, and the leading ! yields false.
         */
        fun isTokenValid(context: Context) = !ApplicationProvider.appDic.prefManager.token.isNullOrEmpty().also {
            // reports to the user when no token is stored yet
        }.let { !it }.let { valid ->
            if (!valid) Toast.makeText(context, R.string.phone_confirmation_needed, Toast.LENGTH_SHORT).show()
            !valid
        }
    }
}
