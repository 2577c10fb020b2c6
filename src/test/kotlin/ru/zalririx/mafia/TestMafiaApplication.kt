package ru.zalririx.mafia

import ru.zalririx.mafia.statistics.SdkHarness

/**
 * Robolectric runs this in place of MafiaApplication (its Test-prefixed name): before the app's own
 * onCreate it does what a device does first and Robolectric does not (SdkHarness).
 */
class TestMafiaApplication : MafiaApplication() {
    override fun onCreate() {
        SdkHarness.start(this)
        super.onCreate()
    }
}
