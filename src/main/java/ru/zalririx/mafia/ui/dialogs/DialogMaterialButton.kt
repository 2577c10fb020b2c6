/*
 * A MaterialButton that also records which dialog action role it was created for; the role is
 * neutral until set.
 */
package ru.zalririx.mafia.ui.dialogs

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class DialogMaterialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {
    /**
     * Assigned from the action's role as GeneralDialogV2 builds its button bar.
     */
    var purpose: GeneralDialogV2.DialogAction.ButtonRole = GeneralDialogV2.DialogAction.ButtonRole.NEUTRAL
}
