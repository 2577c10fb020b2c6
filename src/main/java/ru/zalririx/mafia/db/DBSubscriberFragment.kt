/*
 * Fragment counterpart of DBSubscriberActivity: restartLoaders runs on each onStart, and
 * Disposables passed to disposeOnStop are disposed in onStop, but there is no restart fallback.
 */
package ru.zalririx.mafia.db

import android.content.Context
import android.os.Bundle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class DBSubscriberFragment : ViewSubscriberFragment() {

    private var disposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no context the container stays null, and disposeOnStop then ignores every
        // Disposable it gets.
        context?.applicationContext ?: return
        disposable = CompositeDisposable()
    }

    abstract fun restartLoaders()

    override fun onStart() {
        super.onStart()
        restartLoaders()
    }

    override fun onStop() {
        disposable?.clear()
        super.onStop()
    }

    fun disposeOnStop(disposable: Disposable?) {
        disposable ?: return
        this.disposable?.add(disposable)
    }

}
