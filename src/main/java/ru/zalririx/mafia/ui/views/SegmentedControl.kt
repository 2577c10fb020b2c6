package ru.zalririx.mafia.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButtonToggleGroup

/**
 * A row of MaterialButton segments; with isSingleSelection and isSelectionRequired (as
 * ProductDetailFragment sets them) exactly one segment stays checked.
 */
class SegmentedControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonToggleGroupStyle
) : MaterialButtonToggleGroup(context, attrs, defStyleAttr)
