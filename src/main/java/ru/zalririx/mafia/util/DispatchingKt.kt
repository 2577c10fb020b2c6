/*
 * Tells whether a thread is the main looper's thread.
 */
@file:JvmName("DispatchingKt")

package ru.zalririx.mafia.util

import android.os.Looper

val Thread.isMainThread get() = Looper.getMainLooper().thread == this
