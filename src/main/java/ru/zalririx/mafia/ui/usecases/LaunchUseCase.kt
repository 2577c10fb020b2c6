/*
 * Forwards launch-time data (cities, the closest city, stores, menu categories, products,
 * countries and city info) to a Delegate that is held only through a weak reference. Each method
 * fetches the delegate and passes its argument on unchanged, nulls included. If the delegate has
 * already been collected, the call is silently dropped.
 */
package ru.zalririx.mafia.ui.usecases

import java.lang.ref.WeakReference

import ru.zalririx.mafia.network.domain.ShortCityInfo
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.CityInfo
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.Store

class LaunchUseCase(delegate: Delegate) {
    
    interface Delegate {
        fun processClosestCity(cityName: String?, textId: String?, countryId: Long?)
        fun processNewCities(cities: List<City>?)
        fun processNewStoresList(stores: List<Store>?)
        fun processMenuCategories(menuCategoriesList: List<MenuCategory>?)
        fun processNewProducts(fullMenu: List<Product>?)
        fun processNewCountries(countries: List<Country>?)
        fun processCityInfo(cityInfo: CityInfo?)
    }
    
    /**
     * The use case does not keep the delegate alive, so the caller must hold its own strong
     * reference to it, or every call becomes a no-op.
     */
    private val weak = WeakReference(delegate)
    
    fun processNewCities(cities: List<City>?) {
        weak.get()?.processNewCities(cities)
    }
    
    fun processClosestCity(shortCityInfo: ShortCityInfo?) {
        // Splits ShortCityInfo into three nullable values, so a null info reaches the delegate as
        // three nulls.
        weak.get()?.processClosestCity(shortCityInfo?.name, shortCityInfo?.textId, shortCityInfo?.countryId)
    }


    fun processNewStoresList(stores: List<Store>?) {
        weak.get()?.processNewStoresList(stores)
    }

    fun processMenuCategories(menuCategoriesList: List<MenuCategory>?) {
        weak.get()?.processMenuCategories(menuCategoriesList)
    }
    
    fun processNewProducts(fullMenu: List<Product>?) {
        weak.get()?.processNewProducts(fullMenu)
    }
    
    fun processNewCountries(countries: List<Country>?) {
        weak.get()?.processNewCountries(countries)
    }
    
    fun processCityInfo(cityInfo: CityInfo?) {
        weak.get()?.processCityInfo(cityInfo)
    }
}
