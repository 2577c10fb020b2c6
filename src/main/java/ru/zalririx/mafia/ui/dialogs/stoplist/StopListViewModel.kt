/*
 * Holds stop-list products as a StateFlow: loadList asks the data layer for the products with the
 * given ids, and its callback writes them into the flow.
 */
package ru.zalririx.mafia.ui.dialogs.stoplist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.network.model.Product

class StopListViewModel : ViewModel() {

    /**
     * null until the first callback arrives, so observers can tell that nothing has loaded yet.
     */
    private val _list: MutableStateFlow<List<Product>?> = MutableStateFlow(null)
    val list: StateFlow<List<Product>?> = _list

    fun loadList(ids: List<Long>) {
        ApplicationProvider.appDic.dataLayer.getProductsInIdList(ids) { products ->
            _list.value = products
        }
    }

    companion object FACTORY {
        /**
         * Builds the ViewModel with no arguments, for use with a ViewModelProvider.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                StopListViewModel()
            }
        }
    }
}
