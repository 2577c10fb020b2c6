/*
 * Hosts the app's single fragment container and connects navigation, deeplinks, view-model events,
 * network errors and Google Pay results to it. onCreate sets the layout and registers the back
 * callback. On a fresh start it opens the launch screen, then collects UI events while started and
 * passes the launching intent through onNewIntent. onStart and onStop attach and detach the
 * navigator, back-stack listener and view-model subscriptions as a pair. A deeplink that arrives
 * before MainFlowFragment is shown waits in pendingDeeplink and is retried on each back-stack
 * change.
 */
package ru.zalririx.mafia.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.torvebex.navigation.FragmentScreen
import com.torvebex.navigation.navigator.AppNavigator
import com.torvebex.navigation.navigator.Navigator
import com.torvebex.navigation.router.RouterHolder
import com.torvebex.navigation.router.RouterStore
import com.torvebex.navigation.router.RouterStoreOwner
import com.torvebex.navigation.router.routers
import java.util.HashMap
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.deeplinks.Deeplink
import ru.zalririx.mafia.deeplinks.DeeplinkHandler
import ru.zalririx.mafia.network.NetErrorHandler
import ru.zalririx.mafia.network.NetworkErrorHandler
import ru.zalririx.mafia.network.base.ConnectionError
import ru.zalririx.mafia.network.base.NetError
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.catalogflow.list.ProductListFragment
import ru.zalririx.mafia.ui.core.BroadcastsListenerActivity
import ru.zalririx.mafia.ui.launchflow.LaunchFragment
import ru.zalririx.mafia.ui.tabdrawer.MainFlowFragment
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.PopUpNotification

