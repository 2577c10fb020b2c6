/*
 * Supplies the application's DI container on each call by fetching it from
 * ApplicationProvider.getAppDic, rather than holding it.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.di.DIContainerInterface

object DataLayerDicProvider : () -> DIContainerInterface {
    override fun invoke(): DIContainerInterface {
        return ApplicationProvider.getAppDic()
    }
}
