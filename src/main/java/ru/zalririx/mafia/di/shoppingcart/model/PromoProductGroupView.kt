/*
 * Builds one shopping cart row for a promo case. For single-choice or multiple-choice offers it
 * shows a radio button or check box beside a vertical list of the group's products, then an
 * optional divider. The checked state is read from PromoProductGroup.isSelected when the row is
 * built. Clicks never change the model here and are only reported through
 * Listener.onPromoGroupSelected with a view id and the caseId. Each setupCell call adds views
 * without removing earlier ones, so one instance gets one call.
 */
package ru.zalririx.mafia.di.shoppingcart.model

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import ru.zalririx.mafia.R
import ru.zalririx.mafia.di.shoppingcart.model.CartOffer.PromoType
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.util.AppUtils

class PromoProductGroupView(
    context: Context,
    listener: Listener
) : LinearLayout(context) {

    /**
     * Every callback reaches the listener through this field with a safe call.
     */
    private var listener: Listener? = listener

    /**
     * The row fills the parent's width, sizes to its content and takes a left margin from dp_8; it
     * is assigned in init.
     */
    private val params = LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, // width
        ViewGroup.LayoutParams.WRAP_CONTENT, // height
        0f // weight
    ).apply {
        leftMargin = context.resources.getDimension(R.dimen.dp_8).toInt()
    }

    init {
        setPadding(0, 0, 10F.toPx(context), 0)
        gravity = Gravity.CENTER_VERTICAL
        orientation = VERTICAL
        // This fixed id is what the row-level click listener in setupCell passes as viewId,
        // telling callers the row itself was tapped.
        id = R.id.promo_cell_view
        layoutParams = params
    }

    fun setupCell(
        specialOffer: CartOffer,
        caseId: Int,
        promoProductGroup: PromoProductGroup,
        last: Boolean
    ) {
        // Only SINGLE_ACTION and MULTIPLE_ACTION add content; any other type leaves the row empty,
        // though it still gets the row click listener at the end.
        when (specialOffer.type) {
            PromoType.SINGLE_ACTION, PromoType.MULTIPLE_ACTION -> {
                val group = LinearLayout(context).apply {
                    layoutParams =
                        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    orientation = LinearLayout.VERTICAL
                }

                val row = LinearLayout(context).apply {
                    layoutParams =
                        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    orientation = LinearLayout.HORIZONTAL
                }

                if (specialOffer.type == PromoType.SINGLE_ACTION) {
                    // single choice: radio button
                    val button = MaterialRadioButton(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        setPadding(0, 0, 10F.toPx(context), 0)
                        gravity = Gravity.CENTER_VERTICAL
                        // The control's own id is the caseId, but its click reports the fixed
                        // radio-button id. Callers tell the control type from viewId and the case
                        // from caseId.
                        id = caseId
                        // The checked state mirrors the model only at build time; a later toggle
                        // on the group does not reach this button.
                        isChecked = promoProductGroup.isSelected
                    }

                    button.setOnClickListener {
                        listener?.onPromoGroupSelected(R.id.promo_cell_view_radio_button, caseId)
                    }

                    row.addView(button)
                } else {
                    // multiple choice: check box
                    val button = MaterialCheckBox(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(0, 0, 10F.toPx(context), 0)
                        id = caseId
                    }
                    button.setOnClickListener {
                        listener?.onPromoGroupSelected(R.id.promo_cell_view_check_box, caseId)
                    }
                    button.isChecked = promoProductGroup.isSelected
                    row.addView(button)
                }

                // Each product becomes one inflated cell, stacked in the column to the right of
                // the control; an empty productsGroup leaves just the control.
                promoProductGroup.productsGroup.forEach { group.addView(setupProductCell(it)) }

                row.addView(group)
                addView(row)

                // A divider follows every row except the last, so the list doesn't end with a
                // line.
                if (!last) {
                    addView(prepareDivider())
                }
            }
            else -> {
            }
        }

        // A tap elsewhere on the row reports the row's own id, promo_cell_view. For example,
        // caseId 7 gives onPromoGroupSelected(promo_cell_view, 7).
        setOnClickListener { listener?.onPromoGroupSelected(it.id, caseId) }
    }

    private fun setupProductCell(product: PromoProduct): View {
        // The cell is inflated with no parent, so it comes back detached and the group's addView
        // attaches it.
        val parent = inflate(context, R.layout.sc_item_promo_product, null)
        val image = parent.findViewById<ImageView>(R.id.promo_product_image)
        val title = parent.findViewById<TextView>(R.id.promo_product_title)
        val qty = parent.findViewById<TextView>(R.id.promo_product_qty)
        val price = parent.findViewById<TextView>(R.id.promo_product_price)

        // If productObject is null, the safe calls pass null to the image lookup and to the title.
        Image.processMiddleImage(Image.getMaxIdImage(product.productObject?.images), image, true)
        title.text = product.productObject?.title
        // The quantity is put into the sc_qty_label_format string resource with String.format,
        // which uses the default locale.
        qty.text = String.format(
            parent.context.getString(R.string.sc_qty_label_format),
            product.qty
        )
        price.text = AppUtils.formatPrice(product.promoPrice, parent.context)
        return parent
    }

    private fun prepareDivider(): View {

        val contextThemeWrapper = ContextThemeWrapper(context, R.style.Widget_OTG_Divider_Horizontal)
        // The divider is a plain View under a theme wrapper carrying the divider style. It is
        // 1F.toPx(context) high and inset 16F.toPx on the left.
        val divider = View(contextThemeWrapper, null, 0).apply {
            val px = 1F.toPx(context)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, px).also {
                it.gravity = Gravity.BOTTOM
                it.leftMargin = 16F.toPx(rootView.context)
            }
        }

        return divider
    }

    /**
     * Receives every selection tap. viewId is promo_cell_view_radio_button,
     * promo_cell_view_check_box or promo_cell_view, and caseId names the group.
     */
    interface Listener {
        fun onPromoGroupSelected(viewId: Int, caseId: Int)
    }
}
