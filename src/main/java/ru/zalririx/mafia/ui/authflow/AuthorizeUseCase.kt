/*
 * Completes a login once a registration result arrives. On success it stores the session token,
 * reports the push token for the device, and registers four handlers, one each for user, order
 * history, delivery addresses and bonuses, that pass their data on to the data layer and
 * preferences. A latch with a count of four tracks those handlers. A background thread waits on
 * it, then asks the delegate on the main thread to process the user. Failures go directly to the
 * delegate's error callback.
 */
package ru.zalririx.mafia.ui.authflow

import android.content.Context
import android.text.TextUtils

import com.google.firebase.messaging.FirebaseMessaging

import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.base.Error
import ru.zalririx.mafia.network.domain.UserInfo
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.network.model.UserBonuses
import ru.zalririx.mafia.network.process
import ru.zalririx.mafia.push.getPushToken
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

internal class AuthorizeUseCase(delegate: Delegate) {

    private val dic: DIContainerInterface by lazy { ApplicationProvider.getAppDic() }
    private val netLayer get() = dic.networkLayer.netInvoker
    private val dataLayer get() = dic.dataLayer

    private fun refreshPushToken() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.getPushToken {
            // A null push token skips device identification entirely.
            it ?: return@getPushToken

            // A missing installation id is sent as an empty string.
            dic.networkLayer.netInvoker.identifyDevice(dic.prefManager.installationId ?: "", it)
        }
    }

    fun processUserRegistered(result: Result<UserInfo>) {

        result process { value, throwable ->
            when {
                value != null -> {

                    dic.prefManager.token = value.token

                    refreshPushToken()

                    if (!TextUtils.isEmpty(dic.prefManager.token)) {

                        netLayer.user.addCallback { processUser(it) }
                        netLayer.ordersHistory.addCallback { processNewOrdersList(it) }
                        netLayer.deliveryAddresses.addCallback { processDeliveryAddresses(it) }
                        dic.userInfo.updateUserBonuses(::processUserBonuses)
                    } else {
                        // With no token none of the four handlers is registered, so the latch is
                        // drained here; otherwise the waiting thread below would block forever.
                        while (countDownLatch.count > 0) countDownLatch()
                    }

                    // wait request processing for data layer
                    val executor = Executors.newSingleThreadExecutor()
                    // The wait runs on its own single-thread executor so the caller's thread is
                    // not blocked; that executor is shut down once the delegate call is queued.
                    Dispatching.globalAsync(executor) {
                        Logger.d(message = "await")
                        countDownLatch.await()
                        Dispatching.mainAsync {
                            weakDelegate.get()?.processUser()
                        }
                        executor.shutdown()
                    }
                }
                throwable != null -> {

                    weakDelegate.get()?.notifyLogInError(throwable as? Error)
                }
            }
        }
    }

    interface Delegate {
        val userPhone: String?
        fun notifyLogInError(exc: Error?)
        fun processUser()
        fun provideContext() : Context?
    }

    /**
     * Held weakly, so a delegate that is gone makes callbacks silently do nothing.
     */
    private val weakDelegate = WeakReference(delegate)
    /**
     * The count matches the four handlers. It is never reset, so on a later call the await returns
     * at once.
     */
    private val countDownLatch = CountDownLatch(4)

    private fun countDownLatch() {
        Logger.d(message = "countDown")
        countDownLatch.countDown()
    }

    private fun processUser(value: User?) {

        // The phone number comes from the delegate, not from the server response.
        value?.run{ phone = weakDelegate.get()?.userPhone }
        dataLayer.updateUser(value)
        countDownLatch()
    }

    private fun processNewOrdersList(value: List<Order>?) {

        value?.run {
            dataLayer.processNewOrders(this)
        }
        // Each handler counts down even for a null value, so a failed load still releases the
        // waiting thread.
        countDownLatch()
    }

    private fun processDeliveryAddresses(value: List<Address>?) {

        value?.run {
            dataLayer.processNewDeliveryAddresses(value)
        }
        countDownLatch()
    }

    private fun processUserBonuses(userBonuses: UserBonuses?) {

        userBonuses?.run {
            // A missing discount is stored as 0.
            dic.prefManager.phoneDiscount = discount ?: 0
            dic.shoppingCart.updateDiscount()
            Logger.d(message = userBonuses.toString())
        }
        countDownLatch()
    }
}
