package ru.zalririx.mafia.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import ru.zalririx.mafia.ui.core.CustomStateDrawableView
import ru.zalririx.mafia.ui.core.StateDrawable

/**
 * A MaterialButton whose drawable state also holds the state ids of the StateDrawable set on it,
 * so its colour selectors (background tint, text colour) follow that state.
 */
class MaterialStateDrawableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr), CustomStateDrawableView<StateDrawable> {

    // Null until set; onCreateDrawableState already runs inside the super constructor.
    private var currentState: StateDrawable? = null

    override fun setStateDrawable(stateDrawable: StateDrawable) {
        currentState = stateDrawable
        refreshDrawableState()
    }

    override fun getStateDrawable(): StateDrawable = currentState ?: NO_STATE

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val stateIds = currentState?.stateIds ?: return super.onCreateDrawableState(extraSpace)
        return mergeDrawableStates(super.onCreateDrawableState(extraSpace + stateIds.size), stateIds)
    }

    private companion object {
        val NO_STATE = object : StateDrawable {
            override val stateIds: IntArray = IntArray(0)
        }
    }
}
