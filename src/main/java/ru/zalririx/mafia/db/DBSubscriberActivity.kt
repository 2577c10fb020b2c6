/*
 * Base activity that runs restartLoaders on each start and ties RxJava subscriptions to the
 * started period: subclasses pass Disposables to disposeOnStop, and onStop disposes them. If
 * onStart throws an IllegalStateException, it is logged and the whole process is relaunched.
 */
package ru.zalririx.mafia.db

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlin.system.exitProcess

import ru.zalririx.mafia.util.Logger

abstract class DBSubscriberActivity : ViewSubscriberActivity() {

    private val compositeDisposableForOnStop = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        // Covers both super.onStart and restartLoaders.
        try {
            super.onStart()
            restartLoaders()
        } catch (e: IllegalStateException) {
            Logger.e(message = e.localizedMessage)
            doRestart()
        }
    }

    public override fun onStop() {
        // clear() keeps the container reusable, unlike dispose(), so subscriptions added after the
        // next onStart are still tracked.
        compositeDisposableForOnStop.clear()
        super.onStop()
    }

    fun disposeOnStop(disposable: Disposable?) {
        disposable?.let { compositeDisposableForOnStop.add(it) }
    }

    abstract fun restartLoaders()

    // Schedules a relaunch of the app shortly after the process is killed
    private fun doRestart() {
        val mStartActivity = packageManager
            .getLaunchIntentForPackage("ru.zalririx.mafia")
        // From API 31 a PendingIntent must declare its mutability.
        var flags = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }
        val mPendingIntentId = 123456
        val mPendingIntent = PendingIntent.getActivity(
            this, mPendingIntentId, mStartActivity, flags
        )
        val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Fires 500 ms from now, after exitProcess below has ended this process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent)
        exitProcess(0)
    }

}
