/*
 * Drives phone-number sign-in. The entered number and the time when the next SMS may be requested
 * are kept in preferences under temporary keys, so a pending countdown survives the ViewModel
 * being recreated. sendSMS asks the network layer to validate the phone and stores now plus the
 * returned TTL. It then starts a CountDownTimer that streams the remaining milliseconds into
 * timerFlow and switches uiState to TtlExpired when it ends. checkCode sends a six-digit code to
 * registerOrAuthUser and hands the result to AuthorizeUseCase, which reports back through
 * processUser or notifyLogInError. One-shot outcomes go out as Event-wrapped LiveData, and onStart
 * and onStop resume and cancel the timer.
 */
package ru.zalririx.mafia.ui.authflow

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.libphonenumber.PhoneNumber
import ru.zalririx.mafia.network.NetworkLayer
import ru.zalririx.mafia.network.base.TtlNotExpiredError
import ru.zalririx.mafia.network.model.StaticPage
import ru.zalririx.mafia.network.process
import ru.zalririx.mafia.push.getPushToken
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Event

/**
 * authType is null when the argument is absent, and it is echoed back unchanged in
 * UserAuthSuccess.
 */
class AuthViewModel(private val authType: AuthType?) : ViewModel(), AuthorizeUseCase.Delegate {

    companion object FACTORY {
        private const val DEFAULT_TTL_VALUE_S = 120
        private const val SMS_CODE_LENGTH = 6
        private const val TEMP_INPUT_PHONE = "temp.input_phone"
        private const val TEMP_NEXT_TIMESTAMP = "temp.next_timestamp"
        const val ARG_AUTH_TYPE = "arg.auth_type"

        /**
         * On API 33+ the typed getSerializable is used, and below that the untyped one with a safe
         * cast, so a missing or mismatched ARG_AUTH_TYPE yields a null authType rather than an
         * exception.
         */
        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    val authType: AuthType? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            this.get(DEFAULT_ARGS_KEY)?.getSerializable(ARG_AUTH_TYPE, AuthType::class.java)
                        } else {
                            this.get(DEFAULT_ARGS_KEY)?.getSerializable(ARG_AUTH_TYPE) as? AuthType
                        }

