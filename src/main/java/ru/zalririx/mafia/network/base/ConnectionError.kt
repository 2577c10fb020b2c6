/*
 * A single shared connectivity error with code -1, whose description is the check-connection
 * string, or empty without a Context.
 */
package ru.zalririx.mafia.network.base

import android.content.Context

import ru.zalririx.mafia.R

object ConnectionError : Throwable(), Error {

    object ErrorCode : ErrorCodeInterface {
        override val rawValue = -1
    }

    override val code: ErrorCodeInterface = ErrorCode

    override fun description(context: Context?): String {
        return context?.getString(R.string.check_internet_connection) ?: ""
    }
}
