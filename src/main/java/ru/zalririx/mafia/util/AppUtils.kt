/*
 * Formatting and UI helpers for product screens. Prices are formatted with the currency from the
 * app localization, and product composition becomes a comma list with red labels in front. Stored
 * date and time strings are converted to display patterns, and the soft keyboard is shown or
 * hidden after a delay. Alert dialogs are posted through Dispatching.mainAsync and fall back to a
 * toast when the window is invalid. The price helper that takes no toppings also reads
 * AppActivity.currentCity.
 */
package ru.zalririx.mafia.util

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.Composition
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.AppActivity

object AppUtils {

    /**
     * Public stored pattern, reused as the order-date storage pattern below.
     */
    const val DATE_FORMATTER_TO_STORE = "yyyy-MM-dd HH:mm:ss"
    private const val ORDER_DATE_FORMATTER_TO_STORE = DATE_FORMATTER_TO_STORE
    private const val ORDER_DATE_FORMATTER_TO_SHOW = "dd MMMM yyyy"
    private const val COOKING_TIME_FORMATTER_TO_SHOW = "HH:mm"
    private const val COOKING_TIME_FORMATTER_TO_STORE = "HH:mm:ss"

    /**
     * Checks only for null, so an empty string counts as not empty; a list or map whose static
     * type is Any? also resolves here rather than to the overloads below.
     */
    fun isEmpty(obj: Any?): Boolean {
        return obj == null
    }

