/*
 * Binds mapMenu to one DataLayerImpl instance, so a list of stored products can be turned into an
 * AggregatorFullMenu as a plain function.
 */
package ru.zalririx.mafia.db

import ru.zalririx.mafia.db.tables.ProductStored

internal class MapMenuReference(private val dataLayer: DataLayerImpl) : Function1<List<ProductStored>, AggregatorFullMenu> {
    override fun invoke(storedProducts: List<ProductStored>): AggregatorFullMenu {
        return dataLayer.mapMenu(storedProducts)
    }
}
