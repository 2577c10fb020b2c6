/*
 * Backs the profile info screen by copying the current user from the data layer into LiveData and
 * saving edits both locally and through the network invoker. Birthday edits go through a date
 * picker whose delegate is this view model. Edits only take effect after subscribeOnUserUpdates
 * has delivered a user, and that subscription is dropped in onStop and onCleared. Account deletion
 * reports its outcome through uiEvent and logs out on success.
 */
package ru.zalririx.mafia.ui.profileflow.info

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar
import java.util.Date

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.network.process
import ru.zalririx.mafia.ui.checkoutflow.DateTimePicker
import ru.zalririx.mafia.ui.checkoutflow.OnDateTimeSelected
import ru.zalririx.mafia.util.DateUtil
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Event

class ProfileInfoViewModel : ViewModel(), OnDateTimeSelected {

    private val dic by lazy { ApplicationProvider.appDic }

    /**
     * Selections come back through onDateTimeSelected, and the allowed range comes from
     * updateMinMaxDate.
     */
    private val dateTimePicker = DateTimePicker().apply {
        setDelegate(this@ProfileInfoViewModel)
    }

    override fun onDateTimeSelected(cal: Calendar?) {
        // A null calendar falls back to now; the birthday is set on the held User object itself
        // before it is saved.
        val date = cal ?: Calendar.getInstance()
        _user.value?.updateBirthday(date)
        updateUser(_user.value)
    }

    override fun onDismissDialog() {
    }

    override fun updateMinMaxDate(): Pair<Date, Date> {
        // Birthdays can range from DateUtil.minDate up to the current moment, never in the future.
        return DateUtil.minDate to Calendar.getInstance().time
    }

    private fun updateUser(user: User?) {
        dic.dataLayer.updateUser(user)
        netLayer.updateUser(user)
    }

    private val disposable = CompositeDisposable()

    /**
     * The getter looks up the invoker on each access instead of caching it.
     */
    private val netLayer
        get() = dic.networkLayer.netInvoker

    private val _user = MutableLiveData<User>()
    val user: LiveData<User> = _user

    internal val _uiEvent = MutableLiveData<Event<UiEvent>>()
    val uiEvent: LiveData<Event<UiEvent>> = _uiEvent

    sealed class UiEvent {
        object Deleted : UiEvent()
        object NetworkError : UiEvent()
    }

    fun onStop() {
        // clear(), unlike dispose(), leaves the container reusable, so a later
        // subscribeOnUserUpdates call can subscribe again.
        disposable.clear()
    }


    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    fun subscribeOnUserUpdates() {
        disposable.add(dic.dataLayer.getUser { updatedUser ->
            _user.value = updatedUser
            // Each update also preselects the parsed birthday in the picker, or today when there
            // is none.
            dateTimePicker.date = _user.value?.parseBirthday() ?: Calendar.getInstance()
        })
    }

    fun showDatePicker(context: Context) {
        dateTimePicker.showDatePicker(context)
    }

    fun logout() {
        dic.prefManager.logOut()
        dic.dataLayer.logout()
    }

    fun userUpdate(handler: (User?) -> Unit) {
        // The handler edits the current user in place and receives null if no user has loaded yet.
        handler(_user.value)
        updateUser(_user.value)
    }

    fun deleteAccount() {
        val call = dic.networkLayer.netInvoker.deleteAccount()
        dic.networkLayer.netInvoker.invokeCall(call) { r ->
            r.process { ok, err ->
                Dispatching.onUiThread {
                    // An error outranks the result; with no error and ok not true, no event is
                    // posted.
                    when {
                        err != null -> {
                            _uiEvent.value = Event(UiEvent.NetworkError)
                        }

                        ok == true -> {
                            // Logout runs before Deleted is posted, so observers react to an
                            // already logged-out state.
                            logout()
                            _uiEvent.value = Event(UiEvent.Deleted)
                        }

                    }
                }
            }
        }
    }

    companion object FACTORY {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                ProfileInfoViewModel()
            }
        }
    }
}