                    AuthViewModel(authType)
                }
            }
        }
    }

    sealed class UiEvent {
        data object PhoneInvalid: UiEvent()
        /**
         * cause is null when the failure was not a network base Error.
         */
        data class UserAuthError(val cause: ru.zalririx.mafia.network.base.Error?): UiEvent()
        data class UserAuthSuccess(val authType: AuthType?): UiEvent()

        /**
         * maxChars tells the UI the expected code length.
         */
        data class InvalidCode(val maxChars: Int): UiEvent()

        data object SmsDidSent: UiEvent()
        data object SmsCodeEntered: UiEvent()
        data object SmsCodeNotEntered: UiEvent()

        data object StaticPagesLoaded: UiEvent()
    }

    sealed class UiState {
        /**
         * number is the stored phone in international format, shown alongside the countdown.
         */
        data class TtlNotExpired(val number: String?) : UiState()
        data object TtlExpired: UiState()
        data object NoPhone: UiState()
    }

    /**
     * The use case calls back into this object through the Delegate members processUser,
     * notifyLogInError, userPhone and provideContext.
     */
    private val useCase = AuthorizeUseCase(this)

    var politicaPage: StaticPage? = null
        private set

    var pravilaPage: StaticPage? = null
        private set

    private var timer: CountDownTimer? = null

    /**
     * Hardcodes the same length as SMS_CODE_LENGTH, and InvalidCode reports that constant, so the
     * two must change together.
     */
    private val smsCodeRegex = "^\\d{6}$".toRegex()

    private val dic: DIContainerInterface by lazy {
        ApplicationProvider.getAppDic()
    }
    /**
     * Resolved through dic on every access rather than cached.
     */
    private val netLayer: NetworkLayer get() = dic.networkLayer.netInvoker

    private val _uiEvent = MutableLiveData<Event<UiEvent>>()
    val uiEvent: LiveData<Event<UiEvent>> = _uiEvent

    /**
     * initialState runs while the object is being constructed, so anything it reads must come from
     * declarations above this one; dic's lazy delegate is declared earlier for that reason.
     */
    private val _uiState: MutableStateFlow<UiState> = MutableStateFlow(initialState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * -1 means no tick has happened yet; otherwise the value is the remaining milliseconds,
     * updated once a second.
     */
    private val _timerFlow: MutableStateFlow<Long> = MutableStateFlow(-1L)
    var timerFlow: StateFlow<Long>

    /**
     * Example: a stored timestamp of now + 120000 gives diff ≈ 120000, so onTick fires about every
     * second with decreasing values and onFinish switches to TtlExpired after two minutes.
     * Cancelling first keeps a single timer writing to _timerFlow. Callers reach here only after
     * storing a future timestamp or after isExpired returned false.
     */
    internal fun startTimer() {
        val nextTimeStamp: Long = dic.prefManager.restoreObject(Long::class, TEMP_NEXT_TIMESTAMP) ?: -1L
        val diff = nextTimeStamp - System.currentTimeMillis()
        _uiState.value = UiState.TtlNotExpired(phoneNumber.phoneInternational)
        cancelTimer()
        timer = object : CountDownTimer(diff, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _timerFlow.value = millisUntilFinished
            }

            override fun onFinish() {
                _uiState.value = UiState.TtlExpired
            }
        }.start()
    }

    /**
     * Rebuilds the countdown from the persisted timestamp, so the remaining time stays correct
     * after onStop cancelled the timer.
     */
    fun onStart() {
        if (!isExpired()) {
            startTimer()
        }
    }

    fun onStop() {
        cancelTimer()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * -1 is the sentinel for no stored timestamp and counts as expired. For example, a value 5000
     * ms in the past gives restTime -5000, which is also expired.
     */
    private fun isExpired(): Boolean {
        val nextValidationRequestTime = dic.prefManager.restoreObject(Long::class, TEMP_NEXT_TIMESTAMP) ?: -1L
        // Check sms false validation response or expired timer
        val restTime = nextValidationRequestTime - System.currentTimeMillis()

        return nextValidationRequestTime == -1L || restTime <= 0
    }

    /**
     * The device is identified with the installation id (empty if absent) and the Firebase token,
     * and nothing is sent when the token callback yields null.
     */
    fun refreshPushTokenIfNeeded() {
        //Check push token already gained
        if (dic.prefManager.token.isNullOrEmpty()) {
            val fbMessaging = FirebaseMessaging.getInstance()
            fbMessaging.getPushToken { firebaseToken ->
                if (firebaseToken != null) {
                    netLayer.identifyDevice(dic.prefManager.installationId.orEmpty(), firebaseToken)
                }
            }
        }
    }

    /**
     * A valid phone whose window has lapsed, including one with no stored timestamp, has its
     * stored number erased. The flow therefore starts at NoPhone rather than TtlExpired.
     */
    private fun initialState(): UiState {
        val phoneNumber = this.phoneNumber
        val state = if (!phoneNumber.isValid) {
            UiState.NoPhone
        } else if (isExpired()) {
            dic.prefManager.storeObject(TEMP_INPUT_PHONE, null)
            UiState.NoPhone
        } else {
            UiState.TtlNotExpired(phoneNumber.phoneInternational)
        }

        return state
    }

    /**
     * The state is chosen before persisting. The E164 digits without the plus are stored even for
     * an invalid number, and null is stored when phoneNumber is null.
     */
    fun storePhone(phoneNumber: PhoneNumber?) {
        if (phoneNumber == null || !phoneNumber.isValid) {
            _uiState.value = UiState.NoPhone
        } else if (isExpired()) {
            _uiState.value = UiState.TtlExpired
        } else {
            _uiState.value = UiState.TtlNotExpired(phoneNumber.phoneInternational)
        }

        dic.prefManager.storeObject(TEMP_INPUT_PHONE, phoneNumber?.phoneE164WithoutPlus)
    }

    /**
     * Rebuilt from preferences on each read, with an empty raw number when nothing is stored, so
     * it always reflects the latest storePhone.
     */
    private val phoneNumber: PhoneNumber
        get() {
            val storedPhone = dic
                .prefManager
                .restoreObject(String::class, TEMP_INPUT_PHONE)

            val storedRegionCode = ApplicationProvider
                .getAppDic()
                .localization
                .currentRegionCode

            return PhoneNumber(storedPhone.orEmpty(), storedRegionCode)
        }

    /**
     * The stored phone and timestamp are kept while the window is still open, so a new instance's
     * initialState resumes at TtlNotExpired.
     */
    override fun onCleared() {
        if (isExpired()) {
            dic.prefManager.storeObject(TEMP_INPUT_PHONE, null)
            dic.prefManager.storeObject(TEMP_NEXT_TIMESTAMP, null)
        }

        super.onCleared()
    }

    init {
        // Both static pages load concurrently on the IO dispatcher. The awaits and field writes
        // resume on viewModelScope's main dispatcher, and StaticPagesLoaded fires only after both
        // finish.
        viewModelScope.launch {
            val politicaPageDeffer = async(Dispatchers.IO) {
                ApplicationProvider.getAppDic().dataLayer.getStaticPage(StaticPage.StaticPageKind.POLITIKA_CONFIDEN)
            }

            val pravilaPageDeffer = async(Dispatchers.IO) {
                ApplicationProvider.getAppDic().dataLayer.getStaticPage(StaticPage.StaticPageKind.PRAVILA_PRODAZHI)
            }

            politicaPage = politicaPageDeffer.await()
            pravilaPage = pravilaPageDeffer.await()

            _uiEvent.value = Event(UiEvent.StaticPagesLoaded)
        }

        // Assigned here, after _timerFlow exists, because the property has no initializer.
        timerFlow = _timerFlow.asStateFlow()
    }

    fun sendSMS() {
        val storedPhone = dic.prefManager.restoreObject(String::class, TEMP_INPUT_PHONE)
        val storedRegionCode = dic.localization.currentRegionCode

        val phoneNumber = PhoneNumber(
            rawNumber = storedPhone.orEmpty(),
            defaultRegionCode = storedRegionCode
        )

        if (!phoneNumber.isValid) {
            _uiEvent.value = Event(UiEvent.PhoneInvalid)
        } else {
            val promise = netLayer.validatePhone(phoneNumber.phoneE164WithoutPlus)
            // The callback hops to the main thread because LiveData.value and CountDownTimer
            // creation must happen there.
            netLayer.invokeCall(promise) { result ->
                result.process { success, error ->
                    Dispatching.mainAsync {
                        if ((success != null) || (error is TtlNotExpiredError)) {
                            // The TTL in seconds is the success value, else the server's remaining
                            // ttl from TtlNotExpiredError, else 120. Example: a TtlNotExpiredError
                            // with ttl 45 stores now + 45000 ms and restarts the timer without
                            // emitting SmsDidSent.
                            val nextTtl: Int = result.getOrNull() ?: (error as? TtlNotExpiredError)?.ttl ?: DEFAULT_TTL_VALUE_S
                            val timestamp = nextTtl * 1000L
                            storeNextValidationTimeStamp(timestamp)
                            startTimer()
                            if (success != null) {
                                _uiEvent.value = Event(UiEvent.SmsDidSent)
                            }
                        } else if (error != null) {
                            // Errors that are not network base Errors are reported as
                            // UserAuthError(null).
                            when (error) {
                                is ru.zalririx.mafia.network.base.Error -> _uiEvent.value = Event(UiEvent.UserAuthError(error))
                                else -> _uiEvent.value = Event(UiEvent.UserAuthError(null))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The phone is read from preferences, and useCase.processUserRegistered turns the response
     * into a call to processUser or notifyLogInError.
     */
    fun checkCode(confirmationCode: String) {
        if (confirmationCode.matches(smsCodeRegex)) {
            val promise = netLayer.registerOrAuthUser(
                phoneNumber.phoneE164WithoutPlus,
                confirmationCode
            )

            netLayer.invokeCall(
                promise,
                useCase::processUserRegistered
            )
        } else {
            _uiEvent.value = Event(UiEvent.InvalidCode(SMS_CODE_LENGTH))
        }
    }

    /**
     * timeStamp is a duration in milliseconds, persisted as absolute epoch milliseconds.
     */
    internal fun storeNextValidationTimeStamp(timeStamp: Long) {
        dic
            .prefManager
            .storeObject(TEMP_NEXT_TIMESTAMP, System.currentTimeMillis() + timeStamp)
    }

    /**
     * Success clears both temporary keys so the next flow starts empty, and it is posted to the
     * main thread because LiveData.value must be set there.
     */
    override fun processUser() {
        Dispatching.mainAsync {
            dic.prefManager.storeObject(TEMP_INPUT_PHONE, null)
            dic.prefManager.storeObject(TEMP_NEXT_TIMESTAMP, null)
            _uiEvent.value = Event(UiEvent.UserAuthSuccess(authType))
        }
    }

    override fun notifyLogInError(exc: ru.zalririx.mafia.network.base.Error?) {
        Dispatching.mainAsync {
            _uiEvent.value = Event(UiEvent.UserAuthError(exc))
        }
    }

    /**
     * Gives the use case the stored phone in international format.
     */
    override val userPhone: String?
        get() {
            return phoneNumber.phoneInternational
        }

    /**
     * Example: "12345" or null gives SmsCodeNotEntered, while "123456" gives SmsCodeEntered; only
     * the length is checked, not whether the characters are digits.
     */
    fun checkCodeLength(code: String?) {
        _uiEvent.value = if (code.isNullOrEmpty() || code.length != SMS_CODE_LENGTH) {
            Event(UiEvent.SmsCodeNotEntered)
        } else {
            Event(UiEvent.SmsCodeEntered)
        }

    }

    /**
     * This delegate supplies no Context.
     */
    override fun provideContext(): Context? = null
}
