package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface

/**
 * Reads ApplicationProvider.appDic on every call instead of holding it once.
 */
internal object AppDicProvider : () -> DIContainerInterface {

    override fun invoke(): DIContainerInterface = ApplicationProvider.appDic
}
