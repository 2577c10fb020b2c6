package ru.zalririx.mafia.util

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DependencyContainer

@RunWith(RobolectricTestRunner::class)
class FirebaseExceptionHandlerTest {

    @Test
    fun everyUncaughtExceptionGoesOnToThePreviousHandler() {
        val passedOn = mutableListOf<Pair<Thread, Throwable>>()
        val handler = FirebaseExceptionHandler { thread, throwable -> passedOn += thread to throwable }
        val main = Thread.currentThread()
        val worker = Thread()
        val onMain = IllegalStateException("main")
        val onWorker = RuntimeException("worker")

        handler.uncaughtException(main, onMain)
        // off the main thread too, the keys are set on that thread and the previous handler gets the throwable
        handler.uncaughtException(worker, onWorker)
        assertEquals(listOf(main to onMain, worker to onWorker), passedOn)
        shadowOf(Looper.getMainLooper()).idle()

        // the first handler in the chain has none before it
        FirebaseExceptionHandler(null).uncaughtException(main, onMain)
    }
}
