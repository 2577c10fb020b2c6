/*
 * Keeps the user's promo codes and personal gifts as state flows and refreshes them from the
 * network. updateUserBonuses requests the bonuses, writes the promo codes straight into
 * _promoCodes and hands the mapped gifts to the data layer. personalGifts is a shared state flow
 * built from the data layer's gift-and-product stream.
 */
package ru.zalririx.mafia.di.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.db.domains.ProductGift
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.UserBonuses

object UserInfo : UserInfoInterface {

    /**
     * SupervisorJob stops one failing child coroutine from cancelling the scope that personalGifts
     * is shared in.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Resolved when first read, which happens while the object initializes because the
     * personalGifts initializer uses it.
     */
    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.appDic
    }

    internal val _promoCodes = MutableStateFlow<List<UserBonuses.PromoCode>>(emptyList())
    override var promoCodes: StateFlow<List<UserBonuses.PromoCode>> = _promoCodes

    /**
     * Lazily starts collecting at the first subscriber and keeps collecting afterwards; until the
     * first emission, readers see an empty list.
     */
    override val personalGifts: StateFlow<List<GiftAndProduct>> = dic.dataLayer
        .loadGiftsAndProducts()
        .stateIn(
            coroutineScope,
            SharingStarted.Lazily,
            initialValue = emptyList()
        )

    // Загружает бонусы пользователя, обновляет промокоды и сохраняет персональные подарки
    override fun updateUserBonuses(onComplete: ((UserBonuses?) -> Unit)?) {
        // A null response clears the promo codes and stores an empty gift list; null entries are
        // dropped before mapping, and onComplete runs last.
        dic.networkLayer.netInvoker.userBonuses.addCallback(
            callback = { bonuses ->
                _promoCodes.value = bonuses?.promoCodes ?: emptyList()

                val personalGifts = bonuses?.personalGifts ?: emptyList()
                val gifts = personalGifts.filterNotNull().map { ProductGift.fromApi(it) }
                dic.dataLayer.updateUserGifts(gifts)

                onComplete?.invoke(bonuses)
            }
        )
    }
}
