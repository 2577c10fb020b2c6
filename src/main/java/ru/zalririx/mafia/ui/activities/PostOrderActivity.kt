/*
 * Shows the confirmation screen for a placed order. newInstance packs the Order, payment status
 * and city phone into the intent. onCreate fills the texts, product list, sum and close button
 * from these extras, but only when the Order extra is present. For online card orders with a known
 * payment status, it also shows the status line and warns with a toast if payment is not complete.
 * The close button and back press both go through finishActivity, which returns to MainActivity
 * and asks it to open the order history.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.ProductsInOrderAdapter
import ru.zalririx.mafia.enums.PaymentStatus
import ru.zalririx.mafia.enums.PaymentType
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.Logger
import java.util.Locale

class PostOrderActivity : AppCompatActivity() {

    companion object {
        /**
         * Private extra keys: only newInstance writes them, and only onCreate reads them.
         */
        private const val ORDER = "order"
        private const val CURRENT_CITY_PHONE = "currentCity"
        private const val PAYMENT_STATUS = "payment_status"

        /**
         * Boolean extra placed on the intent that finishActivity sends to MainActivity.
         */
        const val OPEN_ORDER_HISTORY = "open_order_history"

        /**
         * Starts the screen directly instead of returning an intent; the Order goes in as a
         * parcelable and the status as a serializable, matching the getters in onCreate.
         */
        fun newInstance(context: Context, order: Order?, currentCityPhone: String?, paymentStatus: PaymentStatus?) {
            val intent = Intent(context, PostOrderActivity::class.java)
            intent.putExtra(ORDER, order)
            intent.putExtra(PAYMENT_STATUS, paymentStatus)
            intent.putExtra(CURRENT_CITY_PHONE, currentCityPhone)
            context.startActivity(intent)
        }
    }

    private var order: Order? = null
    private var currentCity: String? = null
    private var adapter: ProductsInOrderAdapter? = null
    private var paymentStatus: PaymentStatus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_order)

        subscribeBackButtonCallback()

        // If the intent or the Order extra is missing, the bare layout is shown with no data and
        // no toolbar, though back still leads to MainActivity.
        if (intent != null) {
            @Suppress("DEPRECATION")
            val extraOrder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                intent.getParcelableExtra(ORDER, Order::class.java)
                             else
                                intent.getParcelableExtra<Order>(ORDER)
            if (extraOrder != null) {
                order = extraOrder
                @Suppress("DEPRECATION")
                paymentStatus = intent?.let { intent ->
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                        intent.getSerializableExtra(PAYMENT_STATUS, PaymentStatus::class.java)
                                    else
                                        intent.getSerializableExtra(PAYMENT_STATUS) as? PaymentStatus
                                }

                // Fallback shown when no city phone was passed.
                val cityPhone = intent?.getStringExtra(CURRENT_CITY_PHONE) ?: "(555)0000000" // city phone

                // 0. Init home button
                AppUtils.initToolbar(this, R.string.thank_you_for_order_1)

                // 1. Init "date/time text"
                val confirmationText = findViewById<TextView>(R.id.confirmation)
                confirmationText.text = String.format(Locale.getDefault(),
                                                      getString(R.string.within_10_minutes), order?.phone)

                // 2. Init "your address"
                val addressView = findViewById<TextView>(R.id.yourAddress)
                currentCity = order?.address?.city
                // The store address is shown only for pickup orders whose address has a city;
                // otherwise the full delivery address is built from resources, and left unset if
                // the order has no address.
                if (order!!.isPickup && currentCity != null) {
                    addressView?.text = order!!.storeAddress
                } else {
                    addressView?.text = order!!.address?.getFullAddress(resources)
                }

                // 3. Init call us TextView
                val callUsText = findViewById<TextView>(R.id.callUs)
                callUsText.text = String.format(Locale.getDefault(),
                                                getString(R.string.if_there_was_no_call), cityPhone)

                // 4. Init your order TextView
                val yourOrderView = findViewById<TextView>(R.id.yourOrder)
                // The order hash is shown to the user as the order identifier.
                yourOrderView.text = String.format(Locale.getDefault(),
                                                   getString(R.string.your_order_formatter),
                                                   order?.hash)

                // 5. Init products list:
                val productsList = findViewById<View>(R.id.productsList) as RecyclerView
                initList(productsList)

                // 6. Init order sum text view
                val orderSumText = findViewById<TextView>(R.id.orderSum)
                // The total includes delivery and is formatted through AppUtils.
                orderSumText.text = String.format(Locale.getDefault(),
                                                  getString(R.string.order_sum_formatter),
                                                  AppUtils.formatPrice(order?.priceWithDelivery, this))

                // 7. init close button
                val closeButton = findViewById<View>(R.id.close)
                // Close takes the same path as back.
                closeButton.setOnClickListener { finishActivity() }
                closeButton.findViewById<TextView>(R.id.buttonText).text = getString(R.string.close)

                // Both conditions are needed. For example, a cash order with a known status shows
                // no payment line, and a card-online order with a null status shows none either.
                if ((paymentStatus != null) && (order?.paymentType?.let { PaymentType.init(it) }) == PaymentType.CARD_ONLINE) {
                    // 8. init payment state
                    val paymentStateView = findViewById<TextView>(R.id.payment_state)
                    paymentStateView.visibility = View.VISIBLE
                    paymentStateView.text = String.format(Locale.getDefault(),
                                                          getString(R.string.order_payment_state),
                                                          paymentStatus?.description ?: getString(R.string.common_unknown))

                    // Any status other than COMPLETE, including INCOMPLETE, adds a long toast.
                    if (paymentStatus != PaymentStatus.COMPLETE)
                        Toast.makeText(this, R.string.order_payment_incomplete_popup, Toast.LENGTH_LONG)
                             .show()
                }
            }
        }
    }

    private fun finishActivity() {
        val intentMain = Intent(this, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, closes the activities
        // above it, and delivers this intent to it instead of creating a new one.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intentMain.putExtra(OPEN_ORDER_HISTORY, true)
        startActivity(intentMain)
        // Finished so that this screen is not returned to from MainActivity.
        finish()
    }

    private fun subscribeBackButtonCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.d(message = "pressed")
                finishActivity()
            }
        })
    }

    private fun initList(listView: RecyclerView) {
        // The adapter receives the order's item list, which is null if the order or its items are
        // absent.
        listView.layoutManager = CustomLinearLayoutManager(this)

        adapter = ProductsInOrderAdapter(order?.items)
        listView.adapter = adapter
    }
}
