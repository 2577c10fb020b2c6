/*
 * Shows a map where the user picks a delivery address from the screen centre or a typed search, or
 * sees stores for take-away. The map view model is shared with the parent fragment: its UI states
 * switch which controls are visible, and its polygon events are drawn by the map helper. In initUi
 * the map fragment, the helper and the Google adapter are set up in that order, because the
 * adapter takes the helper as its delegate. Camera moves and searches geocode through the network
 * layer and store the result in currentAddress, which the choose button hands to the parent flow.
 */
package ru.zalririx.mafia.ui.mapsflow

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.torvebex.navigation.router.FlowRouter
import com.torvebex.navigation.router.Router

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentMapBinding
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.extensions.hideSoftInput
import ru.zalririx.mafia.maps.MapHelper
import ru.zalririx.mafia.maps.MapHelperImpl
import ru.zalririx.mafia.maps.MapListener
import ru.zalririx.mafia.maps.Place
import ru.zalririx.mafia.maps.adapter.LocationFactory
import ru.zalririx.mafia.maps.adapter.MapAdapter
import ru.zalririx.mafia.maps.adapter.MapAdapterDelegate
import ru.zalririx.mafia.maps.adapter.google.GoogleMapAdapterDelegate
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.AddressSuggestion
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.permissions.PermissionLauncher
import ru.zalririx.mafia.permissions.PermissionLauncher.Permission
import ru.zalririx.mafia.permissions.PermissionLauncher.PermissionResult
import ru.zalririx.mafia.permissions.PermissionLauncher.PermissionResultDelegate
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.ViewBindingDelegate

class MapFragment : BaseAppFragment(R.layout.fragment_map), PermissionResultDelegate {

    /**
     * Set in initUi, and receives the getMapAsync callback.
     */
    private var mapAdapter: MapAdapter? = null
    private var city: City? = null
    /**
     * Created in initUi and cleared in onDestroyView, so every later call through it is null-safe
     * and does nothing once the view is gone.
     */
    var mapHelper: MapHelper? = null
    /**
     * Lazy because requireActivity throws until the fragment is attached. It is first touched in
     * initUi, which registers it as a view-lifecycle observer.
     */
    private val permissionLauncher by lazy {
        PermissionLauncher(
            requireActivity(),
            requireActivity().activityResultRegistry,
            this
        )
    }

