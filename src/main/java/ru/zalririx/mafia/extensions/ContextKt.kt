/*
 * Resolve a theme attribute into a TypedValue and read its data field.
 */
package ru.zalririx.mafia.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

fun Context.getDimenFromAttr(@AttrRes attrRef: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
    theme.resolveAttribute(attrRef, typedValue, resolveRefs)
    // complexToDimensionPixelSize turns the packed dimension data into whole pixels for the
    // current display metrics.
    return TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
}

fun Context.getColorFromAttr(@AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    // The raw data field is returned as the color int without any further conversion.
    return typedValue.data
}
