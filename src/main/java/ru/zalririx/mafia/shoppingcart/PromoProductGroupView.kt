/*
 * Builds the cart cell for one promotion case. The cell is a horizontal row with a radio button
 * (single-choice) or a checkbox (multi-choice) beside a vertical list of product rows, then a
 * divider. setupCell fills the view after construction. Clicks go back through
 * Listener.onPromoGroupSelected with the case id, and selection is only read from
 * PromoProductGroup, never written here.
 */
package ru.zalririx.mafia.shoppingcart

import android.annotation.SuppressLint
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
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.shoppingcart.Promotion.PromoType
import ru.zalririx.mafia.util.AppUtils

@SuppressLint("ViewConstructor")
class PromoProductGroupView(context: Context, listener: Listener) : LinearLayout(context) {
    /**
     * Kept nullable although the constructor always supplies one; every callback goes through a
     * safe call.
     */
    private var listener: Listener? = listener

    init {
        val viewLayoutParams = LayoutParams(
            // width
            LayoutParams.MATCH_PARENT,
            // height
            LayoutParams.WRAP_CONTENT,
            // weight
            0F
        ).apply {
            // Only the left margin comes from the size_9 dimension; the right side is spaced by
            // padding instead.
            val presetMargin = context.resources.getDimension(R.dimen.size_9).toInt()
            leftMargin =  presetMargin
        }
        val margin = 10F.toPx(context)
        setPadding(0, 0, margin, 0)
        gravity = Gravity.CENTER_VERTICAL
        orientation = VERTICAL
        id = R.id.promo_cell_view
        layoutParams = viewLayoutParams
    }

    /**
     * Appends views without clearing existing children, so a second call on the same view adds
     * another row and divider.
     */
    fun setupCell(
        specialOffer: Promotion,
        caseId: Int,
        promoProductGroup: PromoProductGroup
    ) {
        // Only SINGLE_ACTION and MULTIPLE_ACTION produce child views; other types leave the cell
        // empty but still get the click listener at the end.
        when (specialOffer.getType()) {
            PromoType.SINGLE_ACTION, PromoType.MULTIPLE_ACTION -> {
                val groupContainerLinearLayout = LinearLayout(context).apply {
                    layoutParams = LayoutParams(
                        // width
                        LayoutParams.MATCH_PARENT,
                        // height
                        LayoutParams.WRAP_CONTENT
                    )
                    orientation = VERTICAL
                }
                val groupProductCellDataLayout = LinearLayout(context).apply {
                    layoutParams = LayoutParams(
                        // width
                        LayoutParams.MATCH_PARENT,
                        // height
                        LayoutParams.WRAP_CONTENT
                    )
                    orientation = HORIZONTAL
                }

                // radio button or check box
                if (specialOffer.getType() == PromoType.SINGLE_ACTION) {
                    // Radio button for single-choice promotions; its view id is the caseId, so
                    // distinct cases get distinct ids.
                    MaterialRadioButton(context, null, R.attr.radioButtonMonotoneStyle)
                        .apply {
                            layoutParams = ViewGroup.LayoutParams(
                                // width
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                // height
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            setPadding(0, 0, 10F.toPx(context), 0)
                            gravity = Gravity.CENTER_VERTICAL
                            id = caseId
                            // Checked state mirrors isSelected at setup time; clicking only
                            // notifies the listener and does not call toggle.
                            isChecked = promoProductGroup.isSelected
                            // Reports the radio-button id constant rather than its own view id
                            // (the caseId), so the listener can tell which control was clicked.
                            setOnClickListener { listener?.onPromoGroupSelected(R.id.promo_cell_view_radio_button, caseId) }
                    }
                        .let(groupProductCellDataLayout::addView)
                } else {
                    // Multi-choice promotions get a checkbox instead, which reports the check-box
                    // id constant with the same caseId.
                    MaterialCheckBox(context, null, R.attr.checkboxMonotoneStyle)
                        .apply {
                            layoutParams = ViewGroup.LayoutParams(
                                // width
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                // height
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            gravity = Gravity.CENTER_VERTICAL
                            setPadding(0, 0, 10F.toPx(context), 0)
                            id = caseId
                            setOnClickListener { listener?.onPromoGroupSelected(R.id.promo_cell_view_check_box, caseId) }
                            isChecked = promoProductGroup.isSelected
                    }
                        .let(groupProductCellDataLayout::addView)
                }

                // product info cells
                for (product in promoProductGroup.productsGroup) {
                    setupProductCell(product)
                        .let(groupContainerLinearLayout::addView)
                }

                // Selector and product column sit side by side; the divider is then added beneath
                // them in this vertical view.
                groupProductCellDataLayout.addView(groupContainerLinearLayout)
                addView(groupProductCellDataLayout)
                // add product separator between groups
                addView(prepareDivider())
            }
            else -> {

            }
        }

        // Clicks on the cell itself pass it.id, which is promo_cell_view as set in init, so they
        // are distinguishable from selector clicks.
        setOnClickListener {
            listener?.onPromoGroupSelected(it.id, caseId)
        }
    }

    /**
     * Отрисовка ячеки для группы товаров
     */
    private fun setupProductCell(product: PromoProduct): View {
        val productCellRootView = View.inflate(context, R.layout.sc_item_promo_product, null)
        val productImageView = productCellRootView.findViewById<ImageView>(R.id.promo_product_image)
        val productTitleTextView = productCellRootView.findViewById<TextView>(R.id.promo_product_title)
        val productQtyTextView = productCellRootView.findViewById<TextView>(R.id.promo_product_qty)
        val productPriceTextView = productCellRootView.findViewById<TextView>(R.id.promo_product_price)

        // A null productObject passes null images here, and the title below becomes null, which a
        // TextView shows as empty.
        Image.processMiddleImage(
            Image.getMaxIdImage(product.productObject?.images),
            productImageView,
            true
        )
        productTitleTextView.text = product.productObject?.title
        // Quantity is substituted into the sc_qty_label_format resource via String.format with the
        // default locale.
        productQtyTextView.text = String.format(productCellRootView.context.getString(R.string.sc_qty_label_format), product.qty)
        productPriceTextView.text = AppUtils.formatPrice(product.promoPrice, productCellRootView.context)

        return productCellRootView
    }

    private fun prepareDivider(): View {
        // Styled by wrapping the context with the Divider_Horizontal style; the view gets no
        // explicit background here.
        return View(ContextThemeWrapper(context, R.style.Widget_Mafia_Divider_Horizontal), null, 0)
            .apply {
                val height =  1F.toPx(context)
                val layoutParams = LayoutParams(
                    // width
                    LayoutParams.MATCH_PARENT,
                    // height
                    height
                )
                layoutParams.gravity = Gravity.BOTTOM
                // rootView is the still-unattached divider itself, so the margin is computed with
                // the themed wrapper context.
                layoutParams.leftMargin = 10F.toPx(rootView.context)
                this.layoutParams = layoutParams
            }
    }

    /**
     * viewId is promo_cell_view_radio_button, promo_cell_view_check_box or the cell's own id;
     * caseId identifies the group.
     */
    interface Listener {
        fun onPromoGroupSelected(viewId: Int, caseId: Int)
    }
}
