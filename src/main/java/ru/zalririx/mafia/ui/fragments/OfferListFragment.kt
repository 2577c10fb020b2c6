/*
 * Shows the list of actions supplied by the host activity through Listener. A tap hands the
 * action, a bitmap snapshot of the tapped image and transition info back to the host. onAttach
 * sets the listener, onCreate builds the ActionsAdapter from provideActions, and onCreateView
 * binds the RecyclerView and attaches that adapter. refreshActions pulls the list again later.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.ActionsAdapter
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.extensions.getSnapshot
import ru.zalririx.mafia.network.model.Action
import ru.zalririx.mafia.ui.commonviews.TransitionInfo

class OfferListFragment : Fragment() {

    interface Listener {

        fun provideActions(): List<Action>?

        fun showActionDetails(action: Action, snapshot: Bitmap?, transitionInfo: TransitionInfo)
    }

    // FOR DESIGN
    private var listView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach has already run, so the listener is set and the list is read once here.
        adapter = ActionsAdapter(
            listener?.provideActions(),
            object : ActionsAdapter.ClickListener {
                override fun onOfferClick(offer: Action, iv: ImageView) {
                    val bitmap = iv.getSnapshot()
                    // The transition is measured against the fragment's root view at tap time, or
                    // null if it is not a ViewGroup.
                    val info = TransitionInfo.transitionInfo(iv, view as? ViewGroup)
                    listener?.showActionDetails(
                        action = offer,
                        snapshot = bitmap,
                        transitionInfo = info
                    )
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_offers, container, false)
        bindViews(v)
        initList()
        return v
    }

    private fun bindViews(root: View?) {
        listView = root?.findViewById(R.id.offers_list_id)
    }

    fun refreshActions() {
        adapter?.setList(listener?.provideActions())
    }

    private fun initList() {
        // Skips setup when the fragment is not attached, since requireContext would throw.
        if (context == null) return
        listView?.layoutManager = CustomLinearLayoutManager(requireContext())
        listView?.adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement Listener, otherwise attaching throws.
        when (context) {
            is Listener -> listener = context
            else -> throw RuntimeException("$context must implement ActionsFragment Listener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, the safe calls in click handling and refreshActions do nothing.
        listener = null
    }

    private var listener: Listener? = null

    private var adapter: ActionsAdapter? = null

    companion object {

        private const val LOG_TAG = "ActionsFragment"

        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.ActionsFragment"
    }
}
