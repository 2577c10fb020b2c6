/*
 * Drives fragment navigation for the main screen. Each screen is pushed onto the FragmentManager
 * back stack with its BackStackState tag as both the fragment tag and the entry name, and the name
 * of the top entry is read back to set up the toolbar, drawer and bottom navigation. All Android
 * objects come through a weakly held listener, so calls do nothing once the listener or the object
 * it returns is gone. Most screens are shown by dropping their own latest entry and everything
 * above it, then pushing a fresh one. After pushes and pops, updateToolbar goes through
 * Dispatching.mainAsync instead of being called inline.
 */
package ru.zalririx.mafia.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.bottomnavigation.BottomNavigationView

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

import ru.zalririx.mafia.R
import ru.zalririx.mafia.db.AggregatorPizza
import ru.zalririx.mafia.db.AggregatorWok
import ru.zalririx.mafia.enums.ConstructorType
import ru.zalririx.mafia.extensions.getFragmentOf
import ru.zalririx.mafia.network.model.Action
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.activities.AuthorizeActivity
import ru.zalririx.mafia.ui.activities.MainActivity
import ru.zalririx.mafia.ui.commonviews.BaseFragment
import ru.zalririx.mafia.ui.commonviews.TransitionInfo
import ru.zalririx.mafia.ui.fragments.CabinetFragment
import ru.zalririx.mafia.ui.fragments.CartFragment
import ru.zalririx.mafia.ui.fragments.ConstructorFragment
import ru.zalririx.mafia.ui.fragments.OfferDetailsFragment
import ru.zalririx.mafia.ui.fragments.OfferListFragment
import ru.zalririx.mafia.ui.fragments.ProductFragment
import ru.zalririx.mafia.ui.fragments.ProductsFragment
import ru.zalririx.mafia.ui.fragments.ToppingsListFragment
import ru.zalririx.mafia.ui.interfaces.FragmentsCoordinator
import ru.zalririx.mafia.util.AnimatorHelper
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class FragmentsCoordinatorImpl(listener: FragmentsCoordinator.Listener) : FragmentsCoordinator {

    /**
     * Held weakly. Each getter below re-reads it, so every one of them yields null once the
     * listener has been collected.
     */
    private val weakRef = WeakReference(listener)
    private val listener: FragmentsCoordinator.Listener?
        get() = weakRef.get()
    private val context: Context?
        get() = listener?.getContext()
    private val fragmentManager: FragmentManager?
        get() = listener?.getFragManager()
    private val toolbar: UIToolbar?
        get() = listener?.getToolbar()
    private val drawer: DrawerLayout?
        get() = listener?.getDrawer()
    private val bottomNavView: BottomNavigationView?
        get() = listener?.getBottomNavView()

    /**
     * Resolved once, at construction. If the context is null then, both stay null for the object's
     * lifetime, and the constantState comparisons in updateToolbar and changeHomeToBackButton
     * compare against null.
     */
    private val backDrawable = context?.run { ContextCompat.getDrawable(this, R.drawable.arrow_back) }
    private val menuDrawable = context?.run { ContextCompat.getDrawable(this, R.drawable.menu) }

    /**
     * The strings act only as keys for fragment tags and back-stack entry names; they are
     * compared, never used to load a class. Changing a tag changes which existing entries init and
     * popTo can match.
     */
    enum class BackStackState(var tag: String) {
        PRODUCTS_PAGE("ru.zalririx.mafia.ui.fragments.ProductsFragment"),
        OFFERS("ru.zalririx.mafia.ui.fragments.ActionsFragment"),
        OFFER_DETAILS("ru.zalririx.mafia.ui.fragments.ActionDetailsFragment"),
        PROFILE("ru.zalririx.mafia.ui.fragments.CabinetFragment"),
        PRODUCT("ru.zalririx.mafia.ui.fragments.ProductFragment"),
        TOPPINGS("ru.zalririx.mafia.ui.fragments.ToppingsListFragment"),
        CONSTRUCTOR("ru.zalririx.mafia.ui.fragments.ConstructorFragment"),
        SHOPPING_CART("ru.zalririx.mafia.ui.fragments.CartFragment");

        override fun toString(): String {
            return tag
        }

        companion object {
            /**
             * Maps a back-stack entry name back to its state. An unknown or null name yields null,
             * and peekFragmentState turns that into PRODUCTS_PAGE.
             */
            fun init(backStackEntryName: String?): BackStackState? {
                return when (backStackEntryName) {
                    PRODUCTS_PAGE.tag -> PRODUCTS_PAGE
                    OFFERS.tag -> OFFERS
                    OFFER_DETAILS.tag -> OFFER_DETAILS
                    PROFILE.tag -> PROFILE
                    PRODUCT.tag -> PRODUCT
                    TOPPINGS.tag -> TOPPINGS
                    CONSTRUCTOR.tag -> CONSTRUCTOR
                    SHOPPING_CART.tag -> SHOPPING_CART
                    else -> null
                }
            }
        }
    }

    /**
     * With the defaults this is an unanimated replace into the main container, with a
     * right-to-left slide used only if animated is true. A Throwable from push is logged and shown
     * as a toast, and updateToolbar is then skipped.
     */
    private fun pushToBackStack(
        fragment: Fragment, state: BackStackState, animated: Boolean = false,
        option: @NavigationOption Int = NavigationOption.REPLACE,
        animationList: List<Int> = listOf(R.anim.right_to_left_enter, R.anim.right_to_left_exit, R.anim.left_to_right_enter, R.anim.left_to_right_exit),
        sharedElements: List<View> = listOf(),
        containerViewId: Int = R.id.fragment_container_view
    ) {
        try {
            push(containerViewId, fragment, state.tag, animated, option, sharedElements, animationList)
            Dispatching.mainAsync { updateToolbar() }
        } catch (e: Throwable) {
            Logger.e(message = e.localizedMessage)
            Toast.makeText(context, R.string.try_again_later, Toast.LENGTH_SHORT).show()
        }
    }

    private fun popToBackStack(state: BackStackState, inclusive: Boolean) {
        try {
            popTo(state.tag, inclusive)
        } catch (e: Throwable) {
            Logger.e(message = e.localizedMessage)
            Toast.makeText(context, R.string.try_again_later, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Slots follow setCustomAnimations order: enter, exit, popEnter, popExit. A missing slot
     * becomes 0, meaning no animation there, so a shorter list is allowed.
     */
    private fun setCustomsAnimation(ft: FragmentTransaction, animationList: List<Int>) {
        ft.setCustomAnimations(
            animationList.getOrNull(0) ?: 0,
            animationList.getOrNull(1) ?: 0,
            animationList.getOrNull(2) ?: 0,
            animationList.getOrNull(3) ?: 0
        )
    }

    private fun push(
        containerViewId: Int,
        fragment: Fragment,
        tag: String,
        animated: Boolean = false,
        option: @NavigationOption Int,
        sharedElements: List<View>,
        animationList: List<Int>
    ) {

        // If there is no fragment manager, nothing is committed. Shared elements are registered
        // under each view's own transitionName.
        fragmentManager?.beginTransaction()?.let { ft ->
            ft.setReorderingAllowed(true)
            if (animated)
                setCustomsAnimation(ft, animationList)
            sharedElements.forEach { ft.addSharedElement(it, it.transitionName) }

            when (option) {
                NavigationOption.REPLACE -> {

                    ft.replace(containerViewId, fragment, tag)
                }
                // peek is read before this transaction commits, so it returns the fragment that
                // was on top, which is hidden rather than removed.
                NavigationOption.ADD -> {
                    ft.add(containerViewId, fragment, tag)
                    peek()?.apply {
                        ft.hide(this)
                    }
                }
            }
            // The entry name equals the fragment tag, which lets peek, popTo and peekFragmentState
            // find the fragment from the entry. An option other than REPLACE or ADD still commits
            // an entry with no fragment change.
            ft.addToBackStack(tag).commit()
        }
    }

    private fun pop() {
        fragmentManager?.apply {
            // The guard keeps a pop on an empty stack from doing anything. popBackStack is
            // asynchronous, so the top entry changes only after the manager runs it.
            if (backStackEntryCount > 0) popBackStack()
        }
    }

    /**
     * Before popping, walks entries from the bottom. From the first entry named tag upward, it
     * flags each fragment found by its entry name with mustDetachFromBackStack. Example: with
     * stack PRODUCTS_PAGE, OFFERS, PRODUCT and tag OFFERS, the OFFERS and PRODUCT fragments are
     * flagged. If no entry has that name, nothing is flagged and the named pop removes nothing.
     */
    private fun popTo(tag: String, inclusive: Boolean) {
        fragmentManager?.apply {
            var popInclusive = false
            for (index in 0 until backStackEntryCount) {
                // Name of the back stack entry, used as the fragment tag.
                val entryTag: String? = getBackStackEntryAt(index).name
                if (!popInclusive && entryTag == tag) {
                    popInclusive = true
                }
                if (popInclusive) {
                    val fragment = findFragmentByTag(entryTag)
                    (fragment as? BaseFragment)?.mustDetachFromBackStack = true
                }
            }

            popBackStack(tag, if (inclusive) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
        }
    }

    /**
     * Returns the fragment whose tag matches the top entry's name. It returns null for an empty
     * stack, for an entry read that throws, or when no fragment has that tag. The final return is
     * reached only when the fragment manager is null.
     */
    private fun peek(): Fragment? {
        fragmentManager?.apply {
            return if (backStackEntryCount > 0) {
                var backStackEntry: FragmentManager.BackStackEntry? = null
                try {
                    backStackEntry = getBackStackEntryAt(backStackEntryCount - 1)
                } catch (ignored: Throwable) {
                }
                if (backStackEntry == null) return null
                findFragmentByTag(backStackEntry.name)
            } else
                null
        }
        return null
    }

    /**
     * Pops back to and including the existing entry for this tab, then pushes the given fragment in
     * its place. With refreshTab false the menu check state is left to the caller.
     */
    private fun selectTab(fragment: Fragment, menuId: Int, state: BackStackState, refreshTab: Boolean = true) {
        popToBackStack(state, true)
        pushToBackStack(fragment, state)
        if (refreshTab) {
            // Unchecks every item first so that only menuId ends up checked.
            bottomNavView?.menu?.run { for (i in 0 until this.size()) this.getItem(i).isChecked = false }
            bottomNavView?.menu?.findItem(menuId)?.isChecked = true
        }
    }

    /**
     * executePendingTransactions applies queued commits and pops first, so the top entry reflects
     * them. Every failure path falls back to PRODUCTS_PAGE: no manager, an empty stack, an
     * unreadable or unknown entry name, or an IllegalStateException from the manager.
     */
    private fun peekFragmentState(): BackStackState {
        return try {
            fragmentManager?.run {
                executePendingTransactions()
                if (backStackEntryCount > 0) {
                    var backStackEntry: FragmentManager.BackStackEntry? = null
                    try {
                        backStackEntry = getBackStackEntryAt(backStackEntryCount - 1)
                    } catch (ignored: Throwable) {
                    }
                    if (backStackEntry == null) return BackStackState.PRODUCTS_PAGE
                    BackStackState.init(backStackEntry.name) ?: BackStackState.PRODUCTS_PAGE
                } else BackStackState.PRODUCTS_PAGE
            } ?: BackStackState.PRODUCTS_PAGE
        } catch (e: IllegalStateException) {
            BackStackState.PRODUCTS_PAGE
        }
    }

    /**
     * Uses whatever getFragmentOf yields for the class and creates a new instance otherwise,
     * including when there is no manager. The two getters below follow the same pattern.
     */
    private fun getProfileFragment(): CabinetFragment {
        fragmentManager?.apply {
            return getFragmentOf(this, CabinetFragment::class.java) ?: CabinetFragment()
        }
        return CabinetFragment()
    }

    private fun getProductsFragment(): ProductsFragment {
        fragmentManager?.apply {
            return getFragmentOf(this, ProductsFragment::class.java) ?: ProductsFragment()
        }
        return ProductsFragment()
    }

    private fun getOffersFragment(): OfferListFragment {
        fragmentManager?.apply {
            return getFragmentOf(this, OfferListFragment::class.java) ?: OfferListFragment()
        }
        return OfferListFragment()
    }

    /**
     * Hiding the keyboard needs the drawer's window token. Without a drawer or token, the method
     * returns before doing anything else.
     */
    override fun onBackPressed() {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val activityF = context as? MainActivity
        val windowToken: IBinder = drawer?.windowToken ?: return
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)

        // An open drawer is closed first. On the products page, finishAffinity is called only if
        // the context is a MainActivity. Elsewhere the top entry is popped, and the bottom bar is
        // synced to the new top, which peekFragmentState sees because it executes pending
        // transactions first.
        if (drawer?.isDrawerOpen(GravityCompat.START) == true) {
            drawer?.closeDrawer(GravityCompat.START)
        } else when (peekFragmentState()) {
            BackStackState.PRODUCTS_PAGE -> activityF?.finishAffinity()
            else -> {
                popLastFromStack()
                updateBottomNavBar(peekFragmentState())
            }

        }
    }

    override fun clearToTop() = showCatalog()

    /**
     * Wires the toolbar cart and home buttons, then pushes the products page as the first entry.
     * The item listener's return value decides whether the tapped item shows as selected.
     */
    override fun initTabNavigation() {
        val toolbarTitleTV = toolbar?.toolbarTitleTV
        val toolbarHomeIV = toolbar?.toolbarHomeIV
        toolbar?.findViewById<View>(R.id.cartCountAndPercentFrame)?.setOnClickListener { showCart(null) }
        toolbarHomeIV?.setOnClickListener {
            drawer?.openDrawer(GravityCompat.START)
        }
        toolbarTitleTV?.text = context?.getString(R.string.menu)
        pushToBackStack(getProductsFragment(), BackStackState.PRODUCTS_PAGE)
        bottomNavView?.setOnItemSelectedListener { menuItem ->
            var retVal = true
            when (menuItem.itemId) {

                R.id.catalog_frag -> {

                    showCatalog()
                }

                R.id.offers_frag -> {

                    showOffers()
                }

                R.id.profile_frag -> {

                    // False is returned when the user has no valid token, so the profile tab is
                    // not highlighted. Passing false leaves the check state to this listener's
                    // return value rather than selectTab.
                    retVal = showProfileFragment(false)

                }

                R.id.delivery_frag -> {
                    // Delivery only opens a dialog, and the tab never becomes selected.
                    retVal = false
                    listener?.showDeliveryDialog()

                }

                else -> retVal = false
            }
            retVal
        }
    }

    /**
     * Dropping the previous product entry and everything above it first keeps product screens from
     * stacking on each other.
     */
    override fun showProductFragment(product: Product) {
        popToBackStack(BackStackState.PRODUCT, true)
        pushToBackStack(ProductFragment.newInstance(product), BackStackState.PRODUCT, true)
    }

    override fun showToppingsFragment(product: Product, toppingsList: ArrayList<Product>?) {
        // There is no pop here, so each call adds another toppings entry above the current one.
        pushToBackStack(ToppingsListFragment.newInstance(product, toppingsList), BackStackState.TOPPINGS)
    }

    override fun showCatalog() {
        selectTab(getProductsFragment(), R.id.catalog_frag, BackStackState.PRODUCTS_PAGE)
    }

    override fun showOffers() {
        selectTab(getOffersFragment(), R.id.offers_frag, BackStackState.OFFERS)
    }

    override fun showCategory(index: Int) {
        showCatalog()
        // The category call is deferred, and getProductsFragment resolves the products fragment
        // again at that point instead of reusing an instance captured now.
        Dispatching.mainAsync { getProductsFragment().showMenuCategory(index) }
    }

    override fun goToOfferDetails(action: Action, bitmap: Bitmap?, transitionInfo: TransitionInfo?) {
        popToBackStack(BackStackState.OFFER_DETAILS, true)
        // The enter animation is 0, so the details screen appears without one while the previous
        // screen fades out scaled. On back, the previous screen fades back in and the details
        // screen uses stay_strong.
        pushToBackStack(
            OfferDetailsFragment.newInstance(action, transitionInfo, bitmap),
            BackStackState.OFFER_DETAILS,
            true,
            animationList = listOf(
                0,
                R.anim.fade_out_scale,
                R.anim.fade_in_scale,
                R.anim.stay_strong
            )
        )
    }

    /**
     * Returns true only when a context exists and AuthorizeActivity accepts the token. Otherwise
     * it opens the authorize activity if a context exists and returns false.
     */
    override fun showProfileFragment(menuTabRefresh: Boolean): Boolean {
        context?.let {
            if (!AuthorizeActivity.isTokenValid(it)) listener?.openAuthorizeActivity()
            else {
                selectTab(getProfileFragment(), R.id.profile_frag, BackStackState.PROFILE, menuTabRefresh)
                return true
            }
        }
        return false
    }

    override fun openConstructor(type: ConstructorType, wokComponents: AggregatorWok?, pizzaComponents: AggregatorPizza?) {
        // Non-wok types stop here with an in-development toast.
        if (!type.isWok) {
            Toast.makeText(context, R.string.common_in_dev_stub, Toast.LENGTH_SHORT).show()
            return
        } else if (type.isWok && (wokComponents == null || !wokComponents.isFullyAssembled) ||
                    !type.isWok && (pizzaComponents == null || !pizzaComponents.isFullyAssembled)) return
        // Reached only for a wok type whose components are present and fully assembled. Any other
        // wok case returns silently.
        pushToBackStack(ConstructorFragment.newInstance(type), BackStackState.CONSTRUCTOR)
    }

    override fun showCart(promo: String?) {
        // The same pop-then-push pattern means any earlier cart entry, with everything above it,
        // is dropped before a new CartFragment carrying the promo is pushed.
        popToBackStack(BackStackState.SHOPPING_CART, true)
        pushToBackStack(CartFragment.newInstance(promo), BackStackState.SHOPPING_CART)
    }

    /**
     * Public pop that also refreshes the toolbar. Failures are logged and shown as a toast instead
     * of propagating.
     */
    override fun popLastFromStack() {
        try {
            pop()
            Dispatching.mainAsync {
                updateToolbar()
            }
        } catch (e: Throwable) {
            Logger.e(message = e.localizedMessage)
            Toast.makeText(context, R.string.try_again_later, Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateBottomNavBar(state: BackStackState) {
        // Only PROFILE and OFFERS have their own items. Every other state, including detail
        // screens, checks the catalog item.
        val id = when (state) {
            BackStackState.PROFILE -> R.id.profile_frag
            BackStackState.OFFERS -> R.id.offers_frag
            else -> R.id.catalog_frag
        }
        bottomNavView?.menu?.run {
            for (i in 0 until this.size()) {
                this.getItem(i).isChecked = false
            }
        }
        val item = bottomNavView?.menu?.findItem(id)
        item?.isChecked = true
    }

    /**
     * The default state is computed at call time, after pending transactions are executed. The
     * title becomes the top BaseFragment's toolbarTitle, and it becomes null if the top is not a
     * BaseFragment.
     */
    private fun updateToolbar(state: BackStackState = peekFragmentState()) {
        val toolbarHomeIV = toolbar?.toolbarHomeIV
        val toolbarTitleTV = toolbar?.toolbarTitleTV
        val toolbarTitleLogoIv = toolbar?.toolbarTitleLogoIv
        val toolbarCartFl: FrameLayout? = toolbar?.toolbarCartFl

        toolbarTitleTV?.text = (peek() as? BaseFragment)?.toolbarTitle

        // On the three tab screens the bottom bar is visible and the drawer is unlocked.
        // Everywhere else the bar is gone and the drawer is locked closed.
        val mainTab = state == BackStackState.PRODUCTS_PAGE || state == BackStackState.OFFERS
                || state == BackStackState.PROFILE
        bottomNavView?.visibility = if (mainTab) View.VISIBLE else View.GONE
        drawer?.setDrawerLockMode(
            if (mainTab)
                DrawerLayout.LOCK_MODE_UNLOCKED
            else
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START
        )
        // INVISIBLE rather than GONE keeps the cart frame's space in the toolbar on the cart
        // screen.
        toolbarCartFl?.visibility = if (state == BackStackState.SHOPPING_CART) View.INVISIBLE else View.VISIBLE
        updateBottomNavBar(state)
        when (state) {
            BackStackState.PRODUCTS_PAGE, BackStackState.PROFILE, BackStackState.OFFERS -> {
                listener?.setShowAppInfo(true)
                listener?.showAppInfoSnackbar()

                // Drawables are compared by constantState, so the icon switches back to the menu
                // icon only when it currently shows the back arrow.
                if (toolbarHomeIV?.drawable?.constantState == backDrawable?.constantState)
                    AnimatorHelper.toggleViewImage(toolbarHomeIV, menuDrawable)
                // The title is swapped for the logo only when the title is shown or visible;
                // otherwise nothing changes.
                if ((toolbarTitleTV?.isShown != true && toolbarTitleTV?.visibility != View.VISIBLE)) {
                } else {

                    AnimatorHelper.toggleViews(toolbarTitleTV, toolbarTitleLogoIv)

                }
                toolbarHomeIV?.setOnClickListener { drawer?.openDrawer(GravityCompat.START) }
            }

            // CONSTRUCTOR matches none of the branches below, so only the common visibility and
            // bottom-bar updates above apply, and the home icon and its click handler stay as they
            // were.
            BackStackState.SHOPPING_CART, BackStackState.PRODUCT, BackStackState.TOPPINGS, BackStackState.OFFER_DETAILS -> {
                listener?.setShowAppInfo(false)
                listener?.hideAppInfoSnackbar()
                if (toolbarTitleLogoIv?.visibility == View.VISIBLE)
                    AnimatorHelper.toggleViews(toolbarTitleLogoIv, toolbarTitleTV)
                changeHomeToBackButton()
            }
            else -> {}
        }
    }

    /**
     * Switches to the back arrow only if it is not already showing, so no animation runs when the
     * icon is already in place. The click handler is replaced on every call.
     */
    private fun changeHomeToBackButton() {
        val toolbarHomeIV = toolbar?.toolbarHomeIV
        if (toolbarHomeIV?.drawable?.constantState != backDrawable?.constantState)
            AnimatorHelper.toggleViewImage(toolbarHomeIV, backDrawable)
        toolbarHomeIV?.setOnClickListener { listener?.onBackPressed() }
    }



    /**
     * Marks which ints push accepts. Nothing checks the value at compile time, and push acts only
     * on REPLACE and ADD.
     */
    @Target(AnnotationTarget.FIELD, AnnotationTarget.TYPE, AnnotationTarget.CLASS)
    @Retention(AnnotationRetention.SOURCE)
    annotation class NavigationOption {
        companion object {
            const val REPLACE = 0
            const val ADD = 1
        }
    }
}
