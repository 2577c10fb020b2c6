/*
 * Holds the address being edited, which its factory takes from the default arguments. saveChanges
 * lets the caller edit a copy and compares it with the original. It stores and sends the copy only
 * when it has changed and a token exists. Otherwise it completes at once.
 */
package ru.zalririx.mafia.ui.profileflow.addresses.edit

import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.addCallback
import ru.zalririx.mafia.network.model.Address

class EditAddressViewModel(private val address: Address?) : ViewModel() {

    companion object FACTORY {

        const val ADDRESS = "address"

        /**
         * Reads DEFAULT_ARGS_KEY, so the address is found only when the factory is used through
         * viewModels in a fragment with arguments.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The address is taken from the fragment arguments
                val parcel = this[DEFAULT_ARGS_KEY]?.let { bundle ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        // API 33 and later use the typed overload. Older versions cast the result,
                        // so a missing or mismatched value becomes null.
                        bundle.getParcelable(ADDRESS, Address::class.java)
                    else
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Parcelable>(ADDRESS)
                } as? Address
                EditAddressViewModel(parcel)
            }
        }

    }

    private val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }

    private val _addressLiveData = MutableLiveData(address)
    val addressLiveData: LiveData<Address?> = _addressLiveData

    fun saveChanges(
        handle: ((Address?) -> Address?),
        completion: () -> Unit
    ) {
        // Editing a copy keeps the original intact for the comparison below.
        val newAddress = handle(address?.copy())

        // Null results, unchanged addresses and a missing token skip saving.
        if (newAddress != null && address != newAddress && dic.prefManager.token != null) {
            // The local store is updated before the network call, whatever that call returns.
            dic.dataLayer.upsertDeliveryAddress(newAddress)
            dic.networkLayer.netInvoker.updateDeliveryAddress(newAddress).addCallback {
                completion()
            }
        } else {
            completion()
        }


    }

}
