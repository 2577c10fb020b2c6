/*
 * Shows the view model's static pages in a RecyclerView and opens a tapped page's title and
 * description in a dialog. Collection of the page flow starts in onCreate, while onCreateView and
 * onViewCreated set up the recycler view and its adapter. Each emitted list is copied and
 * submitted to the adapter, which diffs rows by textId. Holders are inner classes, so a row click
 * can call the fragment's showPage.
 */
package ru.zalririx.mafia.ui.profileflow.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.StaticPage
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.ui.dialogs.StaticPageDetailsDialog
import ru.zalririx.mafia.util.Logger

class LegalPagesListFragment: BaseAppFragment(R.layout.fragment_legal_list, R.string.profile_legal_list),
    OnFragmentResultListener {

    private val viewModel: LegalPagesListFragmentViewModel by viewModels()

    private lateinit var pagesRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED. That state comes after
            // onCreateView has assigned pagesRecyclerView, so the lateinit is set before it is
            // read here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pagesFlow.collectLatest { pagesList ->
                    // Update adapter from viewModel list flow
                    val adapter = pagesRecyclerView.adapter as? StaticPagesListAdapter
                    // The safe cast drops the list if no StaticPagesListAdapter is attached. The
                    // copy gives a new list instance, since ListAdapter skips a submit of the list
                    // it already holds.
                    adapter?.submitList(pagesList.toMutableList())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_legal_pages_list,
            container,
            false
        )
        // The reference is kept for the flow collector and for onViewCreated.
        pagesRecyclerView = view.findViewById(R.id.recyclerViewPages)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        pagesRecyclerView.layoutManager = LinearLayoutManager(context)
        // Each new view gets a fresh, empty adapter that the collector then fills.
        pagesRecyclerView.adapter = StaticPagesListAdapter()
    }

    /**
     * This fragment is passed as the dialog's result listener. The button title is null if the
     * fragment has no context.
     */
    private fun showPage(page: StaticPage) {
        StaticPageDetailsDialog.showDialogForResult(
            resultListener = this,
            title = page.title,
            text = page.description,
            actions = listOf(
                GeneralDialogFragment.DialogAction(
                    title = context?.getString(R.string.confirm),
                    role = GeneralDialogFragment.DialogAction.ButtonRole.POSITIVE
                )
            )
        )
    }

    /**
     * Rows count as the same item when their textId matches, so a page whose other fields change
     * is rebound in place rather than replaced.
     */
    private class DiffCallback: DiffUtil.ItemCallback<StaticPage>() {
        override fun areItemsTheSame(
            oldItem: StaticPage,
            newItem: StaticPage
        ): Boolean {
            return oldItem.textId == newItem.textId
        }

        override fun areContentsTheSame(
            oldItem: StaticPage,
            newItem: StaticPage
        ): Boolean {
            return oldItem == newItem
        }
    }

    private inner class StaticPageHolder(view: View): RecyclerView.ViewHolder(view) {
        private val title: TextView = itemView.findViewById(R.id.rulesTitleView)

        init {
            // The listener reads page at click time, so a recycled holder always opens the page it
            // was last bound to.
            itemView.setOnClickListener {
                showPage(page)
            }
        }

        private lateinit var page: StaticPage

        fun bind(page: StaticPage) {
            this.page = page

            title.text = page.title
        }
    }

    /**
     * Being inner gives the adapter the fragment's context for inflation and lets its holders
     * reach showPage.
     */
    private inner class StaticPagesListAdapter: ListAdapter<StaticPage, StaticPageHolder>(DiffCallback()) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): StaticPageHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_static_page, parent, false)
            return StaticPageHolder(view)
        }

        override fun onBindViewHolder(
            holder: StaticPageHolder,
            position: Int
        ) {
            holder.bind(currentList[position])
        }

        override fun submitList(list: MutableList<StaticPage>?) {
            super.submitList(list)
            // Logs "null" as the size when a null list is submitted.
            Logger.d(message = "Static pages list submitted: ${list?.size}")
        }
    }
}
