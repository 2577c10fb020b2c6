/*
 * Supplies the gift list screen with the user's personal gifts, read as a StateFlow from the
 * application's DI container. It passes cart changes for a product id straight to the data layer.
 * The FACTORY companion builds the view model with no arguments.
 */
package ru.zalririx.mafia.ui.profileflow.gifts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import kotlinx.coroutines.flow.StateFlow
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.di.DIContainerInterface

/**
 * Reading giftsFlow in its initializer resolves the lazy container as soon as the view model is
 * constructed.
 */
class PersonalGiftListViewModel: ViewModel() {

    // DI-контейнер приложения
    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.appDic
    }

    // флоу с данными для отображения
    val giftsFlow: StateFlow<List<GiftAndProduct>> = dic.userInfo.personalGifts

    fun setGiftToCart(prId: Long, increment: Int) {
        dic.dataLayer.setGiftToCart(prId, increment)
    }

    companion object FACTORY {
        fun create(): ViewModelProvider.Factory {
            val builder = InitializerViewModelFactoryBuilder()
            builder.addInitializer(PersonalGiftListViewModel::class) {
                PersonalGiftListViewModel()
            }
            return builder.build()
        }
    }
}
