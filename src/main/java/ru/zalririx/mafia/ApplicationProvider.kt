/*
 * Holds process-wide singletons that MafiaApplication.onCreate fills in: the coroutine scope, the
 * DI container and the context. sessionId is a random UUID made once per process, when the object
 * is first touched.
 */
package ru.zalririx.mafia

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import ru.zalririx.mafia.di.DIContainerInterface
import java.util.UUID

object ApplicationProvider {

    // Уникальный идентификатор сессии.
    val sessionId: String

    /**
     * Reading any of these lateinit fields before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appDic: DIContainerInterface

    @JvmName("appDicOf")
    fun getAppDic(): DIContainerInterface = appDic

    lateinit var appContext: Context

    lateinit var applicationScope: CoroutineScope

    init {
        sessionId = UUID.randomUUID().toString()
    }
}
