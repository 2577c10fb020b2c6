package ru.zalririx.mafia.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ru.zalririx.mafia.R

/**
 * A minus button, the count and a plus button (layout button_counter). The count stays within
 * the bounds set by setMinCount and setMaxCount, and a button that would leave them is disabled.
 * The buttons only report taps; the owner decides the new count and sets it.
 */
class CounterButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val minusBtn: MaterialButton
    val plusBtn: MaterialButton
    private val countTv: TextView

    private var minCount = 0
    private var maxCount = Int.MAX_VALUE
    private var currentCount = 0

    var count: Int
        get() = currentCount
        @JvmName("assignCount")
        set(value) = setCount(value)

    var minusBtnOnClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            minusBtn.setOnClickListener(value?.let { listener -> OnClickListener { listener() } })
        }

    var plusBtnOnClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            plusBtn.setOnClickListener(value?.let { listener -> OnClickListener { listener() } })
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.button_counter, this)
        minusBtn = findViewById(R.id.minus)
        plusBtn = findViewById(R.id.plus)
        countTv = findViewById(R.id.countInCart)
        refresh()
    }

    fun setCount(count: Int) {
        currentCount = count.coerceAtMost(maxCount).coerceAtLeast(minCount)
        refresh()
    }

    fun setMinCount(min: Int) {
        minCount = min
        setCount(currentCount)
    }

    fun setMaxCount(max: Int) {
        maxCount = max
        setCount(currentCount)
    }

    fun setMinusBtnOnClickListener(listener: (View) -> Unit) {
        minusBtn.setOnClickListener(listener)
    }

    fun setPlusBtnOnClickListener(listener: (View) -> Unit) {
        plusBtn.setOnClickListener(listener)
    }

    private fun refresh() {
        countTv.text = currentCount.toString()
        minusBtn.isEnabled = currentCount > minCount
        plusBtn.isEnabled = currentCount < maxCount
    }
}
