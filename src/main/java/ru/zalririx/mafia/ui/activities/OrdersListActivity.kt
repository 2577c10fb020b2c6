/*
 * Shows the user's order history from the local data layer: restartLoaders subscribes through
 * getOrders with showOrders as the callback, and showOrders rebuilds the adapter and switches
 * between the list and an empty placeholder. Pull-to-refresh asks the network layer for the order
 * history and passes a non-null result to the data layer's processNewOrders. onStart shows an
 * authorization prompt while no non-empty token is stored, and its button opens AuthorizeActivity.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.common.util.concurrent.ListenableFuture

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.OrdersAdapter
import ru.zalririx.mafia.db.DBSubscriberActivity
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.enums.AuthType
import ru.zalririx.mafia.network.invokeHelper
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.util.AppUtils.initToolbar

class OrdersListActivity : DBSubscriberActivity() {
    private var adapter: OrdersAdapter? = null
    private var pullToRefreshView: SwipeRefreshLayout? = null
    private var listView: RecyclerView? = null
    private var unauthorized: View? = null
    private var listIsEmpty: View? = null

    /**
     * Lazy, so the application container is read on first use, not at construction.
     */
    internal val dic: DIContainerInterface by lazy {MafiaApplication.appDic}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_orders_list)
        initToolbar(R.string.my_order)

        initUi()
    }

    override fun onStart() {
        super.onStart()
        // Returns early if initUi has not found the prompt view.
        val unauthorized = this.unauthorized ?: return
        // The authorization prompt is hidden once a token is stored
        unauthorized.visibility = if (dic.prefManager.token?.isNotEmpty() == true) View.GONE else View.VISIBLE
    }

    override fun restartLoaders() {
        disposeOnStop(dic.dataLayer.getOrders(::showOrders))
    }

    /**
     * Private extension that routes a future's result through invokeHelper, with this activity as
     * the context, into process.
     */
    private fun <T: Any?> ListenableFuture<T>.addCallback(process: (T) -> Unit) {
        invokeHelper(this, this@OrdersListActivity, process)
    }

    private fun initUi() {
        pullToRefreshView = findViewById(R.id.pull_to_refresh_view)
        unauthorized = findViewById(R.id.unauthorized)
        listIsEmpty = findViewById(R.id.listIsEmpty)
        listView = findViewById(R.id.ordersList)

        // The spinner is cleared as soon as the request is sent, not when it completes, and a null
        // list from the network is ignored.
        pullToRefreshView?.setOnRefreshListener {
            dic.networkLayer.netInvoker
                    .ordersHistory.addCallback { ordersList ->
                        if (ordersList != null) {
                            dic.dataLayer.processNewOrders(ordersList)
                        }
                    }
            pullToRefreshView?.isRefreshing = false
        }
        findViewById<View>(R.id.openAuthorizeActivity).setOnClickListener {
            AuthorizeActivity.newInstance(this, AuthType.SELF, MainActivity.currentCity)
        }
    }

    /**
     * Builds a new adapter for each delivery, even when the list is null.
     */
    private fun showOrders(orders: List<Order>?) {
        adapter = OrdersAdapter(orders)
        listView?.layoutManager = CustomLinearLayoutManager(this)
        listView?.adapter = adapter
        toggleListVisibility()
    }

    /**
     * Exactly one of the placeholder and the list is visible, and a null adapter counts as zero
     * items: with 0 orders the placeholder shows and the list is GONE, with 3 orders it is the
     * other way round.
     */
    private fun toggleListVisibility() {
        val listIsEmpty = (adapter?.itemCount ?: 0) == 0
        this.listIsEmpty?.visibility = if (listIsEmpty) View.VISIBLE else View.GONE
        this.listView?.visibility = if (listIsEmpty) View.GONE else View.VISIBLE
    }

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, OrdersListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
