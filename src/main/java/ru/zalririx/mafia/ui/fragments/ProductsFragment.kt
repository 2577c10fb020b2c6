/*
 * Shows the menu as a swipeable pager of category pages under a tab strip, with category data
 * supplied by the host activity through Listener. onCreateView finds both views, builds
 * MenuPagerAdapter from the host's categories and links tabs to pages with a TabLayoutMediator.
 * Each tab gets a custom view with the category image and title. The title is also stored as that
 * view's tag, so the page-change callback can report which category was viewed. Tab taps and
 * showMenuCategory both move the pager, and refreshMenu pushes new categories into the existing
 * adapter.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.MenuPagerAdapter
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.util.Logger

class ProductsFragment : Fragment() {
    private var adapter: MenuPagerAdapter? = null
    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var listener: Listener? = null

    /**
     * Throws at once if the host does not implement Listener. The listener is still read with safe
     * calls elsewhere because onDetach clears it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ProductsFragment Listener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_products, container, false)
        initUi(view)
        initPager()
        return view
    }

    /**
     * Drops the adapter and removes the callback and mediator registered in initPager, so the
     * pager and tab strip stop calling back into this fragment.
     */
    override fun onDestroy() {
        adapter = null
        viewPager?.adapter = null
        viewPager?.unregisterOnPageChangeCallback(viewPagerChangeListener)
        tabLayoutMediator?.detach()
        super.onDestroy()
    }

    /**
     * Jumps without animation. The index is a pager position, for example one returned by
     * getCategoryIndex.
     */
    fun showMenuCategory(selectedCategoryIndex: Int) {
        Logger.d(message = "selected = $selectedCategoryIndex")
        viewPager?.setCurrentItem(selectedCategoryIndex, false)
    }

    /**
     * Does nothing until initPager has created the adapter. Without a host it passes an empty list
     * rather than null.
     */
    fun refreshMenu() {
        adapter?.let {
            val categories = listener?.provideMenuCategories().orEmpty()
            it.refreshContent(categories)
        }
    }

    private fun initUi(root: View?) {
        tabLayout = root?.findViewById(R.id.tabs)
        viewPager = root?.findViewById(R.id.productsPager)
    }

    private fun initPager() {
        // orEmpty turns a missing host into an empty list, so the adapter is always built. The
        // result is copied into a new mutable list before being handed over.
        val categories = listener?.provideMenuCategories().orEmpty()
        val categoriesList = categories.toMutableList()
        // childFragmentManager and the view lifecycle tie the page fragments to this fragment's
        // view rather than to the activity.
        adapter = MenuPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, categoriesList)
        viewPager?.apply {
            isSaveEnabled = true
            adapter = this@ProductsFragment.adapter
            offscreenPageLimit = -1 // ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            registerOnPageChangeCallback(viewPagerChangeListener)
        }
        tabLayout?.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    // Moves the pager to the tapped tab, animating only while a drag is in
                    // progress, as tracked by the callback's smoothScroll flag. It then selects
                    // the tab again without updating the indicator.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.let {
                            val position = it.position
                            viewPager?.setCurrentItem(position, viewPagerChangeListener.smoothScroll)
                            tabLayout?.selectTab(it, false)
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                }
        )
        initAndAttachTabMediator(tabLayout, viewPager)
    }

    /**
     * Returns early if either view was missing from the layout. The lambda runs once per tab
     * position and inflates menu_category_tab without attaching it, filling it from the adapter at
     * the same position.
     */
    private fun initAndAttachTabMediator(tl: TabLayout?, vp: ViewPager2?) {
        if (tl == null) return
        if (vp == null) return
        tabLayoutMediator = TabLayoutMediator(tl, vp, { tab, position ->
            val view = LayoutInflater.from(context).inflate(R.layout.menu_category_tab, tab.view as ViewGroup, false)
            val image: ImageView = view.findViewById(R.id.image)
            Image.processMiddleImage(adapter?.getItemImage(position), image, true)
            val title: TextView = view.findViewById(R.id.title)
            title.text = adapter?.getItemTitle(position)
            // onPageSelected reads this tag back as the reported title. A null title leaves the
            // tag null.
            view.tag = adapter?.getItemTitle(position)
            tab.customView = view
        }).apply { attach() }
    }

    private val viewPagerChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Scroll smoothly only while the user is dragging the pager
        var smoothScroll = false

        override fun onPageSelected(position: Int) {
            // If the tab, its custom view or its tag is missing, toString on null yields the text
            // "null", and that text is what gets reported.
            val categoryTitle = tabLayout?.getTabAt(position)?.customView?.tag.toString()
            StatisticService.safeReport(StatisticService.ViewList(categoryTitle))
            super.onPageSelected(position)
        }

        // Becomes true on DRAGGING and false on IDLE; SETTLING leaves it unchanged. A tab tap
        // while a drag is still settling therefore still scrolls smoothly.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) smoothScroll = true
            if (state == ViewPager2.SCROLL_STATE_IDLE) smoothScroll = false
        }
    }

    /**
     * Contract the host activity must fulfil. Within this class only provideMenuCategories is
     * called.
     */
    interface Listener {
        fun provideMenuCategories(): List<MenuCategory>
        fun provideFullMenu(): HashMap<Long, List<Product>>
    }

    companion object {
        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.ProductsFragment"

        private const val MENU_CATEGORY_INDEX_EXTRA = "MENU_CATEGORY_INDEX_EXTRA"

        /**
         * Returns the position of the last category whose id matches, or 0 when either argument is
         * null or nothing matches. Example: ids [5, 7, 7] with id 7 give 2, and id 9 gives 0.
         */
        fun getCategoryIndex(selectedCategoryId: Long?, categories: List<MenuCategory>?): Int {
            var index = 0
            if (selectedCategoryId != null && categories != null) {
                for (i in categories.indices) {
                    if (selectedCategoryId != null && categories[i].id == selectedCategoryId)
                        index = i
                }
            }
            return index
        }
    }
}
