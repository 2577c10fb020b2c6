/*
 * Models a city's work hours, standard delivery and card delivery, all read by Gson with times
 * kept as "HH:MM" strings. A period counts as round-the-clock when its start and end are both
 * non-empty and equal. callTimeFrom and callTimeTo merge the two periods, taking the earlier start
 * and the later end and comparing whole hours only. The delivery getters fall back to "NA" or 0
 * when the delivery block is absent.
 */
package ru.zalririx.mafia.network.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

class CityInfo(
        @SerializedName("worktime")
        private val workTime: WorkTime? = null,
        @SerializedName("delivery")
        val delivery: Delivery? = null,
        @SerializedName("delivery_card")
        private val deliveryCard: Delivery? = null
) {

    /**
     * True when either the delivery period or the work period is round-the-clock.
     */
    fun is24HourCall(): Boolean {
        return is24HourDelivery() || is24HourWorkTime()
    }

    fun is24HourDelivery(): Boolean {
        // Equal bounds such as "00:00" and "00:00" mean the period is round-the-clock; an empty or
        // missing bound gives false.
        return if (delivery != null && !TextUtils.isEmpty(delivery.from) && !TextUtils.isEmpty(delivery.to)) {
            delivery.from == delivery.to
        } else false
    }

    private fun is24HourWorkTime(): Boolean {
        return if (workTime != null && !TextUtils.isEmpty(workTime.from) && !TextUtils.isEmpty(workTime.to)) {
            workTime.from == workTime.to
        } else false
    }

    /**
     * Returns the earlier start. If the delivery start is empty, returns the work time start,
     * which may be null. If only the work time start is empty, returns the delivery start.
     */
    val callTimeFrom: String? get() {
        if (TextUtils.isEmpty(delivery?.from)) return workTime?.from
        if (TextUtils.isEmpty(workTime?.from)) return delivery!!.from
        // Example: 11:30
        var callHours = 0
        var workHours = 0
        try {
            callHours = delivery!!.from!!.substring(0, 2).toInt()
            // Minutes are divided by 60 as integers, so any value under 60 adds 0; "11:30" counts
            // as 11, and "10:15" against "10:45" is a tie.
            callHours += delivery.from!!.substring(3).toInt() / 60
            workHours = workTime!!.from!!.substring(0, 2).toInt()
            workHours += workTime.from!!.substring(3).toInt() / 60
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        // A tie returns the delivery start; for example, work "10:00" against delivery "11:30"
        // gives 10 < 11, so the work start is returned.
        return if (workHours < callHours) workTime!!.from else delivery!!.from
    }

    /**
     * Returns the later end of the two periods, falling back to the work end when the delivery end
     * is empty; for example, work "23:00" against delivery "22:00" returns the work end, and a tie
     * returns the delivery end.
     */
    val callTimeTo: String? get() {
        if (TextUtils.isEmpty(delivery?.to)) return workTime?.to
        if (TextUtils.isEmpty(workTime?.to)) return delivery!!.to
        // Example: 11:30
        var callHours = 0
        var workHours = 0
        try {
            callHours = delivery!!.to!!.substring(0, 2).toInt()
            callHours += delivery.to!!.substring(3).toInt() / 60
            workHours = workTime!!.to!!.substring(0, 2).toInt()
            workHours += workTime.to!!.substring(3).toInt() / 60
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return if (workHours > callHours) workTime!!.to else delivery!!.to
    }

    fun getDeliveryFrom(): String? {
        // Gives "NA" only when the whole delivery block is missing; a block that has no start
        // still gives null.
        return if (delivery != null) delivery.from else "NA"
    }

    fun getDeliveryTo(): String? {
        return if (delivery != null) delivery.to else "NA"
    }

    val minDeliveryCart: Float get() {
        // Falls back to 0 when either the delivery block or its order minimum is missing.
        return if (delivery != null && delivery.orderMin != null) delivery.orderMin else 0f
    }

    fun getMinDeliveryCartCard(): Float? {
        // Needs "delivery_card" to be present in the data, or this throws a NullPointerException.
        return deliveryCard!!.orderMin
    }

    /**
     * The setters are private, so these values are set only when Gson fills the object from JSON.
     */
    class WorkTime {
        var from: String? = null
            private set
        var to: String? = null
            private set
    }

    class Delivery {
        var from: String? = null
            private set
        var to: String? = null
            private set
        @SerializedName("avg_delivery_time")
        var avgDeliveryTime: String? = null
            private set
        @SerializedName("delivery_price")
        var deliveryPrice: String? = null
            private set
        @SerializedName("order_min")
        val orderMin: Float? = 0f
    }

}