class AppActivity : BroadcastsListenerActivity(),
    RouterHolder,
    RouterStoreOwner,
    DeeplinkHandler,
    CatalogPagerFragment.Listener,
    ProductListFragment.Listener,
    FragmentManager.OnBackStackChangedListener {

    companion object {

        /**
         * Starts this activity in a new task and clears any existing one, so it becomes the only
         * root of the back stack.
         */
        fun intent(context: Context): Intent =
            Intent(context, AppActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setAction(Intent.ACTION_VIEW)

        /**
         * onActivityResult acts only on results that come back with this request code.
         */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 4096
        /**
         * Held in the companion object, so one value is shared by every instance and survives
         * activity recreation within the process.
         */
        var currentCity: City? = null
    }

    /**
     * Set by handleDeeplink and cleared only when MainFlowFragment receives the deeplink.
     */
    private var pendingDeeplink: Deeplink? = null

    private val viewModel by viewModels<AppViewModel>(factoryProducer = { AppViewModel.FACTORY.create() })

    /**
     * Picks the reaction by error type: cart processing errors are ignored here, and net and
     * connection errors go to NetErrorHandler with this activity. It is registered as a lifecycle
     * observer at the end of onCreate.
     */
    private val networkErrorHandler = NetworkErrorHandler { error ->
        when (error) {
            is ShoppingCartProcessError -> Unit
            is NetError -> NetErrorHandler.onFailureProcessor(error, this)
            is ConnectionError -> NetErrorHandler.onFailureProcessor(error, this)
        }
    }

    override val routerStore: RouterStore by lazy {
        // Uses the application context, so the store is not tied to this activity instance.
        RouterStore.instance(ApplicationProvider.appContext)
    }
    override val router by routers()

    private val navigator: Navigator = object : AppNavigator(this, R.id.container) {
        override fun setupFragmentTransaction(
            screen: FragmentScreen, fragmentTransaction: FragmentTransaction,
            currentFragment: Fragment?, nextFragment: Fragment
        ) {
            // checkoutFlow и authFlow выезжают снизу, остальные экраны появляются через fade
            if (screen.screenKey == Screens.CheckoutFlow().screenKey || screen.screenKey == Screens.AuthFlow().screenKey) {
                // The order is enter, exit, pop enter, pop exit, so the covered screen stays still
                // both while the new one slides in and while it slides back out.
                fragmentTransaction.setCustomAnimations(
                    R.anim.slide_down_up,
                    R.anim.stay_strong,
                    R.anim.stay_strong,
                    R.anim.slide_up_down
                )
            } else {
                fragmentTransaction.setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_container)
        subscribeBackButtonCallback()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // On recreation the fragment manager restores the existing screens, and opening Launch
        // again would replace them.
        if (savedInstanceState == null) {
            router.newRootScreen(Screens.Launch)
        }

        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarted at STARTED, so no
            // dialog is built in the background. collectLatest drops the handling of an event if a
            // newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiEvent
                    .collectLatest(::handleUiEvent)
            }
        }
        viewModel.keepItUpToDate()
        // Handles the launching intent like later ones. On a cold start the container is empty or
        // shows LaunchFragment, so a deeplink is only stored as pending.
        onNewIntent(intent)

        lifecycle.addObserver(networkErrorHandler)
    }

    override fun onStart() {
        super.onStart()
        supportFragmentManager.addOnBackStackChangedListener(this)
        viewModel.subscribeOnStart()
        router.setNavigator(navigator)
    }

    override fun onStop() {
        supportFragmentManager.removeOnBackStackChangedListener(this)
        viewModel.unsubscribeOnStop()
        router.removeNavigator()
        super.onStop()
    }

    private fun subscribeBackButtonCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Always enabled, so a back press is consumed even when the current fragment does
                // not implement the navigation callback, and then nothing happens.
                getCurrentFragment()?.onBackPressed()
            }
        })
    }

    private fun handleUiEvent(event: AppViewModel.UiEvent) {
        when(event){
            is AppViewModel.UiEvent.Error -> handleError()
        }
    }

    private fun handleError() {
        // The repeat button asks the view model to sync again and closes the dialog; no other
        // button is offered.
        Dispatching.mainAsync {
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.common_warning_get_data_error)
                .setPositiveButton(R.string.common_label_repeat) { di, _ ->
                    viewModel.syncModel()
                    di.dismiss()
                }
                .show()
        }
    }

    /**
     * Returns null both when the container is empty and when its fragment lacks the callback
     * interface; handleDeeplink treats both cases alike.
     */
    private fun getCurrentFragment(): com.torvebex.navigation.OnBackPressedCallback? {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        return (fragment as? com.torvebex.navigation.OnBackPressedCallback)
    }

    override fun handleDeeplink(dl: Deeplink) {
        val currentFragment = getCurrentFragment()
        // Stored before branching, so both the Launch branch and the popTo branch keep it for the
        // retry in onBackStackChanged.
        pendingDeeplink = dl
        // Example: with MainFlowFragment on top the deeplink is delivered at once. With Launch or
        // nothing it waits. On any other screen the router pops back to MainFlow, and the
        // resulting back-stack change calls this method again.
        if (currentFragment is MainFlowFragment) {
            pendingDeeplink = null
            currentFragment.handleDeeplink(dl)
        } else if (currentFragment is LaunchFragment || currentFragment == null) {
            return
        } else {
            router.popTo(Screens.MainFlow)
        }
    }

    private fun onOpenedFromPush(intent: Intent?, dl: Deeplink) {
        if (intent == null) return
        // -1 means no push id, whether the extras are missing or the key is absent; only intents
        // that carry the id are reported.
        val idFromPush = intent.extras?.getInt("push_intent_id_key", -1) ?: -1
        if (idFromPush != -1) {
            // Skips intents relaunched from recents. Removing the extra after reporting keeps the
            // same intent object from being counted twice.
            if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == 0) {
                StatisticService.safeReport(
                    StatisticService.OpenedFromPushNotifications(hashMapOf(Pair("deeplink", dl.toString())))
                )
                intent.removeExtra("push_intent_id_key")
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent pointing at the newest intent, whose data is cleared below.
        setIntent(intent)
        intent.data?.let { data ->
            Logger.d("deeplink", "${data.scheme} - ${data.host} - ${data.path}")
            // When parse gives null, the URI is only logged.
            Deeplink.parse(data)?.let { deeplink ->
                handleDeeplink(deeplink)
                onOpenedFromPush(intent, deeplink)
            }

        }
        // After recreation onCreate passes getIntent through here again. Because its data is now
        // null, the same deeplink is not handled twice.
        intent.data = null
    }

    override fun onBackStackChanged() {
        // The pending deeplink is retried after every back-stack change until MainFlowFragment
        // receives it.
        if (pendingDeeplink != null) {
            pendingDeeplink?.let {
                handleDeeplink(it)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and result codes fall through with no effect.
        when (requestCode) {
            LOAD_PAYMENT_DATA_REQUEST_CODE -> {
                when (resultCode) {
                    RESULT_OK ->
                        data?.let { intent ->
                            PaymentData.getFromIntent(intent)?.let(::handleGooglePayPaymentSuccess)
                        }
                    AutoResolveHelper.RESULT_ERROR ->
                        AutoResolveHelper.getStatusFromIntent(data)?.let {
                            handleGooglePayPaymentError(it)
                        }

                    RESULT_CANCELED -> {
                        // The user cancelled the payment attempt
                    }
                }
            }
        }
    }

    private fun handleGooglePayPaymentSuccess(paymentData: PaymentData?) {
        paymentData?.let {
            // A null JSON string ends handling silently. Missing keys below make the org.json
            // getters throw, and that is not caught here.
            val paymentDataJson = it.toJson() ?: return
            Logger.d(message = "got Google Pay confirmation. paymentDataJson received")
            val paymentToken = JSONObject(paymentDataJson)
                .getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData")
                .getString("token")
            Logger.d(message = "got Google Pay confirmation. paymentToken received")
            // Base64.DEFAULT inserts line breaks into longer output and ends with a newline, so
            // the posted token contains them.
            val paymentTokenEnc = Base64.encodeToString(paymentToken.toByteArray(), Base64.DEFAULT)
                ?: return
            Logger.d(message = "got Google Pay confirmation. paymentToken encoded")
            // Observers of googlePaySuccess receive the encoded token under the key "token".
            NotificationCenter.post(
                NotificationCenter.googlePaySuccess,
                bundleOf("token" to paymentTokenEnc)
            )
        }
    }

    private fun handleGooglePayPaymentError(status: Status) {
        Logger.d(message = "Payment by Google Pay finished with error $status")
        // Only logs and shows a toast; nothing is posted to NotificationCenter for the failure.
        Toast.makeText(this, R.string.payment_failed, Toast.LENGTH_SHORT).show()
    }

    fun processCitySelected(selectedCity: City) {

        // The view model is told about the change first, then a short pop-up formats the city name
        // into city_selected_text. currentCity is not changed here.
        viewModel.cityUpdated()
        PopUpNotification.show(String.format(this.getString(R.string.city_selected_text), selectedCity.cityName), this, PopUpNotification.Duration.SHORT);
    }

    /**
     * Both listener methods return the view model's data unchanged, including a null full menu.
     */
    override fun provideMenuCategories(): List<MenuCategory> = viewModel.provideMenuCategories()

    override fun provideFullMenu(): HashMap<Long, List<Product>>? = viewModel.provideFullMenu()

}
