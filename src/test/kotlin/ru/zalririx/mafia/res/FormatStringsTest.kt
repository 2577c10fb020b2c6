/*
 * Formats each listed string resource with arguments of the types the app passes, then checks that
 * every argument shows in the text. A second test pins the exact shape of two formats that the
 * code builds on. A mismatched conversion, such as %d given a Float, or a missing argument makes
 * String.format throw. Extra arguments are silently ignored, which is why each one is looked for
 * in the result.
 */
package ru.zalririx.mafia.res

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.zalririx.mafia.R

/**
 * The format strings take the arguments the code passes them (types and count), so none of these
 * String.format calls throws and every argument shows in the text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormatStringsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun formatStringsTakeTheArgumentsTheCodeGives() {
        val cases = listOf(
            R.string.price_formatter_int to arrayOf(250f, "₽"),
            R.string.price_formatter_float to arrayOf(250.5f, "₽"),
            R.string.with_toppings_formatter to arrayOf("Сыр", 2),
            R.string.topping_title_formatter to arrayOf("Пицца", "500 г"),
            R.string.universal_weight_volume_formatter to arrayOf("500", "г"),
            R.string.resend_code_formatter to arrayOf(59L),
            R.string.enter_sms_code to arrayOf(4),
            R.string.max_count_msg to arrayOf(5),
            R.string.number_formatter to arrayOf(3),
            R.string.sc_qty_label_format to arrayOf(3),
            R.string.profile_flow_gifts_availability to arrayOf(2),
            R.string.cart_frag_discount_formatter to arrayOf(10),
            R.string.number_order_formatter to arrayOf("A1B2"),
            R.string.permission_common_placeholder to arrayOf("геолокация", "Чтобы найти город."),
            R.string.delivery_address to arrayOf("ул. Ленина, 1"),
            R.string.self_catering_address to arrayOf("ул. Ленина, 1"),
        )
        for ((id, args) in cases) {
            val text = String.format(context.getString(id), *args)
            // A Float is expected as its integer text: 250.5f is looked for as "250", which
            // matches "250.5" or "250,5" whatever decimal separator the locale uses.
            val expected = args.map { if (it is Float) it.toInt().toString() else it.toString() }
            // The failure message names the resource and shows the text it produced.
            assertTrue("${context.resources.getResourceEntryName(id)} -> $text", expected.all { text.contains(it) })
        }
    }

    @Test
    fun formatsKeepTheShapeTheCodeReliesOn() {
        // CartFragment bolds the price as the tail of the checkout label
        val label = String.format(context.getString(R.string.checkout_flow_cart_cart_proceed_checkout), "990 ₽")
        // The price must be the very end of the label.
        assertTrue(label.endsWith("990 ₽"))
        // Image.kt: server image path, file, width, height
        val url = String.format(context.getString(R.string.image_url_path_formatter), "http://127.0.0.1:8080/img", "a.png", 300, 300)
        // The format takes the base path, file, width and height in that order, with no extra
        // slash or parameter.
        assertEquals("http://127.0.0.1:8080/img/a.png?w=300&h=300", url)
    }
}
