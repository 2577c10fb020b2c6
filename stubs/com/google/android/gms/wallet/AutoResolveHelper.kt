// Stand-in for com.google.android.gms.wallet.AutoResolveHelper of play-services-wallet, which is not
// served (see README, "Stand-ins"). It waits for the task and hands its outcome to the activity's
// onActivityResult, as the SDK does after its payment sheet.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { done ->
            val data = Intent()
            val resultCode = when {
                done.isSuccessful -> {
                    (done.result as? PaymentData)?.putInto(data)
                    Activity.RESULT_OK
                }
                done.isCanceled -> Activity.RESULT_CANCELED
                else -> {
                    val status = (done.exception as? ApiException)?.status ?: Status(CommonStatusCodes.INTERNAL_ERROR)
                    data.putExtra(EXTRA_STATUS, status)
                    RESULT_ERROR
                }
            }
            Activity::class.java
                .getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                .apply { isAccessible = true }
                .invoke(activity, requestCode, resultCode, data)
        }
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getParcelableExtra(EXTRA_STATUS)
}
