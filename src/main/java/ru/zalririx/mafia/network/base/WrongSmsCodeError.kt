/*
 * Network error for a rejected SMS code: it reports fixed code 2 and returns the wrong_sms string,
 * or an empty string when no Context is given.
 */
package ru.zalririx.mafia.network.base

import android.content.Context
import ru.zalririx.mafia.R

class WrongSmsCodeError(response: NetBaseResponse) : NetError("Wrong sms code occurred", response) {

    object ErrorCode : ErrorCodeInterface {
        override val rawValue = 2
    }

    override val code: ErrorCodeInterface
        get() = ErrorCode

    override fun description(context: Context?): String = context?.getString(R.string.wrong_sms) ?: ""
}
