/*
 * An activity that lists the saved delivery addresses for the current city. onCreate reads the
 * caller enum from the intent and sets the toolbar title and the empty-list text from the city
 * name. onStart shows the sign-in panel when no token is stored. restartLoaders asks the data
 * layer for the city's addresses and passes showAddresses as the callback, which builds the list.
 * The caller decides what a tap does: from the cabinet it opens the address editor. From an order
 * screen it returns the address as a result and closes.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.DeliveryAddressesAdapter
import ru.zalririx.mafia.db.DBSubscriberActivity
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.enums.AddressesListCaller
import ru.zalririx.mafia.enums.AuthType
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.util.AppUtils

class AddressesListActivity : DBSubscriberActivity() {

    /**
     * The container is fetched once, but dataLayer reads it from the container again on every
     * access.
     */
    private val dic: DIContainerInterface by lazy { MafiaApplication.appDic }
    private val dataLayer: DataLayer get() = dic.dataLayer

    private var caller: AddressesListCaller? = null
    private var listView: RecyclerView? = null
    private var adapter: DeliveryAddressesAdapter? = null
    private var listIsEmpty: TextView? = null
    private var unauthorized: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_addresses_list)

        // Android 13 and later use the typed lookup. Older versions cast with as?, so a missing or
        // wrongly typed extra leaves caller null.
        caller = intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(CALLER, AddressesListCaller::class.java)
            } else {
                it.getSerializable(CALLER) as? AddressesListCaller
            }
        }


        val pattern = getString(R.string.for_city).format(Locale.getDefault(), MainActivity.currentCity?.cityName)
        AppUtils.initToolbar(this, getString(R.string.delivery_addresses) + " " + pattern)

        initUi()

        listIsEmpty?.text = getString(R.string.addresses_list_empty).format(Locale.getDefault(), MainActivity.currentCity?.cityName)
    }

    override fun onStart() {
        super.onStart()
        // Checking in onStart rather than onCreate re-evaluates the token each time the screen
        // becomes visible again, for example after returning from sign-in.
        unauthorized?.visibility = if (TextUtils.isEmpty(dic.prefManager.getToken())) View.VISIBLE else View.GONE
    }

    override fun restartLoaders() {
        // The subscription is registered with disposeOnStop, and each delivered list goes to
        // showAddresses.
        disposeOnStop(dataLayer.getDeliveryAddresses(MainActivity.currentCity, ::showAddresses))
    }

    private fun initUi() {
        unauthorized = findViewById(R.id.unauthorized)
        listIsEmpty = findViewById(R.id.listIsEmpty)
        listView = findViewById(R.id.addressesList)
        findViewById<View>(R.id.openAuthorizeActivity).setOnClickListener {
            AuthorizeActivity.newInstance(this, AuthType.SELF, MainActivity.currentCity)
        }
    }

    private fun showAddresses(list: List<Address>) {
        // Without a caller no adapter is built, so the list and the empty message keep their
        // layout defaults.
        val caller = caller ?: return
        val listener = object : DeliveryAddressesAdapter.Listener {
            override fun listItemClicked(address: Address) {
                when (this@AddressesListActivity.caller) {
                    AddressesListCaller.CABINET_FRAGMENT -> EditAddressActivity.newInstance(this@AddressesListActivity, address)
                    // The address travels back under the ADDRESS key with RESULT_OK, so the order
                    // screen receives it in its activity result.
                    AddressesListCaller.ORDER_ACTIVITY -> {
                        val intent = Intent()
                        intent.putExtra(ADDRESS, address)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                    else -> {}
                }
            }
        }
        // Each delivered list replaces the adapter and layout manager rather than updating the
        // existing ones.
        adapter = DeliveryAddressesAdapter(list, listener, caller)
        listView?.layoutManager = CustomLinearLayoutManager(this)
        listView?.adapter = adapter
        toggleListVisibility()
    }

    private fun toggleListVisibility() {
        // A missing adapter counts as zero items. An empty result then shows the message and hides
        // the list.
        val itemCount = adapter?.itemCount ?: 0
        listIsEmpty?.visibility = if (itemCount == 0) View.VISIBLE else View.GONE
        listView?.visibility = if (itemCount == 0) View.GONE else View.VISIBLE
    }

    companion object {
        const val CALLER = "caller"
        const val ADDRESS = "address"

        /**
         * The caller enum is passed as a serializable extra under CALLER. With a null context the
         * intent is built but never started.
         */
        fun newInstance(context: Context?, caller: AddressesListCaller) {
            val intent = Intent(context, AddressesListActivity::class.java)
            intent.putExtra(CALLER, caller)
            context?.startActivity(intent)
        }
    }
}
