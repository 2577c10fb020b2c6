/*
 * Shows the products of one menu category as a vertical list. newInstance stores the category id
 * in the arguments. onCreate reads that id and builds ProductsPageAdapter from the host's full
 * menu, then onCreateView wires the RecyclerView and reloads the list. The scroll position is
 * saved in onPause and restored in onResume. The host must implement Listener, which also serves
 * as the adapter's listener.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomDivider
import ru.zalririx.mafia.adapters.ProductsPageAdapter
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.Logger

class ProductsPageFragment : Fragment() {
    private var adapter: ProductsPageAdapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private var listener: Listener? = null

    var menuCategoryId: Long? = null

    // Scroll state saved in onPause and restored in onResume
    private var positionIndex: Int? = 0
    private var topView: Int? = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ProductsPageFragment Listener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Relies on onAttach having set the listener. Without it no adapter is created and the list
     * stays empty. getLong reads a missing key as 0, so menuCategoryId is never null after this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val categoriesListener = listener ?: return
        arguments?.apply {
            menuCategoryId = getLong(MENU_CATEGORY_ID)
            val fullMenu = categoriesListener.provideFullMenu()
            // Dishes are null when the menu is null or has no entry for this category.
            val dishes = fullMenu?.get(menuCategoryId!!)
            adapter = ProductsPageAdapter(dishes, menuCategoryId, categoriesListener)
            Logger.v(message = "onCreate. menuCategoryId=$menuCategoryId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_products_page, container, false)
        // Without a context the view is returned unconfigured.
        val ctx = context ?: return view
        // The layout's root view must itself be the RecyclerView, or this cast throws.
        recyclerView = view as RecyclerView
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView?.layoutManager = LinearLayoutManager(ctx)
        linearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager
        recyclerView?.adapter = adapter
        val dividerMargin = resources.getDimension(R.dimen.divider_margin)
        val dividerItemDecoration = CustomDivider(ctx, dividerMargin.toInt())
        recyclerView?.addItemDecoration(dividerItemDecoration)
        // Reloads from the host, so a menu that changed after onCreate is shown.
        refreshContent()
        return view
    }

    override fun onResume() {
        super.onResume()
        // positionIndex starts at 0, so the first resume scrolls to the top with offset 0. An
        // empty list saves NO_POSITION in onPause, which skips the restore.
        if (positionIndex != RecyclerView.NO_POSITION) {
            linearLayoutManager?.scrollToPositionWithOffset(positionIndex!!, topView!!)
        }
    }

    override fun onPause() {
        super.onPause()
        positionIndex = linearLayoutManager?.findFirstVisibleItemPosition()
        val startView = recyclerView?.getChildAt(0)
        // The offset is measured from the padded start. Example: a first child at top 10 with
        // paddingTop 16 gives -6, meaning the item is scrolled 6 px past the edge. With no
        // children, topView is null.
        topView = if (startView != null) startView.top - recyclerView?.paddingTop!! else null
    }

    /**
     * Does nothing before onCreate has built the adapter. With no host or no menu, setList
     * receives null.
     */
    fun refreshContent() {
        adapter?.apply {
            val fullMenu = listener?.provideFullMenu()
            val dishes = if (listener == null || fullMenu == null) null else fullMenu[menuCategoryId]
            setList(dishes)
        }
    }

    /**
     * Extends the adapter's listener, so the one host object passed in onCreate serves both.
     */
    interface Listener : ProductsPageAdapter.Listener {
        fun provideFullMenu(): HashMap<Long, List<Product>>?
    }

    companion object {
        private const val MENU_CATEGORY_ID = "menuCategoryId"

        fun newInstance(menuCategoryId: Long) = ProductsPageFragment().apply {
            arguments = Bundle().also {
                it.putLong(MENU_CATEGORY_ID, menuCategoryId)
            }
        }
    }
}
