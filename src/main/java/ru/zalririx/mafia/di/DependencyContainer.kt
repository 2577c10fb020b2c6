/*
 * Serves as the app-wide service container. Each property getter asks one service's own accessor
 * for its instance on every read, passing the stored context and, for the data layer, also the
 * application coroutine scope. Nothing is cached in this class. The container itself comes from
 * the SingletonHolder companion, whose lambda builds it from a Context. shared only returns what
 * that holder already stores.
 */
package ru.zalririx.mafia.di

import android.content.Context

import kotlinx.coroutines.CoroutineScope

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.db.DataLayerImpl
import ru.zalririx.mafia.db.DataLayerInterface
import ru.zalririx.mafia.di.data.DataModel
import ru.zalririx.mafia.di.data.DataModelInterface
import ru.zalririx.mafia.di.localization.AppCommonLocalization
import ru.zalririx.mafia.di.localization.AppCommonLocalizationInterface
import ru.zalririx.mafia.di.network.Network
import ru.zalririx.mafia.di.network.NetworkLayerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManager
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.di.shoppingcart.ShoppingCart
import ru.zalririx.mafia.di.shoppingcart.ShoppingCartInterface
import ru.zalririx.mafia.di.user.UserInfo
import ru.zalririx.mafia.di.user.UserInfoInterface
import ru.zalririx.mafia.util.SingletonHolder

/**
 * Main application dependency container
 */
class DependencyContainer private constructor(private val context: Context, private val appScope: CoroutineScope): DIContainerInterface {

    /** @return [ShoppingCartInterface] */
    override val shoppingCart: ShoppingCartInterface
        get() = ShoppingCart.instance(context)
    /** @return [PreferencesManagerInterface] */
    override val prefManager: PreferencesManagerInterface
        get() = PreferencesManager.instance(context)
    /** @return [AppCommonLocalizationInterface] */
    override val localization: AppCommonLocalizationInterface
        get() = AppCommonLocalization
    /** @return [NetworkLayerInterface] */
    override val networkLayer: NetworkLayerInterface
        get() = Network.instance(context)
    /** @return [DataLayerInterface] */
    override val dataLayer: DataLayerInterface
        get() = DataLayerImpl.instance(context, appScope)
    /** @return [DataModelInterface] */
    override val dataModel: DataModelInterface
        get() = DataModel.instance(context)
    /** @return [UserInfoInterface] */
    override val userInfo: UserInfoInterface
        get() = UserInfo

    /** Singleton initializer */
    companion object: SingletonHolder<DependencyContainer, Context>({
        /**
         * Only the Context comes from the caller. The scope is always
         * ApplicationProvider.applicationScope, so the data layer is given the app-wide scope.
         */
        DependencyContainer(it, ApplicationProvider.applicationScope)
    }) {
        // Reads the stored instance and never creates one, so an initialization that passes a
        // Context must have run before any read.
        val shared: DependencyContainer
            get() {
                if (instance == null) {
                    // Thrown with a message so an uninitialized read fails with a clear reason
                    // instead of a bare !! failure.
                    throw NullPointerException("Debug mode or invalid `DependencyContainer` initialization.")
                }
                return instance!!
            }
    }
}
