/*
 * Feeds a ViewPager2 with one ProductListFragment page per menu category, keeping the categories
 * in an AsyncListDiffer so updates are diffed off the main thread and then dispatched to this
 * adapter. Pages are keyed by category id through getItemId and containsItem, which lets
 * FragmentStateAdapter keep or drop page fragments as categories move or vanish.
 */
package ru.zalririx.mafia.ui.catalogflow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.ui.catalogflow.list.ProductListFragment

class CatalogPagerAdapter(
	private val fm: FragmentManager, lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

	companion object {
		/**
		 * Categories are the same item when their ids match; their contents count as unchanged
		 * when their hash codes match.
		 */
		private val diffUtil = object : DiffUtil.ItemCallback<MenuCategory>() {

			override fun areItemsTheSame(oldItem: MenuCategory, newItem: MenuCategory): Boolean {
				return oldItem.id == newItem.id
			}

			override fun areContentsTheSame(oldItem: MenuCategory, newItem: MenuCategory): Boolean {
				return oldItem.hashCode() == newItem.hashCode()
			}
		}
	}

	private val differ = AsyncListDiffer(this, diffUtil)

	override fun getItemCount(): Int = differ.currentList.size

	override fun createFragment(position: Int): Fragment {
		// The page fragment gets the category id rather than the position, so it stays bound to
		// its category after reordering.
		val id = getItemId(position)
		return ProductListFragment.newInstance(id)
	}

	fun getItemTitle(atPosition: Int): String {
		return getItem(atPosition).titleSplit.orEmpty()
	}

	fun getItemImage(atPosition: Int): String {
		return Image.getMaxIdImage(getItem(atPosition).drawerImages).orEmpty()
	}

	override fun getItemId(position: Int): Long {
		// A position outside the current list yields -1 instead of throwing.
		return differ.currentList.getOrNull(position)?.id ?: -1
	}

	override fun containsItem(itemId: Long): Boolean {
		return differ.currentList.any { it.id == itemId }
	}

	protected fun getItem(position: Int): MenuCategory {
		return differ.currentList[position]
	}

	@JvmOverloads
	fun submitList(list: List<MenuCategory>?, commitCallback: Runnable? = null) {
		differ.submitList(list, commitCallback)

		// Refresh the pages that already exist for the submitted categories
		if (list == null) return
		for (i in list.indices) {
			(fm.findFragmentByTag("f${list.getOrNull(i)?.id}") as? ProductListFragment)?.refreshContent()
		}
	}
}
