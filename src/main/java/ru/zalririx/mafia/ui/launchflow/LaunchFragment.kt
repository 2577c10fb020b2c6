/*
 * Runs the launch screen. It maps the view model's state flow onto MotionLayout transitions and a
 * loading indicator. It turns one-shot view-model events into dialogs, a location permission
 * request or a shared-model sync. The location path is: a RequestLocation event leads to
 * requestPermission, then onPermissionResult, which starts a LocationResolver whose callbacks
 * report the nearest-city request or a failure back to the view model. A finished sync arrives
 * through NotificationCenter, registered only between onStart and onStop, and triggers
 * refreshData; a Loaded state sets AppActivity.currentCity and replaces the root screen with the
 * main flow after a delay.
 */
package ru.zalririx.mafia.ui.launchflow

import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentLaunchBinding
import ru.zalririx.mafia.location.LocationResolver
import ru.zalririx.mafia.location.LocationResolverInterface
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.permissions.PermissionLauncher
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.AppViewModel
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.countrycityflow.CityListContract
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.EventObserver
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.ViewBindingDelegate

class LaunchFragment
    : BaseAppFragment(R.layout.fragment_launch), PermissionLauncher.PermissionResultDelegate,
        LocationResolverInterface.LocationResolverDelegate, NotificationCenter.NotificationCenterDelegate {

    // Built on the first granted permission result and reused on later grants. It stays null if no
    // permission was ever granted, so stopLocationService's safe call then does nothing.
    private var locationResolver: LocationResolver? = null

    private val sharedViewModel: AppViewModel by activityViewModels()

    private val viewModel: LaunchViewModel by viewModels {
        LaunchViewModel.FACTORY.create()
    }
    private val binding by ViewBindingDelegate(this, FragmentLaunchBinding::class)

    // Lazy because requireActivity throws before the fragment is attached; it is first touched in
    // initUi, when the fragment is attached.
    private val permissionLauncher: PermissionLauncher by lazy {
        PermissionLauncher(
            requireActivity(),
            requireActivity().activityResultRegistry,
            this
        )
    }

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // repeatOnLifecycle stops collecting below STARTED and restarts on return. collectLatest
        // cancels handling of an older state once a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state ->
                    when (state) {
                        LaunchViewModel.UiState.Loading -> { showWaitingHUD() }
                        is LaunchViewModel.UiState.NearestCityFound -> {
                            binding.motionLayout.transitionToState(R.id.end)
                            binding.nearestCityBtn.text = state.city.cityName
                            hideWaitingHUD()
                        }
                        is LaunchViewModel.UiState.Loaded -> {
                            // The main flow itself opens only after the delay inside
                            // openMainActivity, so these transitions run first.
                            binding.motionLayout.transitionToState(R.id.start)
                            finish()
                            openMainActivity(state.city)
                        }
                    }
                }
            }
        }

        // Called from onCreate, so it runs once per fragment instance, not on each view
        // recreation; its states are handled once the collector above reaches STARTED.
        viewModel.launch()
    }

    //region UI

    override fun initUi() {
        // Registering the observer here is also the first access of the lazy permissionLauncher.
        viewLifecycleOwner.lifecycle.addObserver(permissionLauncher)
        binding.showCityListBtn.setOnClickListener(this::startCityListFlow)
        binding.nearestCityBtn.setOnClickListener(this::selectNearestCity)

        viewModel.uiEvent.observe(viewLifecycleOwner, EventObserver (::handleUiEvent))

        viewModel.subscribeOnCitiesUpdates()
    }

    override fun onStart() {
        super.onStart()

        // Paired with the removal in onStop, so didReceiveNotification can only fire while the
        // fragment is started.
        NotificationCenter.addObserver(this, NotificationCenter.dataModelDidUpdate)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
        NotificationCenter.removeObserver(this, NotificationCenter.dataModelDidUpdate)
    }

    internal fun handleUiEvent(event: LaunchViewModel.UiEvent) {
        when(event) {
            LaunchViewModel.UiEvent.DataFetchError -> {
                handleError()
            }
            LaunchViewModel.UiEvent.NoInternet -> { showInternetNotAvailableMessage() }
            LaunchViewModel.UiEvent.RequestLocation -> { requestPermission() }
            LaunchViewModel.UiEvent.SyncNeeded -> {
                sharedViewModel.syncModel()
            }
        }
    }

    private fun selectNearestCity(v: View) {
        viewModel.selectNearestCity()
    }

    private fun startCityListFlow(v: View) {
        router.push(Screens.CityList)
        // A fresh result listener is set on each click. A null result or one without a city jumps
        // the MotionLayout's current transition to full progress without animating.
        CityListContract.setupResultListener(parentFragmentManager, this@LaunchFragment) {
            it?.city?.let { city ->
                viewModel.selectCity(city)
            } ?: run {
                binding.motionLayout.setProgress(1f)
            }
        }
    }

    //endregion

    //region Internal

    internal fun openMainActivity(city: City){
        // Both buttons stop taking clicks so that no second selection can start during the 500 ms
        // wait below.
        binding.nearestCityBtn.isClickable = false
        binding.showCityListBtn.isClickable = false
        Dispatching.mainAsyncAfter(500) {
            AppActivity.currentCity = city
            router.newRootScreen(Screens.MainFlow)
        }
    }

    internal fun showWaitingHUD() {
        Dispatching.mainAsync {
            val view = binding.loaderProgress
            val layout = view.parent as MotionLayout
            // Visibility is written into every constraint set of the MotionLayout, not just the
            // current one. Otherwise a later transition would apply a set that still holds the old
            // visibility.
            for (id in layout.constraintSetIds) {
                val constraintSet: ConstraintSet? = layout.getConstraintSet(id)
                if (constraintSet != null) {
                    constraintSet.setVisibility(view.id, View.VISIBLE)
                    constraintSet.applyTo(layout)
                }
            }
        }
    }

    internal fun hideWaitingHUD() {
        // The work runs only from CREATED through RESUMED. INITIALIZED and DESTROYED skip it and
        // only log the current state.
        if (listOf<Lifecycle.State>(
                Lifecycle.State.CREATED,
                Lifecycle.State.STARTED,
                Lifecycle.State.RESUMED
            ).contains(this.lifecycle.currentState)) {

            Logger.d(">>>>", "hideWaitingHUD")
            Dispatching.mainAsync {
                val view = binding.loaderProgress
                val layout = view.parent as MotionLayout
                for (id in layout.constraintSetIds) {
                    val constraintSet: ConstraintSet? = layout.getConstraintSet(id)
                    if (constraintSet != null) {
                        constraintSet.setVisibility(view.id, View.GONE)
                        constraintSet.applyTo(layout)
                    }
                }
            }
        } else { Logger.d(">>>>", "!!!!!!!!! ${this.lifecycle.currentState}")}
    }

    internal fun finish() {
        binding.motionLayout.transitionToState(R.id.end2)
    }

    //endregion

    //region Error Handling

    private fun showInternetNotAvailableMessage() {
        context?.let {
            MaterialAlertDialogBuilder(it).apply {
                setMessage(R.string.internet_needed)
                setPositiveButton(android.R.string.ok) { di, _ ->
                    viewModel.refreshData()
                    di.dismiss()
                }
                // With cancel disabled, the OK button is the only way out, and it always calls
                // refreshData. The error dialog below keeps default cancelling, so it can be
                // dismissed without a retry.
                setCancelable(false)
                show()
            }
        }
    }

    private fun handleError() {
        context?.let {
            // The loader is hidden before the retry dialog appears, so the dialog is not shown
            // over a spinner.
            hideWaitingHUD()
            MaterialAlertDialogBuilder(it).apply {
                setMessage(R.string.common_warning_get_data_error)
                setPositiveButton(R.string.common_label_repeat) { di, _ ->
                    viewModel.refreshData()
                    di.dismiss()
                }
                show()
            }

        }
    }

    //endregion

    //endregion

    //region Location Resolver

    private fun stopLocationService() {
        Logger.d(message = "stopLocationService")
        locationResolver?.stopResolver()
        hideWaitingHUD()
    }

    override fun onNewLocationReceived(location: Location) {
        // Stopping the resolver also hides the HUD, so it is shown again straight away to cover
        // the nearest-city request.
        stopLocationService()
        showWaitingHUD()
        Logger.d(message = "Get closest city launched lat:${location.latitude}, lon:${location.longitude}")
        viewModel.requestNearestCity(location)
    }

    override fun onLocationUnavailable() {
        stopLocationService()
        viewModel.onLocationSearchFail()
    }

    private fun onLocationRejected() {
        stopLocationService()
        viewModel.onLocationSearchFail()
    }

    private fun requestPermission() {
        Logger.d(message = "Requesting Permission")
        permissionLauncher.requestPermission(
            arrayOf(
                PermissionLauncher.Permission.ACCESS_COARSE_LOCATION.permissionName,
                PermissionLauncher.Permission.ACCESS_FINE_LOCATION.permissionName
            )
        )
    }

    override fun onPermissionResult(results: Map<String, PermissionLauncher.PermissionResult>) {
        Logger.d(message = "Permission: ${results.keys.joinToString(",")}, result: ${results.values.joinToString(",")}")
        // Any single grant counts. For example, {COARSE: GRANTED, FINE: DENIED} leaves one entry,
        // so the resolver starts. An empty results map takes the else branch.
        val allowed: Map<String, PermissionLauncher.PermissionResult> = results.filter { p -> p.value == PermissionLauncher.PermissionResult.GRANTED }
        if (allowed.isNotEmpty()) {
            // The resolver is bound to the view lifecycle. It gets the fragment only through a
            // WeakReference, so it holds no strong reference to it.
            if (this.locationResolver == null) { locationResolver = LocationResolver(viewLifecycleOwner.lifecycle).also { it.delegate = WeakReference(this) } }
            locationResolver?.startResolver()
        } else {
            hideWaitingHUD()
            onLocationRejected()
        }
    }

    //endregion

    override fun didReceiveNotification(notificationId: Int, userInfo: Any?) {
        // Notifications with any other id are ignored.
        if (notificationId == NotificationCenter.dataModelDidUpdate) {
            Logger.d(message = "onSync finished")
            viewModel.refreshData()
        }
    }


}
