/*
 * Formats phone digits into a country-specific mask. unmask strips everything but digits, mask
 * formats a string in one pass, and insert returns a TextWatcher that reformats the field while
 * the user types. The mask is picked by the leading digits of the unmasked number, and any
 * unmatched prefix falls back to MASK_RU.
 */
package ru.zalririx.mafia.util

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

import io.reactivex.functions.Consumer

object EditTextPhoneMask {
    private const val PHONE_CODE_RU = "7"
    private const val PHONE_CODE_UA = "380"
    private const val PHONE_CODE_BL = "375"
    private const val PHONE_CODE_KZ = "996"
    
    private const val MASK_RU = "+# (###) ###-##-##"
    private const val MASK_UA = "+### (##) ###-##-##"
    private const val MASK_BL = "+### (##) ###-##-##"
    private const val MASK_KZ = "+ ### ### ### ###"
    const val MASK_RU_REDMADROBOT = "+7 ([000]) [000]-[00]-[00]"
    const val PHONE_CODE_MAX_LEN = 4
    
    /**
     * Any id without a case of its own gets PHONE_CODE_RU.
     */
    fun getPhoneCodeByCountryId(countryId: Long): String {
        return when (countryId) {
            1L -> PHONE_CODE_RU
            2L -> PHONE_CODE_UA
            3L -> PHONE_CODE_BL
            6L -> PHONE_CODE_KZ
            else -> PHONE_CODE_RU
        }
    }
    
    fun insert(editText: EditText, listener: Consumer<String>?): TextWatcher {
        return object : TextWatcher {
            /**
             * setText inside onTextChanged fires this watcher again; while set, the nested call
             * only records the new digits in old and returns.
             */
            var isUpdating = false
            /**
             * Digits of the last formatted text, compared with the current digits to tell typing
             * (longer) from deleting (shorter).
             */
            var old = ""
            
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            
            }
            
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val phone = unmask(s.toString())
                val mask: String
                if (phone.startsWith(PHONE_CODE_RU))
                    mask = MASK_RU
                else if (phone.startsWith(PHONE_CODE_UA))
                    mask = MASK_UA
                else if (phone.startsWith(PHONE_CODE_KZ))
                    mask = MASK_KZ
                else if (phone.startsWith(PHONE_CODE_BL))
                    mask = MASK_BL
                else mask = MASK_RU
                
                
                if (isUpdating) {
                    old = phone
                    isUpdating = false
                    return
                }
                
                var str = ""
                var i = 0
                for (m in mask.toCharArray()) {
                    // When typing, separators are always inserted. When deleting, one is added
                    // only while i differs from the digit count. Old "79991" becoming "7999"
                    // yields "+7 (999" with no trailing ")", so backspace can keep removing
                    // digits.
                    if (m != '#' && phone.length > old.length || m != '#' && phone.length < old.length && phone.length != i) {
                        str += m
                        continue
                    }
                    
                    // Reading past the last digit throws, which ends the loop once the digits run
                    // out; "79991" after "7999" gives "+7 (999) 1".
                    try {
                        str += phone[i]
                    } catch (e: Exception) {
                        break
                    }
                    
                    i++
                }
                // Set before setText, so the nested callback is skipped.
                isUpdating = true
                
                editText.setText(str)
                editText.setSelection(str.length)
            }
            
            override fun afterTextChanged(s: Editable) {
                // Also runs for the watcher's own setText, so the listener can be called more than
                // once per edit.
                listener?.accept(s.toString())
            }
        }
    }
    
    fun mask(input: CharSequence): String {
        if (TextUtils.isEmpty(input)) return ""
        val phone = unmask(input.toString())
        val mask: String
        if (phone.startsWith(PHONE_CODE_RU))
            mask = MASK_RU
        else if (phone.startsWith(PHONE_CODE_UA))
            mask = MASK_UA
        else if (phone.startsWith(PHONE_CODE_KZ))
            mask = MASK_KZ
        else if (phone.startsWith(PHONE_CODE_BL))
            mask = MASK_BL
        else mask = MASK_RU
        
        var str = ""
        var i = 0
        for (m in mask.toCharArray()) {
            // Unlike the watcher, this always inserts separators, so "79991234567" gives "+7 (999)
            // 123-45-67".
            if (m != '#') {
                str += m
                continue
            }
            
            try {
                str += phone[i]
            } catch (e: Exception) {
                break
            }
            
            i++
        }
        
        return str
    }
    
    /**
     * Removes every non-digit character, so "+7 (999)" becomes "7999".
     */
    fun unmask(s: String): String = s.replace("[^0-9]*".toRegex(), "")
}
