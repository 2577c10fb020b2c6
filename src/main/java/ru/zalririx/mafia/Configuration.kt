/*
 * Computes build-dependent settings once, on first access to the object. The package versionName
 * picks the stage or prod server URLs, and the debuggable flag picks the analytics key. Because
 * the initializers read ApplicationProvider.appContext, nothing may touch this object before
 * MafiaApplication.onCreate assigns that context. Locale names are parsed lazily from the
 * locales_config XML and cached after the first non-empty result.
 */
package ru.zalririx.mafia

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.os.Build
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import ru.zalririx.mafia.ApplicationProvider.appContext
import ru.zalririx.mafia.util.SocialNetwork
import java.io.IOException

object Configuration {

    const val databaseName = "MafiaDB"

    const val databaseVersion = 24

    val serverUrl: String
    val serverImgUrl: String

    const val webSite = "https://shop.example"

    const val PRIVACY_POLICY_URL = "https://shop.example/politika_konfidentsial_nosti/"

    val yandexApiKey: String

    private val prodConfig: Boolean

    const val merchantIdGroup = "YOUR_MERCHANT_ID_GROUP"

    private var mAvailableLocalesInApp: List<String> = emptyList()
    /**
     * An empty result is not cached, so a resource with no usable locale entries is parsed again
     * on every read.
     */
    val availableLocalesInApp: List<String>
        get() {
            if (mAvailableLocalesInApp.isEmpty()) {
                mAvailableLocalesInApp = getLocalesFromResources()
            }
            return mAvailableLocalesInApp
        }

    private val serverApi = mapOf(
        "stage" to "https://stage-api.example",
        "prod" to "https://api.shop.example"
    )

    private val serverImg = mapOf(
        "stage" to "https://stage.example/img",
        "prod" to "https://api.shop.example/img"
    )

    // Placeholders in the UUID form AppMetrica's activate() requires.
    private val ymkey = mapOf(
        "stage" to "00000000-0000-4000-8000-000000000002",
        "prod" to "00000000-0000-4000-8000-000000000001"
    )

    /**
     * Infix and binds tighter than !=, so this is 0 != (flags and FLAG_DEBUGGABLE), which is true
     * for debuggable builds. It is declared above init so that yandexApiKey can read it there.
     */
    val isDebug: Boolean = 0 != appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

    init {

        // Any versionName without "stage" counts as prod, for example "2.1" is prod and
        // "2.1-stage" is stage. If the package lookup fails, the fallback is stage.
        prodConfig = try {
            // API 33 and above need the PackageInfoFlags overload, and older releases use the
            // int-flags overload.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.packageManager.getPackageInfo(
                    appContext.packageName,
                    PackageManager.PackageInfoFlags.of(0L)
                )
            } else {
                appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            }

            val versionName: String = info.versionName

            !versionName.contains("stage")
        } catch (ex: PackageManager.NameNotFoundException) {
            false
        }

        // The !! cannot fail here, since both maps contain both keys.
        serverUrl = serverApi[if (prodConfig) "prod" else "stage"]!!
        serverImgUrl = serverImg[if (prodConfig) "prod" else "stage"]!!
        // The key follows the debuggable flag, not versionName. So a non-debuggable build whose
        // versionName contains "stage" talks to the stage servers but uses the prod key.
        yandexApiKey = ymkey[if (!(isDebug)) "prod" else "stage"]!!

    }

    val permittedNetworks = listOf(
        SocialNetwork.VK,
        SocialNetwork.OK,
        SocialNetwork.TG
    )


    /**
     * The suppression covers the int-flags getPackageInfo overload used below API 33.
     */
    @Suppress("DEPRECATION")
    fun getApplicationId(): String? {
        return try {
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.packageManager.getPackageInfo(
                    appContext.packageName,
                    PackageManager.PackageInfoFlags.of(0L)
                )
            } else {
                appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            }

            info.packageName

        } catch (ex: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * Walks the pull-parser events to END_DOCUMENT, collecting the name of every locale start tag.
     * A locale is taken only when its first attribute is "name", so an entry whose name attribute
     * comes later is skipped. A parse or IO error is printed, and whatever was collected before it
     * is returned. The parser is closed in every case.
     */
    private fun getLocalesFromResources(): List<String> {
        val locales: MutableList<String> = ArrayList()
        val parser: XmlResourceParser = appContext.resources
            .getXml(R.xml.locales_config)
        try {
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                // name is null for non-tag events, and the null-tolerant == comparison below
                // handles that.
                val tagName = parser.name
                if (parser.eventType == XmlPullParser.START_TAG && "locale" == tagName) {
                    // Считываем значение атрибута "name"
                    if (parser.attributeCount > 0 && parser.getAttributeName(0) == "name") {
                        val localeName: String = parser.getAttributeValue(0)
                        locales.add(localeName)
                    }
                }
                parser.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            parser.close()
        }
        return locales
    }
}
