/*
 * Turns Retrofit callbacks into three hooks for subclasses: processData for a body whose code
 * matches the HTTP status, processApiError when the body is missing or its code disagrees, and
 * processError for HTTP or transport failures. onResponse and onFailure pick the route, and
 * parseError reads an error body as JSON into a NetBaseErrorResponse. Subclasses override only the
 * hooks they need, since the defaults do nothing.
 */
package ru.zalririx.mafia.network.base

import okhttp3.Request
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

import ru.zalririx.mafia.util.Logger

abstract class BaseCallback<T : NetBaseResponse> : Callback<T> {

    companion object {
        /**
         * Joins the URL path segments, so /api/v1/login gives "api/v1/login"; the result is used
         * in log text and in error messages.
         */
        private fun showMethodName(request: Request) =
            request.url.pathSegments.joinToString(separator = "/")
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val data = response.body()
        val httpCode = response.code()

        when {
            response.isSuccessful -> {
                // A body code of 0 is rewritten to 200, so HTTP 200 with body code 0 reaches
                // processData, while HTTP 201 with body code 0 does not.
                if (data?.code == 0) {
                    data.code = HTTPCode.OK.rawValue
                }

                // Success needs a body and an exact match; a null body, or HTTP 200 with body code
                // 403, goes to processApiError.
                if (data != null && httpCode == data.code) {
                    Logger.d("NetResponse is successful ${call.request().method}")
                    processData(data)
                } else {
                    val methodName = showMethodName(call.request())
                    val respCode = data?.code
                    val result = data?.result
                    Logger.d("NetResponse logical error $methodName httpCode: $httpCode, " +
                            "responseCode: $respCode \n$result")
                    processApiError(NetError("logical error", data))
                }
            }
            else -> {
                val errorData = parseError(showMethodName(call.request()), response.errorBody(), response.code())

                // A body code that differs from the status counts as a logical error: HTTP 400
                // with code 1001 lands here. An empty error body parses to code 0, so HTTP 500
                // with {} lands here too.
                if (httpCode != -1 && errorData.code != -1 && errorData.code != httpCode) {
                    Logger.d("NetResponse logical error ${showMethodName(call.request())} " +
                            "httpCode: $httpCode, " +
                            "responseCode: ${errorData.code} \n${errorData.result}")

                    processApiError(NetError("logical error", errorData))
                } else {
                    Logger.d("NetResponse http error")
                    processError(NetError(showMethodName(call.request()), errorData))
                }
            }
        }
    }

    /**
     * Always routed to processError; -1 marks the missing HTTP status, and only an HttpException
     * supplies an error body.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        val error = t.localizedMessage
        val requestMethod = call.request().url.pathSegments.joinToString("/")

        Logger.e("retrofit failure: $error")

        processError(NetError(
            "onFailure",
            baseError = parseError(requestMethod, (t as? HttpException)?.response()?.errorBody(), -1)
        ))
    }

    open fun processData(data: T) {}

    open fun processApiError(error: NetError) {}

    open fun processError(error: NetError) {}

    /**
     * httpCode is set before parsing so that it survives a JSONException; fields assigned before
     * the exception keep their values and the rest keep their defaults.
     */
    private fun parseError(method: String, errorBody: ResponseBody?, httpCode: Int): NetBaseErrorResponse {
        val response = NetBaseErrorResponse()
        response.httpCode = httpCode
        try {
            // An OkHttp body can be read only once, so the errorBody is consumed here.
            val errorBodyString = errorBody?.string() ?: "{}"
            val json = JSONObject(errorBodyString)
            val dataObject = json.optJSONObject("data")
            // A missing or non-object "data" gives an empty payload.
            val data: HashMap<String, Any> = dataObject?.toHashMap() ?: hashMapOf()
            response.payload = data
            response.message = json.optString("message")
            response.result = json.optString("result")
            // optInt returns 0 when "code" is absent.
            response.code = json.optInt("code")
        } catch (e: JSONException) {
            logError(method, e.localizedMessage ?: "unknown", httpCode.toString())
        }
        return response
    }

    private fun logError(method: String, cause: String, httpCode: String) {
        val msg = "method: %s, cause: %s, httpCode: %s"
        Logger.recordException(Exception(msg.format(method, cause, httpCode)))
    }

}