    /**
     * Scoped to the parent fragment, so sibling fragments in the same flow see the same state and
     * polygon events.
     */
    val viewModel: MapsViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { MapsViewModel.FACTORY.create() }
    )

    private val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }
    private var places: List<Place> = emptyList()
    /**
     * A getter, so the network layer is read from the DI container again on each call.
     */
    private val netLayer get() = dic.networkLayer.netInvoker
    private val binding by ViewBindingDelegate(this, FragmentMapBinding::class)
    /**
     * The two visibility flags are set by switchMapState and applied to the views by
     * refreshMapState.
     */
    private var buttonChooseLocationShown: Boolean = false
    private var placesAreVisible = false
    /**
     * Last geocoded address from a camera move or a search, including null results. The choose
     * button submits whatever is stored here.
     */
    var currentAddress: AddressSuggestion? = null

    init {
        // Read once when the fragment is constructed. A later change of the current city does not
        // reach this instance.
        city = AppActivity.currentCity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection runs only while at least STARTED, which comes after the view exists, so
            // the handlers can use binding. It is cancelled on stop and restarted on start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest drops an unfinished handler when a newer state arrives, so
                    // only the latest state is applied.
                    viewModel.uiState.collectLatest { switchMapState(it) }
                }
                launch {
                    viewModel.uiEvent.collectLatest {
                        when (it) {
                            is MapsViewModel.UiEvent.MapPolygonsLoaded -> {
                                // Drawing polygons depends on the helper. Events that arrive
                                // before initUi or after onDestroyView are dropped.
                                mapHelper?.showPolygons(true, it.polygons)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initUi() {
        viewLifecycleOwner.lifecycle.addObserver(permissionLauncher)
        instantiateTextViewBackground(binding.currentAddress)
        instantiateTextViewBackground(binding.coordinatesDebugText)
        binding.coordinatesDebugText.isVisible = Configuration.isDebug
        binding.buttonStoresList.setOnClickListener { }
        binding.buttonStoresList.setOnLongClickListener { showHintAboveView(it) }
        binding.buttonMyLocation.setOnClickListener { mapHelper?.goToMyLocation() }
        binding.buttonMyLocation.setOnLongClickListener { showHintAboveView(it) }
        binding.buttonChooseLocation.setOnClickListener { onAddressSelected(currentAddress) }
        initSearch()

        val mapFragment = SupportMapFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.some_definitely_unique_map_id, mapFragment)
            .commit()
        // Must run before the adapter is built on the next lines, because the adapter receives
        // mapHelper as its delegate.
        initMapHelper()

        //map initialization
        mapAdapter = GoogleMapAdapterDelegate(viewModel.mapStateValue, mapHelper as? MapAdapterDelegate)
        // The adapter is created as GoogleMapAdapterDelegate just above, so this cast holds.
        mapFragment.getMapAsync(mapAdapter as GoogleMapAdapterDelegate)
        mapHelper?.subscribeToLocationChange()
    }

    override fun onDestroyView() {
        mapHelper = null
        super.onDestroyView()
    }

    override fun onPermissionResult(results: Map<String, PermissionResult>) {
        Logger.d(
            message = "Permission: ${results.keys.joinToString(",")}," +
                    " result: ${results.values.joinToString(",")}"
        )
        // Stays null if no location permission has a GRANTED or DENIED result, and then nothing
        // happens.
        var permissionResult: Boolean? = null
        // One granted location permission is enough. For example, coarse GRANTED and fine DENIED
        // gives true, because DENIED only writes when nothing is set yet. Both DENIED gives false
        // and shows the settings toast.
        results.forEach { permission ->
            if (permission.key == Permission.ACCESS_COARSE_LOCATION.permissionName || permission.key == Permission.ACCESS_FINE_LOCATION.permissionName) {
                when (permission.value) {
                    PermissionResult.DENIED -> {
                        if (permissionResult == null) {
                            permissionResult = false
                        }
                    }
                    PermissionResult.GRANTED -> {
                        permissionResult = true
                        // This label only leaves the lambda for the current entry, so the loop
                        // goes on. Later DENIED entries cannot undo true, though.
                        return@forEach

                    }
                    else -> {
                        //do nothing, until it is error
                    }
                }
            }
        }
        if (permissionResult != null) {
            if (permissionResult == true) {
                mapHelper?.onSuccessPermission()
            } else {
                // Posted to the main thread, since the caller's thread is not fixed here.
                Dispatching.mainAsync {
                    Toast.makeText(
                        ApplicationProvider.appContext,
                        R.string.permission_gps_enable_in_settings,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onBackPressed() {
        when (val router: Router? = router) {
            is FlowRouter -> {
                router.finishFlow()
            }
        }
    }

    fun switchMapState(uiState: MapsViewModel.UiState) {
        // Delivery shows the address label, the choose button and the centre marker. TakeAway
        // shows the stores button only when places is not empty. Any other state hides all four.
        buttonChooseLocationShown = uiState is MapsViewModel.UiState.Delivery
        placesAreVisible = uiState is MapsViewModel.UiState.TakeAway && places.isNotEmpty()
        refreshMapState()

        when (uiState) {
            MapsViewModel.UiState.Delivery -> mapHelper?.showPlaces(false, places)
            MapsViewModel.UiState.TakeAway -> {
                // Polygons are hidden in take-away mode, and polygon events from the view model
                // redraw them.
                mapHelper?.showPolygons(false, viewModel.preservedMapPolygons)
                mapHelper?.showPlaces(true, places)
            }
            else -> {
            }
        }
    }

    private fun onAddressSelected(addressSuggestion: AddressSuggestion?) {
        // Both a non-empty address and coordinates are needed. A null currentAddress, for example
        // after a failed geocode, ends up here with the toast.
        if (TextUtils.isEmpty(addressSuggestion?.address) || addressSuggestion?.latLng == null) {
            Logger.e(message = "onAddressSelected. received incorrect data")
            Toast.makeText(context, R.string.address_not_selected_, Toast.LENGTH_LONG)
                .show()
        } else {
            (this.parentFragment as MapsFlowFragment).finish {
                address(addressSuggestion)
                build()
            }
        }
    }

    private fun initMapHelper() {
        mapHelper = MapHelperImpl(
            initialLocation = getInitialLocation(),
            fusedLocationProvider = false,
            context = this,
            object : MapListener {
                override fun getPermissionLauncher(): PermissionLauncher = this@MapFragment.permissionLauncher

                override fun onMapReady() {
                    // Delivery zones are requested only after the map is ready, and they come back
                    // as a MapPolygonsLoaded event.
                    viewModel.requestDeliveryZones()
                }

                override fun onBalloonClicked(selectedPlace: Place?) {
                    Logger.d(message = "onBalloonClicked. place id=${selectedPlace?.id} selected")
                    if (selectedPlace == null || viewModel.mapStateValue != MapState.SELF_CATERING) {
                        Logger.e(message = "onBalloonClicked. place is null or bad mapState. aborting")
                        return
                    }
                }

                override fun onCameraMoved(nearestPlaces: List<Place>, center: Location?) {
                    // No centre means no reverse geocoding, and currentAddress stays as it was.
                    center ?: return
                    netLayer.reverseGeoCode(center).addCallback { address ->
                        Dispatching.mainAsync {
                            // The network callback may come after the view is destroyed. Touching
                            // binding then would fail.
                            view ?: return@mainAsync
                            currentAddress = address
                            binding.currentAddress.text = address?.address
                            // Hides the label when the geocoder returns no address or a blank one.
                            binding.currentAddress.isVisible = address?.address.isNullOrBlank().not()
                            setTextForDebugView(address?.latLng)
                        }
                    }
                }
            })
    }

    internal fun setTextForDebugView(latLng: Location?) {
        if (Configuration.isDebug) {
            val debugTextOnMapLatLng =
                getString(R.string.debug_lng_lat_formatter)
            binding.coordinatesDebugText.text =
                String.format(debugTextOnMapLatLng, latLng?.latitude, latLng?.longitude)
        }
    }

    /**
     * The cart's delivery address wins, then the current city's coordinates. For example, a
     * take-away cart with a city at 55.7, 37.6 starts there, and no city and no delivery address
     * gives null.
     */
    private fun getInitialLocation(): Location? {
        val latitude = city?.lat
        val longitude = city?.lon
        return (dic.shoppingCart.cartTargetFlow.value as? CartTarget.Delivery)?.address?.run {
            location
        }
        ?: if (latitude != null && longitude != null) {
            LocationFactory.create(latitude, longitude)
        } else null
    }

    /**
     * Gives the view a gray background with 8dp rounded corners. Nothing happens if the fragment
     * has no context.
     */
    private fun instantiateTextViewBackground(textView: View) {
        context?.let {
            val shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, it.resources.getDimension(R.dimen.dp_8))
                .build()

            val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel).apply {
                fillColor = ContextCompat.getColorStateList(it, R.color.colorGray90)
            }

            ViewCompat.setBackground(textView, shapeDrawable)
        }
    }

    private fun refreshMapState() {
        binding.currentAddress.isVisible = buttonChooseLocationShown
        binding.buttonChooseLocation.isVisible = buttonChooseLocationShown
        binding.markerMapCenter.isVisible = buttonChooseLocationShown
        binding.buttonStoresList.isVisible = placesAreVisible
    }

    private fun initSearch() {
        val target: CartTarget? = dic.shoppingCart.cartTargetFlow.value
        // Pre-fills the search box only when the cart target is a delivery with an address.
        binding.addressSearch.setText(
            when (target) {
                is CartTarget.Delivery -> target.address?.addressDescription
                else -> null
            }
        )
        binding.addressSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Returning true consumes the search action. Other IME actions fall through to
                // default handling.
                EditorInfo.IME_ACTION_SEARCH -> {
                    requestGeoCoding(binding.addressSearch.text.toString())
                    (context as? Activity)?.hideSoftInput()
                    true
                }
                else -> false
            }
        }
    }

    private fun requestGeoCoding(userText: String) {
        // The city name is put in front to narrow the search. For example, city "Kazan" and input
        // "Lenina 5" send "Kazan Lenina 5", and with no city the text is " Lenina 5".
        val textForSearch = (city?.cityName ?: "") + " $userText"
        // An empty query sends no request.
        if (!TextUtils.isEmpty(userText)) {
            netLayer.forwardGeoCode(textForSearch).addCallback {
                Dispatching.mainAsync {
                    view ?: return@mainAsync
                    // Assigned before the null check, so a failed search clears the previous
                    // address, and the choose button then reports that nothing is selected.
                    currentAddress = it
                    it ?: return@mainAsync
                    // The camera and the address marker move only when the result has coordinates.
                    it.latLng?.let { latLng ->
                        mapHelper?.goToLocation(latLng)
                        mapHelper?.moveAddressMarker(latLng)
                    }
                    setTextForDebugView(it.latLng)

                }
            }
        }
    }

    /**
     * Shows the button's content description as a toast near the button, and does nothing if the
     * description is empty.
     */
    private fun showHintAboveView(buttonView: View): Boolean {
        val contentDescription = buttonView.contentDescription.toString()
        if (!TextUtils.isEmpty(contentDescription)) {
            val buttonLocation = IntArray(2)
            buttonView.getLocationInWindow(buttonLocation)

            val toasty = Toast.makeText(context, contentDescription, Toast.LENGTH_SHORT)

            val xOffset =
                resources.getDimension(R.dimen.dp_32).toInt() // Adjust the offset as needed
            val yOffset =
                resources.getDimension(R.dimen.dp_72).toInt() // Adjust the offset as needed
            // Starts from the button's position in the window and shifts the toast 32dp left and
            // 72dp up.
            toasty.setGravity(Gravity.TOP or Gravity.START, buttonLocation[0] - xOffset, buttonLocation[1] - yOffset)
            toasty.show()
        }
        // Returns false, so the long press is not reported as consumed.
        return false
    }
}
