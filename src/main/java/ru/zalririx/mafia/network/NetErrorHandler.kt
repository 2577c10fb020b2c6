package ru.zalririx.mafia.network

import android.content.Context
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.base.Error
import ru.zalririx.mafia.util.AppUtils

/**
 * Shows a failed call's error to the user in a dialog with an OK button.
 */
object NetErrorHandler {

    /**
     * The text is the error's own description (the backend's message for a NetError); an error
     * without one gets the common error text.
     */
    fun onFailureProcessor(error: Throwable, context: Context?) {
        val description = (error as? Error)?.description(context)
        if (description.isNullOrEmpty()) {
            AppUtils.alertOnlyWithOk(R.string.common_warning_get_data_error, context)
        } else {
            AppUtils.alertOnlyWithOk(description, context)
        }
    }
}
