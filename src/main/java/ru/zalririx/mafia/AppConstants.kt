/*
 * Holds shared constants: a day count, a date pattern, and a sixty-second request interval in
 * milliseconds.
 */
package ru.zalririx.mafia

object AppConstants {


    const val DAYS_DEFERRED_DELIVERY = 7
    const val DATE_FORMATTER = "dd.MM.yy"

    // Интервал в миллисекундах (60 секунд).
    const val APPLICATION_INFO_REQUEST_INTERVAL_MS = 60 * 1000L
}
