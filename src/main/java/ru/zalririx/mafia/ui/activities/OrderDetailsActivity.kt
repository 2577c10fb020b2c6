/*
 * Shows one stored order: onCreate reads the order hash from the launching intent and initUi looks
 * up the views, then restartLoaders subscribes to that order in the data layer and hands each
 * result to showDetails. showDetails fills the product list, the total including delivery and the
 * toolbar date. For orders paid online by card it also asks the network layer for the payment
 * status and shows it. Subscriptions pass through disposeOnStop, and results reach the views on
 * the UI thread.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.ProductsInOrderAdapter
import ru.zalririx.mafia.db.DBSubscriberActivity
import ru.zalririx.mafia.enums.PaymentType
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.invokeHelper
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.util.AppUtils.formatDate
import ru.zalririx.mafia.util.AppUtils.formatPrice
import ru.zalririx.mafia.util.AppUtils.initToolbar
import ru.zalririx.mafia.util.Dispatching

class OrderDetailsActivity : DBSubscriberActivity() {

    private var adapter: ProductsInOrderAdapter? = null
    /**
     * Read from the ORDER_HASH extra in onCreate; if the activity was started without it, the hash
     * stays null and restartLoaders subscribes to nothing.
     */
    private var orderHash: String? = null
    private var orderSum: TextView? = null
    private var listView: RecyclerView? = null
    internal var orderPaymentStateTextView: TextView? = null

    /**
     * Resolved from the application container on every access rather than kept in a field.
     */
    private val netLayer: NetworkLayer
        get() = MafiaApplication.appDic.networkLayer.netInvoker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_details)
        orderHash = intent?.extras?.getString(ORDER_HASH)

        initUi()
    }

    /**
     * The result is posted to listView so that showDetails runs on the UI thread; while listView
     * is still null the result is dropped.
     */
    override fun restartLoaders() {
        orderHash?.let { orderHash ->
            disposeOnStop(MafiaApplication.appDic.dataLayer.getSingleOrder(orderHash) {
                listView?.post {
                    showDetails(it)
                }
            })
        }
    }

    /**
     * Must run before showDetails, which only touches the views looked up here through nullable
     * fields.
     */
    private fun initUi() {
        listView = findViewById(R.id.productsList)
        orderSum = findViewById(R.id.orderSum)
        orderPaymentStateTextView = findViewById(R.id.orderState)
        // The basket button only gets its label and an in-development toast; it adds nothing to
        // the cart.
        findViewById<View>(R.id.addToCart)?.apply {
            findViewById<TextView>(R.id.buttonText)?.setText(R.string.into_the_basket)
            setOnClickListener {
                Toast.makeText(this@OrderDetailsActivity,
                        R.string.common_in_dev_stub,
                        Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }

    /**
     * A null order returns early and leaves the screen as it was; otherwise each call builds a new
     * adapter and layout manager for the list.
     */
    private fun showDetails(order: Order?) {
        order ?: return

        initToolbar(formatDate(order.createdAt))

        adapter = ProductsInOrderAdapter(order.items)

        listView?.layoutManager = CustomLinearLayoutManager(this)
        listView?.adapter = adapter

        // The total uses getPriceWithDelivery, not the bare item sum, formatted by formatPrice and
        // inserted into the order_sum_formatter resource.
        val orderSumFormat = getString(R.string.order_sum_formatter)
        orderSum?.text = String.format(Locale.getDefault(),
                orderSumFormat,
                formatPrice(order.getPriceWithDelivery(), this))

        // Payment state is only shown for orders paid online by card
        if (order.paymentType != null && PaymentType.init(order.paymentType) != null
                && PaymentType.init(order.paymentType) === PaymentType.CARD_ONLINE) {
            // invokeHelper delivers the status, and Dispatching.mainAsync moves the view update
            // onto the main thread; a null status passes a null description into the format.
            orderHash?.let {
                invokeHelper(netLayer.checkPaymentStatus(it), this) { status ->
                    Dispatching.mainAsync {
                        orderPaymentStateTextView?.visibility = View.VISIBLE
                        orderPaymentStateTextView?.apply {
                            val statusFormat = this@OrderDetailsActivity.getString(R.string.order_payment_state)
                            text = String.format(Locale.getDefault(), statusFormat, status?.description)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val ORDER_HASH = "orderHash"

        /**
         * Starts the activity itself rather than returning an instance; the hash travels as the
         * extra that onCreate reads back.
         */
        fun newInstance(context: Context, orderHash: String) {
            val intent = Intent(context, OrderDetailsActivity::class.java).apply {
                putExtra(ORDER_HASH, orderHash)
            }
            context.startActivity(intent)
        }
    }
}
