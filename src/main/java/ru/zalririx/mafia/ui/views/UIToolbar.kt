/*
 * Provides the app toolbar with its own inflated layout. The left button switches between menu and
 * back, the title switches between text and logo, and the right slot shows either a cart with a
 * count badge or a custom button. The init block inflates the layout and caches the child views;
 * callers then use refreshState on each screen change and updateCartCount when the cart changes.
 * Current icons are not stored in fields: they are read back from the views by comparing drawable
 * constant states with the lazily loaded back, menu and cart drawables.
 */
package ru.zalririx.mafia.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textview.MaterialTextView

import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.debugview.DebugSheetDialogFragment
import ru.zalririx.mafia.util.AnimatorHelper

/**
 * Кастомный тулбар с собственным лейаутом
 */
class UIToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr) {

    /**
     * Loaded on first use; its constantState is the reference that tells whether the left button
     * currently shows the back icon.
     */
    private val backDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_common_arrow_left)
    }

    private val menuDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_common_burger_menu)
    }

    /**
     * Used as the default right icon in refreshState and as the marker that selects the cart
     * branch in swapRightBtnAndCartBtn.
     */
    private val cartDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.basket_universal)
    }

    // Левая кнопка тулбара, может быть "назад" или "меню" в зависимости
    // от ситуации
    private var leftToolbarBtn: MaterialButton? = null
    private var toolbarTitleTv: TextView? = null
    private var toolbarTitleLogoIv: ImageView? = null
    private var cartBtn: MaterialButton? = null
    private var toolbarShoppingCartCountTv: MaterialTextView? = null
    private var cartBtnContainer: View? = null
    private var rightToolbarBtn: MaterialButton? = null

    init {
        // The lookups below only work after the layout is inflated into this toolbar; an id
        // missing from the layout leaves its field null, and later uses go through safe calls.
        inflate(context, R.layout.toolbar_main, this)
        leftToolbarBtn = findViewById(R.id.left_toolbar_btn)
        toolbarTitleTv = findViewById(R.id.toolbarTitle)
        toolbarTitleLogoIv = findViewById(R.id.toolbarTitleLogo)
        cartBtn = findViewById(R.id.cart)
        toolbarShoppingCartCountTv = findViewById(R.id.cartCount)
        cartBtnContainer = findViewById(R.id.cart_btn_container)
        rightToolbarBtn = findViewById(R.id.right_toolbar_btn)
        if (Configuration.isDebug) {
            findViewById<View>(R.id.debug_button)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // The hosting context receives the result only if it implements
                    // OnFragmentResultListener; otherwise null is passed.
                    DebugSheetDialogFragment.showDialogForResult(resultListener = context as? OnFragmentResultListener)
                }
            }
        }
        toolbarShoppingCartCountTv?.prepareBackground()
    }

    /**
     * Gives the cart count badge a rounded background: a relative corner size of 0.5 rounds its
     * ends fully, with a stroke of 1 converted by toPx.
     */
    private fun View.prepareBackground() {
        val shapeAppearanceModel: ShapeAppearanceModel = ShapeAppearanceModel
            .builder()
            .setAllCorners(RoundedCornerTreatment())
            .setAllCornerSizes(RelativeCornerSize(0.5f)).build()
        val materialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        with(materialShapeDrawable) {
            strokeWidth = 1.0f.toPx(this@UIToolbar.context).toFloat()
            strokeColor = ColorStateList.valueOf(ContextCompat.getColor(this@UIToolbar.context, R.color.colorBlack))
            fillColor = ColorStateList.valueOf(ContextCompat.getColor(this@UIToolbar.context, R.color.colorSecondary))
        }
        ViewCompat.setBackground(this, materialShapeDrawable)
    }

    /**
     * @param newCartCount новое значение корзины
     */
    fun updateCartCount(newCartCount: Int) {
        // A count of 0 tints the cart icon gray; any other value, negative included, uses the
        // secondary color.
        cartBtn?.iconTint = ColorStateList.valueOf(
            ContextCompat.getColor(
                context,
                if (newCartCount != 0) R.color.colorSecondary
                else R.color.colorGray110
            )
        )

        toolbarShoppingCartCountTv?.apply {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // when the count reaches or leaves zero; the text is still set, e.g. "0".
            visibility = if (newCartCount == 0) View.INVISIBLE else View.VISIBLE
        }
        toolbarShoppingCartCountTv?.apply {
            text = newCartCount.toString()
        }
    }

    /**
     * Root screens get the menu icon and the logo; other screens get the back icon and the text
     * title. Click listeners are rebound on every call, so the latest lambdas are always the ones
     * invoked.
     */
    fun refreshState(
        root: Boolean,
        title: String,
        rightBtn: Drawable? = null,
        onLeftBtn: () -> Unit,
        onRightBtn: () -> Unit
    ) {

        if (root) {
            // подставляем иконку "меню"
            val constantState = leftToolbarBtn?.icon?.constantState
            // The swap runs only while the back icon is showing, so repeated root calls do not
            // replay the animation.
            if (constantState == backDrawable?.constantState) {
                AnimatorHelper.toggleViewImage(leftToolbarBtn, menuDrawable)
                leftToolbarBtn?.setText(R.string.menu)
            }

            // Если отображается текстовый заголовок - подставляем логотип
            if (toolbarTitleTv?.visibility == View.VISIBLE) {
                // Swaps the text title out for the logo; if the title is already hidden, no toggle
                // runs.
                AnimatorHelper.toggleViews(toolbarTitleTv, toolbarTitleLogoIv)
            } else if (toolbarTitleTv?.isShown == true) {
                AnimatorHelper.toggleViews(toolbarTitleTv, toolbarTitleLogoIv)
            }

            leftToolbarBtn?.setOnClickListener { onLeftBtn() }
        } else {
            // Подставляем заголовок с текстом
            toolbarTitleTv?.text = title
            // Toggles only when the logo is visible, so on consecutive non-root screens the title
            // text is just updated in place.
            if (toolbarTitleLogoIv?.visibility == View.VISIBLE) {
                AnimatorHelper.toggleViews(toolbarTitleLogoIv, toolbarTitleTv)
            }
            // Подставляем иконку "назад"
            changeHomeToBackButton(onLeftBtn)
        }

        // A null rightBtn falls back to the cart drawable, which selects the cart branch below.
        swapRightBtnAndCartBtn(rightBtn ?: cartDrawable, onRightBtn)
    }

    private fun swapRightBtnAndCartBtn(drawable: Drawable?, onRightBtn: () -> Unit) {
        // Comparing by constantState treats a drawable that shares the cart's constant state as
        // the cart, even if it is a different instance.
        if (drawable?.constantState == cartDrawable?.constantState) {
            // Отображаем корзину, скрываем правую кнопку
            cartBtnContainer?.isVisible = true
            rightToolbarBtn?.isVisible = false
            // The hidden button loses its listener, so only the visible control reacts and the
            // hidden view does not keep the callback.
            rightToolbarBtn?.setOnClickListener(null)
            cartBtn?.setOnClickListener { onRightBtn() }
        } else {
            // Скрываем корзину, отображаем правую кнопку
            cartBtnContainer?.isGone = true
            rightToolbarBtn?.setIcon(drawable)
            rightToolbarBtn?.isVisible = true
            cartBtn?.setOnClickListener(null)
            rightToolbarBtn?.setOnClickListener { onRightBtn() }
        }
    }

    private fun changeHomeToBackButton(
        onLeftBtn: () -> Unit
    ) {
        val constantState = leftToolbarBtn?.icon?.constantState
        // This mirrors the root check: it animates to the back icon only when the icon differs, so
        // consecutive non-root calls just rebind the listener.
        if (constantState != backDrawable?.constantState) {
            AnimatorHelper.toggleViewImage(leftToolbarBtn, backDrawable)
            leftToolbarBtn?.setText(R.string.common_back)
        }

        leftToolbarBtn?.setOnClickListener { onLeftBtn() }
    }

}
