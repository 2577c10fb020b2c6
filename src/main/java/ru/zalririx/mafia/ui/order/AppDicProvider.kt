/*
 * Supplies the application's dependency container, MafiaApplication.appDic, through a no-argument
 * function object on each call.
 */
package ru.zalririx.mafia.ui.order

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.di.DIContainerInterface

internal object AppDicProvider : () -> DIContainerInterface {
    override fun invoke(): DIContainerInterface {
        return MafiaApplication.appDic
    }
}
