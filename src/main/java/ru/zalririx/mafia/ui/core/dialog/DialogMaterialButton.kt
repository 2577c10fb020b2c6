/*
 * Gives a dialog button a role that defaults to NEUTRAL. The role is set through the purpose
 * property or through the assignPurpose method.
 */
package ru.zalririx.mafia.ui.core.dialog

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.button.MaterialButton

class DialogMaterialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : MaterialButton(context, attrs, defStyleAttr) {

    var purpose: GeneralDialogFragment.DialogAction.ButtonRole = GeneralDialogFragment.DialogAction.ButtonRole.NEUTRAL

    /**
     * JvmName gives this method a different JVM name so that it does not clash with the setPurpose
     * setter the property already generates.
     */
    @JvmName("assignPurpose")
    fun setPurpose(role: GeneralDialogFragment.DialogAction.ButtonRole) {
        purpose = role
    }
}
