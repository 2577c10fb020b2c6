/*
 * Shows a map screen where the user either picks a delivery address or, in self-catering mode,
 * taps a store balloon, and returns the choice to the caller as an activity result. The launching
 * intent supplies the order type, the city and a change-city flag, which seed mapState and
 * currentCity. Those two values drive both the tab styling and the hosted map fragment. The
 * activity reaches the fragment only through the MapFragmentInterface it finds by tag, and the
 * fragment calls back through MapsActivityListener.
 */
package ru.zalririx.mafia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.db.DBSubscriberActivity
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.enums.MapState
import ru.zalririx.mafia.enums.OrderType
import ru.zalririx.mafia.maps.MapFragmentInterface
import ru.zalririx.mafia.maps.MapsActivityListener
import ru.zalririx.mafia.maps.Place
import ru.zalririx.mafia.network.model.AddressSuggestion
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.ui.fragments.MapFragment
import ru.zalririx.mafia.util.Logger
import java.math.BigDecimal

class MapsActivity : DBSubscriberActivity(), MapsActivityListener {

    /**
     * Resolved once on first use, while prefs and dataLayer are getters that ask the container
     * again on every access.
     */
    private val dic: DIContainerInterface by lazy { MafiaApplication.getAppDic() }
    private val prefs: PreferencesManagerInterface get() = dic.getPrefManager()
    private val dataLayer: DataLayer get() = dic.getDataLayer()
    /**
     * Looked up by tag on each access, so it is null until showFragment's transaction has run, and
     * it stays null when no city was passed; every use goes through a safe call.
     */
    private val mapFragment: MapFragmentInterface?
        get() = supportFragmentManager.findFragmentByTag(MAPS_FRAGMENT_TAG) as? MapFragmentInterface

    private var totalCost: Float? = null

    private var currentCity: City? = null
    private var mapState: MapState? = null
    private var selectedStore: Store? = null
    private var changeCity = false

    private var delivery: TextView? = null
    private var selfCatering: TextView? = null
    private var deliverySelected: View? = null
    private var selfCateringSelected: View? = null

    /**
     * Order matters here: the views must exist before switchOrderType styles them, and
     * parseInitialValues must fill mapState and currentCity before showFragment and the first
     * switchOrderType read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        initUi()
        parseInitialValues()
        showFragment()
        subscribeBackButtonCallback()
        switchOrderType(mapState)
        setupObserver()
    }

    private fun subscribeBackButtonCallback() {
        // Bound to this activity's lifecycle, this replaces the default Back handling so the
        // screen still returns RESULT_OK with the current city and change-city flag even when
        // nothing was chosen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.d(message = "pressed")
                val result = Intent()
                result.putExtra(ARG_CHANGE_CITY, changeCity)
                result.putExtra(ARG_CITY, currentCity)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        })
    }

    /**
     * Store list updates are pushed into the map fragment, with a null list turned into an empty
     * one. A selected-store update is recorded and the current map state is reapplied, which
     * refreshes the tab styling and the stored order type.
     */
    override fun restartLoaders() {
        disposeOnStop(dataLayer.getStores { stores -> mapFragment?.updateStores(stores ?: emptyList()) })
        disposeOnStop(dataLayer.getSelectedStore { selectedStore ->
            this.selectedStore = selectedStore
            switchOrderType(mapState)
        })
    }

