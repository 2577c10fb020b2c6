/*
 * Lets the user edit a delivery address passed in by the launching intent, and saves the edits
 * when the user leaves the screen. newInstance puts the Address under the ADDRESS key, and
 * onCreate reads it back, binds the six text fields and fills them from it. Pressing back runs
 * backPressed, which copies the field texts into that same Address object, stores it through the
 * data layer, sends it to the server, and then finishes the activity. Separately, restartLoaders
 * loads the user profile into the user field.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.db.DBSubscriberActivity
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.UpdatedAddress
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger

class EditAddressActivity: DBSubscriberActivity() {

    private var street: TextView? = null
    private var house: TextView? = null
    private var building: TextView? = null
    private var apartment: TextView? = null
    private var entrance: TextView? = null
    private var floor: TextView? = null

    /**
     * Null when the intent carries no address; in that case the fields stay empty and backPressed
     * saves nothing.
     */
    private var address: Address? = null
    private var user: User? = null

    private val dic: DIContainerInterface by lazy { MafiaApplication.getAppDic() }

    private val dataLayer: DataLayer get() = dic.dataLayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)

        subscribeBackButtonCallback()
        // From API 33 (TIRAMISU) the typed getParcelableExtra overload is used; older releases
        // fall back to the untyped one.
        address = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(ADDRESS, Address::class.java)
        } else {
            intent?.getParcelableExtra(ADDRESS)
        }

        AppUtils.initToolbar(this, R.string.edit)

        initUi()
        showDetails()
    }

    private fun subscribeBackButtonCallback() {
        // Enabled from the start and tied to this activity's lifecycle. It replaces the default
        // back action, so finish has to be called explicitly once the save has run.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.d(message = "pressed")
                backPressed()
                finish()
            }
        })
    }

    // Saves the edited fields locally and sends them to the server
    private fun backPressed() {
        val address = address ?: return
        address.street = street?.text.toString()
        address.house = house?.text.toString()
        address.building = building?.text.toString()
        address.apartment = apartment?.text.toString()
        address.entrance = entrance?.text.toString()
        // No field on this screen holds a door phone, so every save sets it to null.
        address.doorPhone = null
        // Empty or missing floor text is stored as null; any other text is parsed as an Int, so
        // "3" becomes 3.
        address.floor = if (!floor?.text.isNullOrEmpty()) floor?.text.toString().toInt() else null

        dataLayer.updateDeliveryAddress(address)
        // The server payload is built from the address after it was updated, so the local copy and
        // the request carry the same values.
        val updateAddress = UpdatedAddress.create(address, this)
        dic.networkLayer.netInvoker.updateDeliveryAddress(updateAddress)
    }

    override fun restartLoaders() {
        // The loaded profile is only stored in user; nothing on this screen reads it.
        disposeOnStop(dataLayer.getUser(::processUserProfile))
    }

    private fun initUi() {
        street = findViewById(R.id.street)
        house = findViewById(R.id.house)
        building = findViewById(R.id.building)
        apartment = findViewById(R.id.apartment)
        entrance = findViewById(R.id.entrance)
        floor = findViewById(R.id.floor)
    }

    private fun showDetails() {
        // Each field gets the matching address property; when address is null, every field is set
        // to null and shows nothing.
        street?.text = address?.street
        house?.text = address?.house
        building?.text = address?.building
        apartment?.text = address?.apartment
        entrance?.text = address?.entrance
        // floor is a nullable Int, so it is turned into text here; a null floor leaves the field
        // empty.
        floor?.text = address?.floor?.toString()
    }

    private fun processUserProfile(userProfile: User?) {
        user = userProfile
    }

    companion object {
        private const val ADDRESS: String = "address"
        fun newInstance(context: Context, address: Address) {
            val intent = Intent(context, EditAddressActivity::class.java)
            // The Address travels as a Parcelable extra and is read back in onCreate under the
            // same key.
            intent.putExtra(ADDRESS, address)
            context.startActivity(intent)
        }
    }
}
