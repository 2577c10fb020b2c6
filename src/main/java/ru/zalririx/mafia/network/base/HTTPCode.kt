/*
 * HTTP statuses the app names, each carrying its numeric value.
 */
package ru.zalririx.mafia.network.base

enum class HTTPCode(override val rawValue: Int) : ErrorCodeInterface {
    OK(200),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    NOT_FOUND(404),
    TOO_MANY_REQUESTS(429),
    INTERNAL_SERVER_ERROR(500);

    companion object {
        /**
         * Reverse lookup from a number; any status not listed, such as 403 or 503, gives null.
         */
        fun init(rawValue: Int): HTTPCode? = when (rawValue) {
            OK.rawValue -> OK
            BAD_REQUEST.rawValue -> BAD_REQUEST
            UNAUTHORIZED.rawValue -> UNAUTHORIZED
            NOT_FOUND.rawValue -> NOT_FOUND
            TOO_MANY_REQUESTS.rawValue -> TOO_MANY_REQUESTS
            INTERNAL_SERVER_ERROR.rawValue -> INTERNAL_SERVER_ERROR
            else -> null
        }
    }
}
