package ru.zalririx.mafia.ui.places

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.common.util.concurrent.ListenableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.rows
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.checkout.awaitPostOrder
import ru.zalririx.mafia.ui.checkout.openCheckout
import ru.zalririx.mafia.ui.profileflow.addresses.AddressListFragment
import ru.zalririx.mafia.ui.profileflow.addresses.edit.EditAddressFragment
import ru.zalririx.mafia.ui.profileflow.list.ProfileListFragment
import ru.zalririx.mafia.ui.profileflow.orders.OrderListFragment

/**
 * Delivery addresses of a logged-in user (logged in by the calls the app's login makes): the address of an
 * order in the profile's address list, and an address edited from it and saved (update_address, database).
 */
@RunWith(RobolectricTestRunner::class)
class AddressesTest {

    private val dic get() = ApplicationProvider.appDic

    @Test
    fun theProfileListsTheUsersAddressesAndAnEditedOneIsSavedToTheBackendAndTheDatabase() {
        val activity = startLoggedInWithAnAddress("+79111230002")
        val rows = openAddressList(activity)
        assertEquals(listOf("Санкт-Петербург, Невский проспект, 20, кв. 15, под. 2, эт. 3"), rows.map { it.texts().single() })
        rows.single().performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<EditAddressFragment>()?.view != null })
        val edit = activity.shown<EditAddressFragment>()!!
        assertEquals("20", edit.requireView().findViewById<EditText>(R.id.house).text.toString())
        edit.requireView().findViewById<EditText>(R.id.apartment).setText("12")
        edit.requireView().findViewById<EditText>(R.id.floor).setText("4")
        edit.onBackPressed()

        assertTrue(AppHarness.waitUntil { activity.shown<EditAddressFragment>() == null })
        assertTrue(AppHarness.waitUntil { stored().singleOrNull()?.apartment == "12" })
        assertEquals(4, stored().single().floor)
        val onBackend = dic.networkLayer.netInvoker.deliveryAddresses.await()!!.single()
        assertEquals(listOf("12", 4), listOf(onBackend.apartment, onBackend.floor))
    }

    /**
     * The start, a login by the calls of the app's login, and an order delivered to an address typed at
     * checkout, which the backend keeps among the user's addresses. The backend stand-in lives as long as
     * the test JVM, so each test is a user of its own ([phone]).
     */
    private fun startLoggedInWithAnAddress(phone: String): AppActivity {
        val (activity, checkout) = openCheckout(phone)
        checkout.cashCourier.performClick()
        checkout.placeOrder.performClick()
        // "Закрыть" leads to the order list over the profile's main page
        awaitPostOrder(activity).close.mainBtn.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<OrderListFragment>() != null })
        activity.onBackPressedDispatcher.onBackPressed()
        return activity
    }

    private fun openAddressList(activity: AppActivity): List<android.view.View> {
        activity.findViewById<android.view.View>(R.id.profile_frag)!!.performClick()
        fun profileRows() = activity.shown<ProfileListFragment>()?.view?.findViewById<RecyclerView>(R.id.profile_rv)?.rows().orEmpty()
        assertTrue(AppHarness.waitUntil { profileRows().isNotEmpty() })
        profileRows().first { activity.getString(R.string.profile_flow_main_addresses) in it.texts() }.performClick()
        fun rows() = activity.shown<AddressListFragment>()?.view?.findViewById<RecyclerView>(R.id.addressesList)?.rows().orEmpty()
        assertTrue(AppHarness.waitUntil { rows().isNotEmpty() })
        return rows()
    }

    /** The user's addresses of the current city in the app's database. */
    private fun stored(): List<Address> {
        var stored: List<Address>? = null
        val subscription = dic.dataLayer.getDeliveryAddresses(AppActivity.currentCity) { stored = it }
        AppHarness.waitUntil(3_000) { stored != null }
        subscription.dispose()
        return stored.orEmpty()
    }

    private fun <T> ListenableFuture<T>.await(): T {
        assertTrue(AppHarness.waitUntil { isDone })
        return get()
    }
}
