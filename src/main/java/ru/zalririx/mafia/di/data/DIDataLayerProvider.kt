package ru.zalririx.mafia.di.data

import ru.zalririx.mafia.db.DataLayerInterface

/**
 * Interface of data layer provider: [DataLayerInterface]
 */
interface DIDataLayerProvider {
    val dataLayer: DataLayerInterface
    /**
     * Tracks which data stores have synced and whether the stored sync date is still fresh.
     */
    val dataModel: DataModelInterface
}
