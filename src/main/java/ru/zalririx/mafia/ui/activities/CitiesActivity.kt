/*
 * Shows a list of cities and returns the one the user picks to the caller as the activity result.
 * onCreate sets up the RecyclerView with an adapter that starts with no cities. restartLoaders
 * then asks the data layer for cities, and each list it delivers is passed to the adapter. Tapping
 * a row runs onCitySelected, which clears per-city state in the data layer, preferences, cart and
 * shared model, stores the new city, and finishes the screen.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CitiesAdapter
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.db.DBSubscriberActivity
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.enums.OrderType
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.DataModel
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger

class CitiesActivity: DBSubscriberActivity() {

    /**
     * Stays null until initCitiesList runs; while it is null, processCitiesList does nothing.
     */
    private var adapter: CitiesAdapter? = null
    private val dic: DIContainerInterface by lazy { MafiaApplication.getAppDic() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cities)
        AppUtils.initToolbar(this, R.string.city)

        val citiesListView: RecyclerView = findViewById(R.id.citiesList)
        initCitiesList(citiesListView)
    }

    override fun restartLoaders() {
        // The list arrives later through a callback, so processCitiesList may run well after
        // onCreate. The returned subscription is handed to the base class's disposeOnStop.
        disposeOnStop(dic.dataLayer.getCities(::processCitiesList))
    }

    private fun processCitiesList(cities: List<City>?) {
        // A null list is ignored, so the adapter keeps the rows it already shows.
        cities?.let { adapter?.updateCitiesList(it) }
    }

    private fun initCitiesList(view: RecyclerView) {
        view.layoutManager = CustomLinearLayoutManager(this)
        // Created with null data; rows appear only once processCitiesList delivers a list.
        adapter = CitiesAdapter(null, ::onCitySelected)
        view.adapter = adapter
    }

    // Switching the city resets delivery, cached data, the cart and the order type
    private fun onCitySelected(city: City) {
        dic.dataLayer.selectNewCity(city)
        dic.prefManager.clearDelivery()
        dic.dataLayer.clearDB()
        dic.shoppingCart.clearCart()

        // After the resets, the order type goes back to NA, and the city's id and textId are saved
        // as satelliteId and cityTextId.
        dic.prefManager.orderType = OrderType.NA
        dic.prefManager.satelliteId = city.id
        dic.prefManager.cityTextId = city.textId

        MainActivity.currentCity = city
        DataModel.shared.reset()
        Logger.d(message = "processCitySelected $city")

        finishActivityForResult(city)
    }

    private fun finishActivityForResult(city: City) {
        val intent = Intent().apply {
            // The whole City object is stored under this key, not just its id.
            putExtra("SELECTED_CITY_ID", city)
        }
        setResult(RESULT_OK, intent)
        finish()
    }
}
