package ru.zalririx.mafia.ui.activities

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.di.DIContainerInterface

/**
 * Reads MafiaApplication.appDic on every call instead of holding it once.
 */
internal object AppDicProvider : () -> DIContainerInterface {

    override fun invoke(): DIContainerInterface = MafiaApplication.appDic
}
