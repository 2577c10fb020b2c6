/*
 * Shows the personal cabinet menu with three entries: profile, delivery addresses and orders. Each
 * entry forwards its tap to the host activity, which onAttach requires to implement Listener.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ru.zalririx.mafia.R

class CabinetFragment : Fragment() {
    private var listener: Listener? = null

    interface Listener {
        fun showProfileActivity()
        fun showAddressesListActivity()
        fun showOrdersListActivity()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is Listener) {
            throw RuntimeException("$context must implement CabinetFragment Listener")
        }
        listener = context
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference on detach means a late tap calls nothing instead of reaching an
        // activity the fragment has left.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_cabinet, container, false)
        initUi(view)
        return view
    }

    private fun initUi(view: View) {
        // These lookups are used without null checks, so the layout must contain all three ids or
        // this setup throws.
        view.findViewById<View>(R.id.profile).setOnClickListener {
            listener?.showProfileActivity()
        }
        view.findViewById<View>(R.id.deliveryAddress).setOnClickListener {
            listener?.showAddressesListActivity()
        }
        view.findViewById<View>(R.id.myOrders).setOnClickListener {
            listener?.showOrdersListActivity()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.CabinetFragment"

        fun newInstance() = CabinetFragment()
    }
}
