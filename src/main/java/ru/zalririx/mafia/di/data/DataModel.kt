package ru.zalririx.mafia.di.data

import android.content.Context

import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.util.DateUtil
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter
import ru.zalririx.mafia.util.SingletonHolder

/**
 * Object to load data for all screens and store info of synced data store
 *
 * @param appContext Application context
 */
class DataModel(val appContext: Context) : DataModelInterface {

    /**
     * Each store reports separately; the data counts as synced only when all six flags are set.
     */
    enum class DataStore {
        CITIES, COUNTRIES, CITY_INFO, CATEGORIES, PRODUCTS, SHOPS
    }

    companion object : SingletonHolder<DataModel, Context>(::DataModel) {
        /**
         * Stored sync date meaning no sync happened; isUpToDate treats it like a missing date.
         */
        private const val NO_SYNC = -1L

        // Synced data stays valid for 3 hours
        private const val SYNC_MODEL_MILLIS = 90 * 2 * 60 * 1000

        val shared: DataModel
            get() {
                if (instance == null) {
                    throw NullPointerException("Debug mode or invalid `DataModel` initialization.")
                }
                return instance!!
            }
    }

    /** Start/end data update: when start - true; when end false */
    @Volatile
    override var inProgress = false

    private var syncCountriesFlag = false
    private var syncCitiesFlag = false
    private var syncCityInfoFlag = false
    private var syncCategoriesFlag = false
    private var syncProductsListFlag = false
    private var syncStoresListFlag = false

    /**
     * Set data store loading status
     *
     * @param dataStore Data store to set status
     */
    override fun setDataStoreUpdated(dataStore: DataStore) {
        when (dataStore) {
            DataStore.CITIES -> syncCitiesFlag = true
            DataStore.COUNTRIES -> syncCountriesFlag = true
            DataStore.CITY_INFO -> syncCityInfoFlag = true
            DataStore.CATEGORIES -> syncCategoriesFlag = true
            DataStore.PRODUCTS -> syncProductsListFlag = true
            DataStore.SHOPS -> syncStoresListFlag = true
        }

        // Every report rechecks, so the last store to finish triggers storing the date and the
        // update notification.
        checkSync()
    }

    /** Clear last sync date and reset all data store flags */
    override fun reset() {
        // Without a stored date isUpToDate returns false until a full sync stores a new one.
        ApplicationProvider.appDic.prefManager.lastSyncDate = null
        changeUpdateFlags(false)
    }

    /** Set sync status true */
    override fun startSync() {
        // inProgress is volatile; the lock only orders these writes with the one in checkSync.
        synchronized(mLock) {
            inProgress = true
        }
    }

    /** Set sync status false */
    override fun stopSync() {
        synchronized(mLock) {
            inProgress = false
        }
    }

    /** Check if all data stores synced and update local stored sync date */
    override fun checkSync(): Boolean {
        val isSyncedFlags = (syncCountriesFlag && syncCitiesFlag && syncCityInfoFlag
                && syncCategoriesFlag && syncProductsListFlag && syncStoresListFlag)

        Logger.d(
            message = "Check isSyncedFlags = $isSyncedFlags, \n" +
                    "syncCountriesFlag = $syncCountriesFlag\n" +
                    "syncCityInfoFlag = $syncCityInfoFlag\n" +
                    "syncCitiesFlag = $syncCitiesFlag\n" +
                    "syncCategoriesFlag = $syncCategoriesFlag\n" +
                    "syncProductsListFlag = $syncProductsListFlag\n" +
                    "syncStoresListFlag = $syncStoresListFlag"
        )

        // Fresh data skips this, so the date is stored and the notification posted once per
        // validity window, not on every later report.
        if (isSyncedFlags && !isUpToDate()) {
            Logger.d(message = "Storing sync date")
            storeSyncDate()
            synchronized(mLock) { inProgress = false }
            NotificationCenter.post(NotificationCenter.dataModelDidUpdate, null)
        }

        return isSyncedFlags
    }

    /**
     * Change flags for status of all data stores
     *
     * @param isUpToDate Data is up to date
     */
    private fun changeUpdateFlags(isUpToDate: Boolean) {
        syncCountriesFlag = isUpToDate
        syncCitiesFlag = isUpToDate
        syncCityInfoFlag = isUpToDate
        syncCategoriesFlag = isUpToDate
        syncProductsListFlag = isUpToDate
        syncStoresListFlag = isUpToDate

        Logger.d(message = "Change all flags to $isUpToDate")
    }

    /** Check if data is up to date */
    override fun isUpToDate(): Boolean {
        // A missing date or NO_SYNC counts as out of date.
        var result = false
        val lastSyncDate = ApplicationProvider.appDic.prefManager.lastSyncDate
        if (lastSyncDate != null) {
            val millis = lastSyncDate.toLong()
            if (millis != NO_SYNC.toLong()) {
                // E.g. synced two hours ago: 7,200,000 ms is within 90 * 2 * 60 * 1000 =
                // 10,800,000, so the data is fresh; after four hours it is stale.
                val elapsedMillis = DateUtil.now.time - millis
                if (elapsedMillis <= SYNC_MODEL_MILLIS) {
                    // A fresh stored date marks every store synced, so checkSync passes without
                    // the stores reporting again.
                    changeUpdateFlags(true)
                }

                Logger.d(message = "DataModel isUpToDate = ${elapsedMillis <= SYNC_MODEL_MILLIS}")
                result = elapsedMillis <= SYNC_MODEL_MILLIS
            }
        }
        return result
    }

    /** Store last sync date, when all data stores synced */
    private fun storeSyncDate() {
        ApplicationProvider.appDic.prefManager.lastSyncDate = DateUtil.now.time
    }

    private val mLock = Any()

}
