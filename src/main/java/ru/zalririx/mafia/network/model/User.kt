package ru.zalririx.mafia.network.model

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The user as the backend sends it (api/user, register_or_auth) and as UserStored keeps it.
 * birthDay is a "yyyy-MM-dd" string.
 */
data class User(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("birth_day") var birthDay: String? = null,
    @SerializedName("sex") var sex: String? = null,
    @SerializedName("sms_subscription") var smsSubscription: Boolean = true,
    @SerializedName("email_subscription") var emailSubscription: Boolean = true,
    @SerializedName("email_confirmed") var emailConfirmed: String? = null,
    @SerializedName("phone_confirmed") var phoneConfirmed: String? = null,
    @SerializedName("vk_id") var vkId: String? = null,
    @SerializedName("ok_id") var okId: String? = null,
    @SerializedName("has_franchise") var hasFranchise: Boolean = false,
    @SerializedName("phone_subscription") var phoneSubscription: Boolean = true,
    @SerializedName("uber") var uber: Boolean = false,
    @SerializedName("order_count") var orderCount: Int = 0,
) {
    /** The birthday as a date, or null when it is not set or not in the backend's format. */
    fun parseBirthday(): Calendar? {
        val day = birthDay?.takeIf { it.isNotBlank() } ?: return null
        return try {
            Calendar.getInstance().apply { time = birthDayFormat().parse(day)!! }
        } catch (e: ParseException) {
            null
        }
    }

    /** The default User() that UserMapper gives when no user is stored. */
    fun isEmpty() = id == 0L

    fun updateBirthday(date: Calendar) {
        birthDay = birthDayFormat().format(date.time)
    }

    private fun birthDayFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US)
}
