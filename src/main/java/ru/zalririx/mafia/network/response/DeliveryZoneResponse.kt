/*
 * Builds delivery zones from a GeoJSON-like payload by hand. The nested Deserializer walks
 * data.zone.features and turns each Polygon or MultiPolygon geometry into DeliveryZone objects,
 * all with one fixed color. It then wraps them as Data, Zone, Feature and Geometry. A missing
 * features array, or any feature with a null geometry, missing coordinates or an unknown type,
 * makes the whole result an empty response. getZones then reads only the first feature.
 */
package ru.zalririx.mafia.network.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.DeliveryZone
import java.lang.reflect.Type

class DeliveryZoneResponse(val data: Data? = null) : NetBaseResponse() {

    companion object {
        private const val POLYGON = "Polygon"
        private const val MULTI_POLYGON = "MultiPolygon"
        private const val ZONE_COLOR = "#7d95B9C7"
    }

    class Deserializer : JsonDeserializer<DeliveryZoneResponse> {

        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): DeliveryZoneResponse {
            val data = json.asJsonObject.get("data")?.asJsonObject
            // A missing code is stored as -1 instead of failing the parse.
            val code = json.asJsonObject.get("code")?.asInt ?: -1
            val zone = data?.get("zone")?.asJsonObject

            val features = mutableListOf<Feature>()

            zone?.get("features")?.apply {
                asJsonArray.forEach {
                    val geometry = it.asJsonObject.get("geometry")
                    // forEach is inline, so this return leaves deserialize itself. One bad feature
                    // throws away every feature parsed before it.
                    if (geometry.isJsonNull) return DeliveryZoneResponse()
                    val type = geometry.asJsonObject.get("type")
                    val coordinates = geometry.asJsonObject.get("coordinates")
                        ?: return DeliveryZoneResponse()

                    // The else branch also returns from deserialize, so a geometry type other than
                    // the two constants drops all features.
                    features.add(
                        when (type.asString) {
                            POLYGON -> Feature(Geometry(parsePolygon(coordinates)))
                            MULTI_POLYGON -> Feature(Geometry(parseMultiPolygon(coordinates)))
                            else -> return DeliveryZoneResponse()
                        }
                    )
                }
            } ?: return DeliveryZoneResponse()

            // Only this path calls setCode. The early returns build responses without setting a
            // code.
            return DeliveryZoneResponse(Data(Zone(features))).apply {
                setCode(code)
            }
        }

        /**
         * A Polygon is one zone: its outer ring and any inner rings (holes)
         *
         */
        private fun parsePolygon(coordinates: JsonElement): ArrayList<DeliveryZone> {
            val zones = ArrayList<DeliveryZone>()
            // Example: an outer ring plus one inner ring gives one zone holding both rings, as a
            // MultiPolygon's part does.
            val coords = ArrayList<ArrayList<DoubleArray>>()
            // Each element of coordinates is a ring, which is a list of points. From each point,
            // index 0 goes first and index 1 second into a two-element DoubleArray.
            coordinates.asJsonArray.forEach { zone ->
                coords.add(ArrayList<DoubleArray>().apply {
                    zone.asJsonArray.forEach { latLng ->
                        val latitude = latLng.asJsonArray[0].asDouble
                        val longitude = latLng.asJsonArray[1].asDouble
                        add(doubleArrayOf(latitude, longitude))
                    }
                })
            }
            // All rings go into one DeliveryZone, so the returned list always has exactly one
            // element.
            zones.add(DeliveryZone(coords, ZONE_COLOR))
            return zones
        }

        /**
         * MultiPolygon can be represented with several zones
         *
         */
        private fun parseMultiPolygon(coordinates: JsonElement): ArrayList<DeliveryZone> {
            val zones = ArrayList<DeliveryZone>()
            // Each element here is one polygon. For example, a MultiPolygon of three polygons
            // gives three DeliveryZone entries, each with its own rings.
            coordinates.asJsonArray.forEach { zone ->
                val coords = ArrayList<ArrayList<DoubleArray>>()
                zone.asJsonArray.forEach { part ->
                    coords.add(ArrayList<DoubleArray>().apply {
                        part.asJsonArray.forEach { latLng ->
                            val latitude = latLng.asJsonArray[0].asDouble
                            val longitude = latLng.asJsonArray[1].asDouble
                            add(doubleArrayOf(latitude, longitude))
                        }
                    })
                }
                zones.add(DeliveryZone(coords, ZONE_COLOR))
            }
            return zones
        }
    }

    class Data(val zone: Zone?)

    class Zone(val features: List<Feature>?)

    class Feature(val geometry: Geometry?)

    class Geometry(val coordinates: List<DeliveryZone>?)

    /**
     * Only the first feature's zones are returned. With an empty features list, getOrNull gives
     * null.
     */
    fun getZones(): List<DeliveryZone>? = data?.zone?.features?.getOrNull(0)?.geometry?.coordinates
}
