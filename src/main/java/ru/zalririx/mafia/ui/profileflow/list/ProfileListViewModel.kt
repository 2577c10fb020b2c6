/*
 * Builds the profile menu as a StateFlow of ProfileItem rows: three fixed rows, plus a gifts row
 * and a promo codes row that appear only while the user's gifts or promo codes are non-empty.
 * uiState combines the two userInfo flows and passes their emptiness to handleItems, which edits a
 * copy of the list uiState currently holds. refreshProfileItems asks userInfo to update bonuses,
 * and the list changes only when those flows then emit.
 */
package ru.zalririx.mafia.ui.profileflow.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.di.DIContainerInterface

class ProfileListViewModel : ViewModel() {
    companion object FACTORY {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                ProfileListViewModel()
            }
        }
    }

    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.getAppDic()
    }

    private val profileItemsList: List<ProfileItem> = listOf(
        ProfileItem(R.id.profile_info, R.drawable.ic_profile_info, R.string.profile_flow_main_info),
        ProfileItem(
            R.id.profile_addresses,
            R.drawable.ic_profile_addresses,
            R.string.profile_flow_main_addresses
        ),
        ProfileItem(R.id.profile_orders, R.drawable.ic_profile_orders, R.string.profile_flow_main_orders)
    )

    private val giftItem: ProfileItem = ProfileItem(
        R.id.profile_gifts,
        R.drawable.ic_profile_gifts,
        R.string.profile_flow_main_gifts
    )
    private val promoCodeItem: ProfileItem = ProfileItem(
        R.id.profile_promo_codes,
        R.drawable.ic_profile_promo_codes,
        R.string.profile_flow_main_promo_codes
    )

    /**
     * Starts with the three fixed rows and collects upstream only while subscribed. handleItems
     * reads uiState.value, so each emission edits the previous list instead of rebuilding it; the
     * lambda runs only after collection starts, by which time uiState is assigned.
     */
    val uiState: StateFlow<List<ProfileItem>> =
        combine(dic.userInfo.promoCodes, dic.userInfo.personalGifts) { promoCodes, gifts ->
            return@combine handleItems(gifts.isEmpty(), promoCodes.isEmpty())
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), profileItemsList)

    fun refreshProfileItems() {
        dic.userInfo.updateUserBonuses()
    }

    private fun handleItems(isGiftsEmpty: Boolean, isPromoCodesEmpty: Boolean): List<ProfileItem> {
        val listForUpdate = uiState.value.toMutableList()
        if (isGiftsEmpty) {
            listForUpdate.remove(giftItem)
        } else if (listForUpdate.contains(giftItem).not()) {
            // Gifts are placed before the promo codes item when it is present
            val index = if (listForUpdate.contains(promoCodeItem)) {
                // With the three fixed rows plus promo codes (size 4), the gift goes to index 3,
                // giving info, addresses, orders, gifts, promo codes.
                listForUpdate.size - 1
            } else {
                listForUpdate.size
            }
            listForUpdate.add(index, giftItem)
        }

        if (isPromoCodesEmpty) {
            listForUpdate.remove(promoCodeItem)
        } else if (listForUpdate.contains(promoCodeItem).not()) {
            listForUpdate.add(listForUpdate.size, promoCodeItem)
        }
        return listForUpdate
    }
}
