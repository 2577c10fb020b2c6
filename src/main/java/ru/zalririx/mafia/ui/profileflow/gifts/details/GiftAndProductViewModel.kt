/*
 * Fetches one product from the data layer on the view model's coroutine scope and passes it, or
 * null, to a caller-supplied callback. The product id comes only from the arguments bundle read in
 * the factory, so the view model must be built through create() for the id to be set.
 */
package ru.zalririx.mafia.ui.profileflow.gifts.details

import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.launch

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.model.Product

class GiftAndProductViewModel(
    var productId: Long? = null
) : ViewModel() {

    val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }

    fun loadProduct(onSuccess: (Product?) -> Unit) {
        viewModelScope.launch {
            // Without a product id the callback receives null
            val product = productId?.let { dic.dataLayer.getProductById(it) }
            // The callback runs inside the coroutine, on the main dispatcher that viewModelScope
            // uses.
            onSuccess(product)
        }
    }

    companion object FACTORY {
        const val ARG_PRODUCT_ID_INPUT = "arg.product_id_input"

        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Bundle.getLong returns 0 for an absent key, so the id is null only when no
                // arguments bundle is supplied at all.
                val id = get(DEFAULT_ARGS_KEY)?.getLong(ARG_PRODUCT_ID_INPUT)
                GiftAndProductViewModel(productId = id)
            }
        }
    }
}
