package ru.zalririx.mafia.extensions

import android.os.Build
import android.os.Bundle

import ru.zalririx.mafia.ui.core.BaseCompatActivity
import ru.zalririx.mafia.ui.core.FragmentResult

/**
 * Подписка на результат нажатия кнопок из [GeneralDialogFragment]. Вызывает у активити [BaseCompatActivity.onFragmentResultListener]
 * @param requestKey - ключ, по которому происходит подписка на результат
 * @param completion - неявная реализация обработки результата
 */
fun BaseCompatActivity.setUpFragmentResultListener(requestKey: String, completion: ((FragmentResult, Bundle?) -> Unit)? = null) {
    // Results must be set on supportFragmentManager under the same key; delivery waits until this
    // activity is started.
    supportFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
        val result: FragmentResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("result_key", FragmentResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("result_key")
        } ?: return@setFragmentResultListener
        // A bundle without a "result_key" parcelable is dropped before either handler runs;
        // user_data may be absent.
        val userData: Bundle? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("user_data", Bundle::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("user_data")
        }
        // The activity's own handler runs before completion.
        onFragmentResultListener(requestKey, result, userData)
        completion?.invoke(result, userData)
    }
}
