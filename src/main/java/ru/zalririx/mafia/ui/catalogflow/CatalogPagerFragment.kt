/*
 * Shows the menu categories as swipeable pages with a tab strip, taking the category list from the
 * host, which must implement Listener or attaching throws. initUi builds a CatalogPagerAdapter
 * from that list, wires the page and tab callbacks, and attaches a TabLayoutMediator whose custom
 * tab views read image and title back from the adapter. While started, the fragment observes the
 * menu-categories notification and resubmits a fresh copy of the host's list. onDestroyView
 * unregisters the page callback, detaches the mediator and drops the binding.
 */
package ru.zalririx.mafia.ui.catalogflow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torvebex.navigation.BaseFragment
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentCatalogPagerBinding
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.NotificationCenter

class CatalogPagerFragment : BaseFragment(R.layout.fragment_catalog_pager),
	NotificationCenter.NotificationCenterDelegate {

	private var binding: FragmentCatalogPagerBinding? = null
	private var listener: Listener? = null
	private var tabLayoutMediator: TabLayoutMediator? = null

	private var viewPagerChangeListener = object : ViewPager2.OnPageChangeCallback() {

		// True only from the start of a user drag until the pager settles, so a tab selection made
		// meanwhile animates the page change and any other tab selection jumps.
		var smoothScroll = false

		override fun onPageSelected(position: Int) {
			// The tab's custom view tag holds the category title set in the mediator, so the
			// report names the category; without a tab it reports the text null.
			val tab = binding?.tabs?.getTabAt(position)?.customView?.tag
			StatisticService.safeReport(StatisticService.ViewList("$tab"))
			super.onPageSelected(position)
		}

		override fun onPageScrollStateChanged(state: Int) {
			super.onPageScrollStateChanged(state)
			if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
				smoothScroll = true
			}
			if (state == ViewPager2.SCROLL_STATE_IDLE) {
				smoothScroll = false
			}
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is Listener) {
			listener = context
		} else {
			throw RuntimeException("$context must implement ProductsFragment Listener")
		}
	}

	override fun onDetach() {
		listener = null
		super.onDetach()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		binding = FragmentCatalogPagerBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun initUi() {

		// Copied so the adapter's differ works on its own list instance.
		val ids = ArrayList(listener?.provideMenuCategories() ?: emptyList())

		binding?.productsPager?.adapter = CatalogPagerAdapter(
			childFragmentManager, viewLifecycleOwner.lifecycle
		).apply { submitList(ids) }

		binding?.productsPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
		binding?.productsPager?.registerOnPageChangeCallback(viewPagerChangeListener)

		binding?.tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab?) {
				val position = tab?.position ?: return
				// Pages follow tab taps; smoothScroll decides whether the move animates.
				binding?.productsPager?.setCurrentItem(
					position, viewPagerChangeListener.smoothScroll
				)
				binding?.tabs?.selectTab(tab, false)
			}

			override fun onTabUnselected(tab: TabLayout.Tab?) {}
			override fun onTabReselected(tab: TabLayout.Tab?) {}
		})

		initAndAttachTabMediator(binding?.tabs, binding?.productsPager)
	}

	override fun onStart() {
		super.onStart()
		NotificationCenter.addObserver(this, NotificationCenter.menuCategoriesUpdate)
	}

	override fun onStop() {
		NotificationCenter.removeObserver(this, NotificationCenter.menuCategoriesUpdate)
		super.onStop()
	}

	override fun onDestroyView() {
		binding?.productsPager?.unregisterOnPageChangeCallback(viewPagerChangeListener)
		tabLayoutMediator?.detach()
		tabLayoutMediator = null
		binding = null
		super.onDestroyView()
	}

	override fun didReceiveNotification(notificationId: Int, userInfo: Any?) {
		if (notificationId == NotificationCenter.menuCategoriesUpdate) {
			refreshMenu()
		}
	}

	fun showMenuCategory(selectedCategoryIndex: Int) {
		Logger.d(message = "selected = $selectedCategoryIndex")

		binding?.productsPager?.setCurrentItem(selectedCategoryIndex, false)
	}

	private fun refreshMenu() {
		(view?.findViewById<ViewPager2>(R.id.productsPager)?.adapter as? CatalogPagerAdapter)?.let {
			// A new ArrayList each time, since AsyncListDiffer ignores a submission of the list
			// instance it already holds.
			it.submitList(ArrayList(listener?.provideMenuCategories() ?: emptyList()))
		}
	}

	private fun initAndAttachTabMediator(tl: TabLayout?, vp: ViewPager2?) {
		tl ?: return
		vp ?: return
		// Runs for each tab position and builds its view from the adapter's current item at that
		// position, so titles and images follow the submitted list.
		tabLayoutMediator = TabLayoutMediator(tl, vp) { tab, position ->
			val view = LayoutInflater.from(context)
				.inflate(R.layout.tab_menu_category, (tab.view as ViewGroup), false)
			with(view.findViewById<ImageView>(R.id.image)) {
				val pagerAdapter = binding?.productsPager?.adapter as? CatalogPagerAdapter
				Image.processMiddleImage(pagerAdapter?.getItemImage(position), this, false)
			}
			view.findViewById<TextView>(R.id.title)
				.setText((binding?.productsPager?.adapter as? CatalogPagerAdapter)?.getItemTitle(
					position
				))
			// The tag repeats the title for the statistics report in onPageSelected.
			view.tag = (binding?.productsPager?.adapter as? CatalogPagerAdapter)?.getItemTitle(position)
			tab.setCustomView(view)
		}.also {
			it.attach()
		}
	}

	interface Listener {
		fun provideMenuCategories(): List<MenuCategory>
	}

	companion object {
		/**
		 * Returns the last index whose id equals selectedCategoryId, or 0 when either argument is
		 * null or nothing matches; for ids 5, 7, 5 and selected 5 the result is 2, and for
		 * selected 9 it is 0.
		 */
		fun getCategoryIndex(
			selectedCategoryId: Long?,
			categories: List<MenuCategory>?
		): Int {
			if (selectedCategoryId == null || categories == null) {
				return 0
			}

			var index = 0
			for (i in categories.indices) {
				val id = categories[i].id
				if (id == selectedCategoryId) {
					index = i
				}
			}
			return index
		}
	}
}
