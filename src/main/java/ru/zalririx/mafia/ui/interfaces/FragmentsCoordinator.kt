/*
 * Defines the navigation contract between a host screen and its fragments. The coordinator opens
 * the catalog, offers, profile, cart, product, category, offer-detail, constructor and toppings
 * screens, and it manages the back stack. Through the nested Listener, the host hands the
 * coordinator its fragment manager, drawer, toolbar and bottom navigation, along with app-level
 * actions such as authorization and the delivery dialog.
 */
package ru.zalririx.mafia.ui.interfaces

import android.content.Context
import android.graphics.Bitmap

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.util.ArrayList

import ru.zalririx.mafia.db.AggregatorPizza
import ru.zalririx.mafia.db.AggregatorWok
import ru.zalririx.mafia.enums.ConstructorType
import ru.zalririx.mafia.network.model.Action
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.UIToolbar
import ru.zalririx.mafia.ui.commonviews.TransitionInfo

interface FragmentsCoordinator {
  /**
   * The host implements this, and both context and the current city may be null, so callers must
   * handle their absence.
   */
  interface Listener {
    val context: Context?
    val fragManager: FragmentManager
    val drawer: DrawerLayout
    val toolbar: UIToolbar
    val bottomNavView: BottomNavigationView
    fun setShowAppInfo(show: Boolean)
    fun showAppInfoSnackbar()
    fun hideAppInfoSnackbar()
    fun openAuthorizeActivity()
    fun onBackPressed()
    fun showDeliveryDialog()
    fun provideCurrentCity(): City?
  }

  fun popLastFromStack()
  fun onBackPressed()
  fun clearToTop()
  fun initTabNavigation()
  fun showCatalog()
  fun showOffers()
  fun showProfileFragment(menuTabRefresh: Boolean): Boolean
  /**
   * The promo is nullable, so the cart can be opened without a code.
   */
  fun showCart(promo: String?)
  fun showProductFragment(product: Product)
  fun showCategory(index: Int)
  fun goToOfferDetails(action: Action, bitmap: Bitmap?, transitionInfo: TransitionInfo?)
  /**
   * Both component aggregators are required whatever the type, so callers always pass the wok and
   * pizza sets together.
   */
  fun openConstructor(
    type: ConstructorType,
    wokComponents: AggregatorWok,
    pizzaComponents: AggregatorPizza
  )

  fun showToppingsFragment(product: Product, toppingsList: ArrayList<Product>)
}
