/*
 * Handles a login result by storing the token, refreshing push registration and, when a token
 * exists, starting four requests whose handlers save the user, orders, addresses and bonuses
 * locally. A latch of four tracks them: each handler or a missing context counts it down once, and
 * an empty token drains it outright. A background thread waits on the latch, then calls the
 * delegate's processUser on the main thread.
 */
package ru.zalririx.mafia.ui.usecases

import android.content.Context
import android.text.TextUtils
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.UserBonuses
import ru.zalririx.mafia.network.base.NetError
import ru.zalririx.mafia.network.domain.UserInfo
import ru.zalririx.mafia.network.invokeHelper
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.push.getPushToken
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class AuthorizeUseCase(delegate: Delegate) {

    interface Delegate {

        val userPhone: String?

        fun notifyLogInError(exc: NetError)

        fun processUser()

        fun provideContext(): Context?
    }

    /**
     * Held weakly so this use case does not keep the delegate alive; every call through it is
     * skipped once the delegate is collected.
     */
    private val weakDelegate = WeakReference(delegate)

    private val mf by lazy { MafiaApplication.appDic }

    private val netLayer: NetworkLayer
        get() = mf.networkLayer.netInvoker

    private val dataLayer: DataLayer
        get() = mf.dataLayer

    // One count per request started after login: user, orders, addresses, bonuses
    private val countDownLatch = CountDownLatch(4)

    /**
     * common
     */
    private fun <T> addCallback(future: ListenableFuture<T>, process: (T?) -> Unit) {
        // Without a context the request is never attached, so the latch is counted down here in
        // its place; otherwise the processing handlers count it down.
        val context = weakDelegate.get()?.provideContext() ?: return countDown()
        invokeHelper(future, context, process)
    }

    /**
     * push
     */
    private fun refreshPushToken() {
        val firebaseMessaging = FirebaseMessaging.getInstance()
        // Only a non-null token is sent, paired with the stored installation id, or an empty
        // string when none is saved.
        getPushToken(firebaseMessaging) { pushToken ->
            if (pushToken == null) return@getPushToken
            mf.networkLayer.netInvoker.identifyDevice(mf.prefManager.installationId.orEmpty(),
                pushToken)
        }
    }

    fun processUserRegistered(logInResult: Result<UserInfo>?) {
        /**
         * process error
         */
        if (logInResult?.isFailure == true) {
            // A failure whose exception is not a NetError is dropped: no delegate call is made and
            // no latch wait is started.
            val exc = logInResult.exceptionOrNull() as? NetError ?: return
            weakDelegate.get()?.notifyLogInError(exc)
            return
        }
        val token = logInResult?.getOrNull()
        token?.user?.phone
        // A null result stores a null token, which the emptiness check below treats as not logged
        // in.
        mf.prefManager.token = token?.token

        refreshPushToken()

        /**
         * process everything else
         */
        if (!TextUtils.isEmpty(mf.prefManager.token)) {
            addCallback(netLayer.user, this::processUser)
            addCallback(netLayer.ordersHistory, this::processNewOrdersList)
            addCallback(netLayer.deliveryAddresses, this::processDeliveryAddresses)
            addCallback(netLayer.userBonuses, this::processUserBonuses)
        } else {
            // With no token none of the four requests run, so the latch is drained to zero and the
            // waiting thread finishes at once.
            while (countDownLatch.count > 0L) countDown()
        }

        // A dedicated thread blocks on await so neither the caller nor the main thread is held; it
        // shuts down after posting the final callback.
        val executor = Executors.newSingleThreadExecutor()
        Dispatching.globalAsync(executor) {
            Logger.d(message = "await")
            countDownLatch.await()
            Dispatching.mainAsync {
                weakDelegate.get()?.processUser()
            }
            executor.shutdown()
        }
    }

    private fun countDown() {
        Logger.d(message = "countDown")
        countDownLatch.countDown()
    }

    internal fun processUser(user: User?) {
        // The delegate's phone replaces whatever the server returned before the user is stored.
        user?.phone = weakDelegate.get()?.userPhone
        dataLayer.updateUser(user)
        countDown()
    }

    internal fun processNewOrdersList(brandsResponse: List<Order?>?) {
        brandsResponse?.let { dataLayer.processNewOrders(it) }
        countDown()
    }

    internal fun processDeliveryAddresses(deliveryAddressesList: List<Address?>?) {
        deliveryAddressesList?.let { dataLayer.processNewDeliveryAddresses(it) }
        countDown()
    }

    internal fun processUserBonuses(userBonuses: UserBonuses?) {
        userBonuses?.let {
            mf.prefManager.setPhoneDiscount(it.discount ?: 0)
            Logger.d(message = it.toString())
        }
        countDown()
    }
}
