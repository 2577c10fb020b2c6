/*
 * Parses a raw phone string once, at construction, with the shared libphonenumber utility and
 * keeps the parsed number and its E.164 form. The region hint is the constructor's region code or,
 * if that is null, the app's current region. The validity and formatting getters recompute from
 * the stored parsed number on each read. A parse failure leaves the parsed number null, so isValid
 * is false and phoneE164, phoneNational and phoneInternational are null.
 */
package ru.zalririx.mafia.libphonenumber

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL
import com.google.i18n.phonenumbers.Phonenumber

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.util.Logger

class PhoneNumber(private val rawNumber: String, private val defaultRegionCode: String? = null) {
    //Properties
    var phoneE164: String? = null
        private set
    private var digitsOnly: String = ""
    private var libPhoneNumber: Phonenumber.PhoneNumber? = null

    //Computed properties

    val isValid: Boolean
        get() {
            // A null parsed number means parse() threw, so no call is made into the library.
            return if(libPhoneNumber != null) {
                sharedPhoneNumberUtil.isValidNumber(libPhoneNumber)
            } else {
                false
            }
        }

    val phoneE164WithoutPlus: String
        get() {
            // For example, "+79123456789" gives "79123456789", and a null phoneE164 gives "".
            return PhoneNumberUtil.normalizeDigitsOnly(phoneE164 ?: "")
        }

    val phoneNational: String?
        get() {
            if(isValid) {
                // Any formatting exception is swallowed, so the caller gets null just as for an
                // invalid number.
                try {
                    return sharedPhoneNumberUtil.format(libPhoneNumber, NATIONAL)
                } catch (ignored: Exception) {}
            }
            return null
        }

    val phoneInternational: String?
        get() {
            if(isValid) {
                try {
                    return sharedPhoneNumberUtil.format(libPhoneNumber, INTERNATIONAL)
                } catch (ignored: Exception) {}
            }
            return null
        }

    val maxDigits: Int
        get() {
            return PhoneNumberUtil.normalizeDigitsOnly(
                sharedPhoneNumberUtil.format(
                    libPhoneNumber,
                    INTERNATIONAL
                )
            ).count()
        }


    //Local computed properties

    private val appRegionCode: String?
        get() {
            return ApplicationProvider.appDic.localization.currentRegionCode
        }

    //Override methods

    override fun toString(): String {
        return "Phone raw value:$rawNumber valid:$isValid E164:" + (phoneE164 ?: "")
    }

    //Local methods

    private fun parse() {
        try {
            // The explicit region takes priority over the app region; libphonenumber uses it only
            // when the number has no leading '+'.
            libPhoneNumber = sharedPhoneNumberUtil.parse(rawNumber, defaultRegionCode ?: appRegionCode)
            phoneE164 = sharedPhoneNumberUtil.format(libPhoneNumber, E164)
        } catch (ex: Exception) {
            // Cleared so that isValid reports false even if an earlier step had assigned a value.
            libPhoneNumber = null
            Logger.d(message = ex.localizedMessage)
        }
    }

    //Init method

    init {
        digitsOnly = PhoneNumberUtil.normalizeDigitsOnly(rawNumber)
        parse()
        // For valid input such as "+7 (912) 345-67-89", digitsOnly becomes "79123456789".
        if(isValid) {
            phoneE164?.let {
                digitsOnly = PhoneNumberUtil.normalizeDigitsOnly(it)
            }
        }
    }

    companion object {
        //Global static properties
        const val maxDigits = 12
        /**
         * getInstance returns one process-wide utility, shared by every PhoneNumber and by callers
         * that reach it through the companion.
         */
        val sharedPhoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    }
}