    override fun onAddressSelected(addressSuggestion: AddressSuggestion?) {
        // TextUtils.isEmpty covers both a null and an empty address; any of the three failures
        // keeps the screen open and only shows a toast.
        if (addressSuggestion == null || TextUtils.isEmpty(addressSuggestion.address)
            || addressSuggestion.latLng == null
        ) {
            Logger.e(message = "onAddressSelected. received incorrect data")
            Toast.makeText(this, R.string.address_not_selected_, Toast.LENGTH_LONG).show()
        } else {
            val result = Intent()
            result.putExtra(ARG_ADDRESS_SUGGEST, addressSuggestion)
            result.putExtra(ARG_ADDRESS_COORDINATES, addressSuggestion.latLng)
            result.putExtra(ARG_CHANGE_CITY, changeCity)
            result.putExtra(ARG_CITY, currentCity)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    override fun onBalloonClicked(place: Place?) {
        Logger.d(message = "onBalloonClicked. place id=" + (place?.id) + " selected")
        // Balloon taps count only in SELF_CATERING mode; in DELIVERY mode they are ignored.
        if (place == null || mapState !== MapState.SELF_CATERING) {
            Logger.e(message = "onBalloonClicked. place is null or bad mapState. aborting")
            return
        }
        // The chosen store is saved through the data layer rather than in the result, which
        // carries only the city and the change-city flag.
        dataLayer.selectStore(place.id)
        val result = Intent()
        setResult(Activity.RESULT_OK, result)
        result.putExtra(ARG_CITY, currentCity)
        result.putExtra(ARG_CHANGE_CITY, changeCity)
        finish()
    }

    private fun initUi() {
        delivery = findViewById(R.id.delivery)
        selfCatering = findViewById(R.id.selfCatering)
        deliverySelected = findViewById(R.id.deliverySelected)
        selfCateringSelected = findViewById(R.id.selfCateringSelected)

        delivery?.setOnClickListener { switchOrderType(MapState.DELIVERY) }
        selfCatering?.setOnClickListener { switchOrderType(MapState.SELF_CATERING) }
    }

    /**
     * A null state, as when the intent carried no usable order type, changes nothing. Otherwise
     * this stores the state, persists the matching OrderType, colours the active tab and its
     * selection view yellow and the other tab white and transparent, then forwards the state to
     * the map fragment if one is attached.
     */
    private fun switchOrderType(newState: MapState?) {
        Logger.d(message = "switchOrderType. orderType=$newState")
        if (newState == null) return
        mapState = newState
        prefs.setOrderType(OrderType.init(newState))

        val yellowColor = ContextCompat.getColor(this, R.color.colorYellow254)
        val whiteColor = ContextCompat.getColor(this, R.color.colorWhite)
        val transparentColor = ContextCompat.getColor(this, R.color.colorTransparent)

        delivery?.setTextColor(if (newState === MapState.DELIVERY) yellowColor else whiteColor)
        selfCatering?.setTextColor(if (newState === MapState.SELF_CATERING) yellowColor else whiteColor)
        deliverySelected?.setBackgroundColor(if (newState === MapState.DELIVERY) yellowColor else transparentColor)
        selfCateringSelected?.setBackgroundColor(
            if (newState === MapState.SELF_CATERING) yellowColor else transparentColor
        )

        // The self-catering tab is shown only for a city whose isPickup is true; with no city it
        // is hidden as well.
        selfCatering?.visibility = if (currentCity?.isPickup == true) View.VISIBLE else View.GONE
        selfCateringSelected?.visibility = if (currentCity?.isPickup == true) View.VISIBLE else View.GONE
        mapFragment?.switchMapState(newState)
    }

    private fun parseInitialValues() {
        // API 33 added the typed getSerializableExtra; older versions use the deprecated call with
        // a safe cast, so a value of the wrong type yields null.
        val orderType = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra(ARG_ORDER_TYPE, OrderType::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializableExtra(ARG_ORDER_TYPE) as? OrderType
            }
        }
        mapState = MapState.convertFromOrderType(orderType)

        intent?.let {
            val city: City? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(ARG_CITY, City::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra(ARG_CITY)
            }
            // The change-city flag is read only alongside a city; without a city both currentCity
            // and changeCity keep their defaults of null and false.
            if (city != null) {
                currentCity = city
                changeCity = intent?.getBooleanExtra(ARG_CHANGE_CITY, false) ?: false
            }
        }
    }

        /**
         * Keeps totalCost in step with the cart total while this activity is at least started; a
         * null price clears it.
         */
        private fun setupObserver() {
            val totalPrice: LiveData<BigDecimal> = dic.getShoppingCart().getTotalPrice()
                totalPrice.observe(this) { price: BigDecimal? ->
                    totalCost = price?.toFloat()
                }
        }

    private fun showFragment() {
        // Without a city no fragment is added, so later mapFragment calls do nothing.
        val city = currentCity ?: return
        val fragment = MapFragment.newInstance(mapState, city)
        supportFragmentManager.beginTransaction()
            .replace(R.id.mapContainer, fragment, MAPS_FRAGMENT_TAG)
            .commit()
    }

    companion object {
        private const val MAPS_FRAGMENT_TAG = "ru.zalririx.maps.MapsFragment"
        private const val ARG_CHANGE_CITY = "changeCity"
        private const val ARG_CITY = "city"
        private const val ARG_ORDER_TYPE = "orderType"
        private const val ARG_ADDRESS_SUGGEST = "address_suggest"
        private const val ARG_ADDRESS_COORDINATES = "addressLatLon"
    }
}
