package ru.zalririx.mafia.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import ru.zalririx.mafia.databinding.ButtonAddCounterBinding

/**
 * The main button ("buy", "add") while the count is 0, the counter once something is added
 * (layout button_add_counter). The main button is disabled when nothing may be added at all.
 */
class AddCounterButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ButtonAddCounterBinding.inflate(LayoutInflater.from(context), this, true)

    val mainBtn: MaterialButton
        get() = binding.mainBtn

    val counterBtn: CounterButton?
        get() = binding.counterLayout

    private var maxCount = Int.MAX_VALUE

    init {
        refresh()
    }

    fun setMainText(@StringRes textId: Int) {
        binding.mainBtn.setText(textId)
    }

    fun setMainOnClickListener(listener: (View) -> Unit) {
        binding.mainBtn.setOnClickListener(listener)
    }

    fun setPlusBtnOnClickListener(listener: (View) -> Unit) {
        binding.counterLayout.setPlusBtnOnClickListener(listener)
    }

    fun setMinusBtnOnClickListener(listener: (View) -> Unit) {
        binding.counterLayout.setMinusBtnOnClickListener(listener)
    }

    fun setMaxCount(max: Int) {
        maxCount = max
        binding.counterLayout.setMaxCount(max)
        refresh()
    }

    fun setCount(count: Int) {
        binding.counterLayout.setCount(count)
        refresh()
    }

    private fun refresh() {
        val count = binding.counterLayout.count
        binding.mainBtn.isVisible = count == 0
        binding.mainBtn.isEnabled = count < maxCount
        binding.counterLayout.isInvisible = count == 0
    }
}
