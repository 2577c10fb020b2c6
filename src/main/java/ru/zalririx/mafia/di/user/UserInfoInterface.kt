/*
 * Contract for user bonus state: promo codes and personal gifts exposed as state flows, plus a
 * refresh call whose callback may be left out.
 */
package ru.zalririx.mafia.di.user

import kotlinx.coroutines.flow.StateFlow

import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.network.model.UserBonuses

interface UserInfoInterface {

    var promoCodes: StateFlow<List<UserBonuses.PromoCode>>

    val personalGifts: StateFlow<List<GiftAndProduct>>

    fun updateUserBonuses(onComplete: ((UserBonuses?) -> Unit)? = null)
}
