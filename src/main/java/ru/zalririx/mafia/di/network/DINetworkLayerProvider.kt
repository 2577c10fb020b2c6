/*
 * Exposes the network layer to dependency consumers through one property.
 */
package ru.zalririx.mafia.di.network

interface DINetworkLayerProvider {
    val networkLayer: NetworkLayerInterface
}