    fun isEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    fun isEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }

    fun notEmpty(list: List<*>?): Boolean {
        return !isEmpty(list)
    }

    fun notEmpty(map: Map<*, *>?): Boolean {
        return !isEmpty(map)
    }

    /**
     * Removing the key listener stops typing while the text stays shown; nothing here re-enables
     * the field.
     */
    fun disableEditText(editText: EditText?) {
        editText?.isClickable = false
        editText?.isCursorVisible = false
        editText?.keyListener = null
        editText?.isLongClickable = false
    }

    /**
     * Adds the toppings price to the product price, with null toppings counting as 0, then formats
     * the sum and the localized currency. For example, 250 + 49.5 = 299.5 takes the float
     * formatter, while 250 + 50 = 300 takes the int formatter. It returns an empty string and logs
     * when the price or the context is null.
     */
    fun formatPrice(productPrice: Float?, toppingsPrice: Float?, context: Context?): String {
        if (productPrice != null && context != null) {
            val sum = productPrice + (toppingsPrice ?: 0f)
            val intFormatter = context.getString(R.string.price_formatter_int)
            val floatFormatter = context.getString(R.string.price_formatter_float)
            // A whole sum has no remainder modulo 1, so it uses the integer format string.
            val priceFormatter = if (sum % 1 == 0f) intFormatter else floatFormatter

            return String.format(priceFormatter, sum, ApplicationProvider.appDic.localization.getCurrency())
        }
        Logger.e(message = "in formatPrice countryId, price or context is null")
        return ""
    }

    /**
     * Returns an empty string unless there is a current city with a non-null countryId, a price
     * and a context. It uses the same whole-number test as above, so 99.0 takes the int formatter
     * and 99.5 the float one.
     */
    fun formatPrice(price: Float?, context: Context?): String {
        val currentCity = AppActivity.currentCity
        return if (currentCity?.countryId == null || price == null || context == null) {
            Logger.e(message = "in formatPrice currentCity is null")
            ""
        } else {
            val intFormatter = context.getString(R.string.price_formatter_int)
            val floatFormatter = context.getString(R.string.price_formatter_float)
            val priceFormatter = if (price % 1 == 0f) intFormatter else floatFormatter

            String.format(priceFormatter, price, ApplicationProvider.appDic.localization.getCurrency())
        }
    }

    /**
     * Does nothing unless both TextViews exist. The price turns yellow only for an action product
     * with a positive old price. The old price is shown struck through only when both prices are
     * present and the old one is higher, such as 500 over 400; otherwise it is GONE.
     */
    fun setPrices(product: Product, priceTv: TextView?, oldPriceTv: TextView?) {
        if (priceTv != null && oldPriceTv != null) {
            val price = product.price
            val priceOld = product.priceOld

            priceTv.text = formatPrice(price, priceTv.context)
            priceTv.setTextColor(ContextCompat.getColor(priceTv.context, if (product.isAction && (priceOld ?: 0f) > 0f) R.color.colorYellow254 else R.color.colorWhite))

            if (priceOld != null && price != null && priceOld > price) {
                oldPriceTv.visibility = View.VISIBLE
                // OR keeps any existing paint flags and adds the strike-through.
                oldPriceTv.paintFlags = oldPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                oldPriceTv.text = formatPrice(product.priceOld, oldPriceTv.context)
            } else {
                oldPriceTv.visibility = View.GONE
            }
        }
    }

    /**
     * Sorting by title puts null titles first and empty strings before other strings. Checking
     * only the first item therefore hides the view whenever any title is null or empty.
     */
    fun processComposition(product: Product, compositionView: TextView?) {
        var composition: List<Composition>? = product.composition
        composition = composition?.sortedBy { it.title } ?: emptyList()

        if (composition.isEmpty()
                || composition[0]?.title.isNullOrEmpty())
            compositionView?.visibility = View.GONE
        else {
            // With no view there is nothing to fill, so the method returns without building text.
            val context: Context = compositionView?.context ?: return
            val sb = SpannableStringBuilder()
            // The red span runs to length + 1 so it covers the label and its comma but not the
            // trailing space.
            if (!product.isDelivery) {
                val nonDeliverableText = context.getString(R.string.non_deliverable_2)
                sb.append(nonDeliverableText)
                sb.append(", ")
                sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), 0, nonDeliverableText.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            if (product.isAction) {
                val actionText = context.getString(R.string.action)
                // Taken from the current length so the span starts after the optional
                // non-deliverable prefix.
                val actionStart = sb.length
                sb.append(actionText)
                sb.append(", ")
                sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorRed)), actionStart, actionStart + actionText.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // Joins titles with ", " and adds no separator after the last one.
            for (i in composition.indices) {
                sb.append(composition[i]?.title)
                if (i != composition.size - 1)
                    sb.append(", ")
            }
            compositionView?.text = sb
        }
    }

    /**
     * Reparses a stored "yyyy-MM-dd HH:mm:ss" string into "dd MMMM yyyy", with month names in the
     * default locale. Text that does not match makes parse throw, which is caught, so the result
     * stays empty.
     */
    fun formatDate(storedDate: String?): String {
        if (storedDate == null) return ""

        val dateFormatter = SimpleDateFormat(ORDER_DATE_FORMATTER_TO_STORE, Locale.getDefault())
        val dateFormatterFinal = SimpleDateFormat(ORDER_DATE_FORMATTER_TO_SHOW, Locale.getDefault())
        var res = ""
        try {
            res = dateFormatterFinal.format(dateFormatter.parse(storedDate) ?: Calendar.getInstance().time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return res
    }

    /**
     * Reads the stored "HH:mm:ss" value as a duration, adds it to the current time and shows the
     * resulting clock time as HH:mm. For example, "00:45:00" read at 12:30 gives 13:15. A parse
     * failure is caught and yields an empty string.
     */
    fun formatCookingTime(storedDate: String?): String {
        if (storedDate == null) return ""

        val dateFormatter = SimpleDateFormat(COOKING_TIME_FORMATTER_TO_STORE, Locale.getDefault())
        val dateFormatterFinal = SimpleDateFormat(COOKING_TIME_FORMATTER_TO_SHOW, Locale.getDefault())
        var res = ""
        try {
            val time = Calendar.getInstance()
            time.time = dateFormatter.parse(storedDate) ?: Calendar.getInstance().time
            val finalTime = Calendar.getInstance()
            // Fields are added one by one so Calendar carries overflow: 23:50 plus "00:20:00"
            // gives 00:10.
            finalTime.add(Calendar.HOUR_OF_DAY, time[Calendar.HOUR_OF_DAY])
            finalTime.add(Calendar.MINUTE, time[Calendar.MINUTE])
            finalTime.add(Calendar.SECOND, time[Calendar.SECOND])
            res = dateFormatterFinal.format(finalTime.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return res
    }

    /**
     * The focus change happens at once, while the keyboard call waits 300 ms on the field's
     * message queue. Nothing happens when the field is null, and no keyboard call is made when the
     * activity is null.
     */
    fun toggleSoftInput(show: Boolean, field: EditText?, activity: AppCompatActivity?) {
        Logger.d(message = "toggleSoftInput. ${if (show) "show" else "hide"}, field ${if (field != null) "ok" else "is null"}, activity ${if (activity != null) "ok" else "is null"}")
        if (show) {
            field?.requestFocus()
            field?.postDelayed({
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
            }, 300)
        } else {
            field?.clearFocus()
            // If the field has no window token by the time this runs, the lambda returns without
            // hiding.
            field?.postDelayed({
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(field.windowToken ?: return@postDelayed, 0)
            }, 300)
        }
    }

    /**
     * Resolves the message resource and shows an OK/Cancel dialog with no cancel listener.
     */
    fun alertD(msgId: Int, context: Context?, confirmedListener: Consumer<String>? = null) {
        alertD(context?.getString(msgId), context, confirmedListener)
    }

    /**
     * Builds the dialog inside Dispatching.mainAsync. The cancel listener runs on the Cancel
     * button and on a back or outside-touch cancel, and both listeners receive an empty string. A
     * BadTokenException, thrown when the context's window can no longer host a dialog, is caught
     * and the message is shown as a short toast.
     */
    private fun alertD(
        msg: String?,
        context: Context?,
        confirmedListener: Consumer<String>? = null,
        cancelledListener: Consumer<String>? = null
    ) {
        Dispatching.mainAsync {
            if (context == null) return@mainAsync

            try {
                MaterialAlertDialogBuilder(context)
                    .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                        confirmedListener?.accept("")
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                        cancelledListener?.accept("")
                        dialogInterface.dismiss()
                    }
                    .setOnCancelListener {
                        cancelledListener?.accept("")
                    }
                    .setMessage(msg)
                    .show()
            }
            catch (ex: WindowManager.BadTokenException) {
                Logger.e(message = "in alertD. cannot show dialog")
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resolves the resource, then shows the single-button dialog below.
     */
    fun alertOnlyWithOk(msgRes: Int, context: Context?, confirmedListener: Consumer<String>? = null) {
        alertOnlyWithOk(context?.getString(msgRes), context, confirmedListener)
    }

    /**
     * Marked not cancelable, so only OK closes it. The listener runs before dismiss. It uses the
     * same toast fallback as alertD.
     */
    fun alertOnlyWithOk(msg: String?, context: Context?, confirmedListener: Consumer<String>? = null) {
        Dispatching.mainAsync {
            if (context == null) return@mainAsync

            try {
                MaterialAlertDialogBuilder(context)
                    .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                        confirmedListener?.accept("")
                        dialogInterface.dismiss()
                    }
                    .setCancelable(false)
                    .setMessage(msg)
                    .show()
            }
            catch (ex: WindowManager.BadTokenException) {
                Logger.e(message = "in alertD. cannot show dialog")
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
