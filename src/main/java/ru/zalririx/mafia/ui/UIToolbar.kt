/*
 * A toolbar that inflates its own layout into itself and keeps references to the home icon, title,
 * title logo, cart icon, cart count and cart frame. Screens read the public views to set text or
 * attach clicks. They call updateCartCount to refresh the cart badge from one integer.
 */
package ru.zalririx.mafia.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import ru.zalririx.mafia.R

class UIToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Toolbar(context, attrs, defStyleAttr) {

    var toolbarHomeIV: ImageView? = null
        private set
    var toolbarTitleTV: TextView? = null
        private set
    var toolbarTitleLogoIv: ImageView? = null
        private set
    private var cartIv: ImageView? = null
    private var toolbarShoppingCartCountTV: TextView? = null
    var toolbarCartFl: FrameLayout? = null
        private set

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout's children straight to the toolbar, so the
        // lookups below find them.
        val view = inflater.inflate(R.layout.toolbar_layout, this)

        toolbarHomeIV = view.findViewById(R.id.toolbarHome)
        toolbarTitleTV = view.findViewById(R.id.toolbarTitle)
        toolbarTitleLogoIv = view.findViewById(R.id.toolbarTitleLogo)
        cartIv = view.findViewById(R.id.cart)
        toolbarShoppingCartCountTV = view.findViewById(R.id.cartCount)
        toolbarCartFl = view.findViewById(R.id.cartCountAndPercentFrame)
    }

    fun updateCartCount(newCartCount: Int) {
        val icon = ContextCompat.getDrawable(context, R.drawable.basket_universal)
        // For example, a count of 3 clears any tint and shows "3". A count of 0 tints the icon
        // gray, sets the text to "0" and hides it.
        if (newCartCount != 0) {
            cartIv?.colorFilter = null
        } else {
            cartIv?.setColorFilter(ContextCompat.getColor(context, R.color.colorGray110))
        }
        cartIv?.setImageDrawable(icon)
        // INVISIBLE keeps the badge's space in the layout, so the cart icon does not shift when
        // the count reaches zero.
        toolbarShoppingCartCountTV?.visibility = if (newCartCount == 0) View.INVISIBLE else View.VISIBLE
        toolbarShoppingCartCountTV?.text = newCartCount.toString()
    }
}
