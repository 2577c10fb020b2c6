/*
 * A child fragment that lists either toppings or, when its step argument is 2, meat-and-fish
 * products, taking both lists from its parent fragment through Listener. onAttach requires the
 * parent to be a Listener, onCreate reads the step and builds a ToppingsAdapter from the matching
 * list, and onCreateView sets the heading and attaches that adapter to the RecyclerView. Adapter
 * clicks come back here and are forwarded to the parent as addTopping or addMeatFish. resetState
 * pulls the current step's list again after the parent has changed it.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.ToppingsAdapter
import ru.zalririx.mafia.network.model.Product

class ConstructorToppingsFragment : Fragment(), ToppingsAdapter.Listener {

    interface Listener {

        fun provideToppings(): List<Product>?

        fun provideMeatFish(): List<Product>?

        fun addTopping(product: Product?)

        fun addMeatFish(product: Product?)
    }

    private var listener: Listener? = null

    private var adapter: ToppingsAdapter? = null

    private var step: Int? = null

    companion object {

        const val LOG_TAG = "ConstructorToppingsFragment"

        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.ConstructorToppingsFragment"

        /**
         * The step goes into the arguments Bundle so that onCreate can read it, including after
         * the framework recreates the fragment.
         */
        fun newInstance(step: Int): ConstructorToppingsFragment {
            val fragment = ConstructorToppingsFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt(STEP, step)
            fragment.arguments = bundle
            return fragment
        }

        private const val STEP = "STEP"

        const val MAX_WOK_TOPPINGS_COUNT = 6
    }

    /**
     * The parent fragment, not the activity, must implement Listener; otherwise attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent: Fragment? = parentFragment
        if (parent is Listener) {
            listener = parent
        } else {
            throw RuntimeException(context.toString() + " must implement Listener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guards the !! calls below; if it returns here, adapter stays null and onCreateView
        // attaches no adapter.
        if (listener == null) return
        arguments?.let {
            step = it.getInt(STEP)
        }

        //init adapter
        val list: List<Product>? = if (step != 2) listener!!.provideToppings() else listener!!.provideMeatFish()

        // The fragment passes itself as the adapter's listener, so taps arrive in
        // plusOrMinusClicked and the limit check in isMaxCountReached.
        adapter = ToppingsAdapter(0, MAX_WOK_TOPPINGS_COUNT, list, this, emptyList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.constructor_toppings, container, false)

        val meatFishView = v.findViewById<TextView>(R.id.meatFishToppings)
        // Step 2 shows the meat_fish heading; any other step, including a missing one, shows
        // toppings.
        meatFishView.text = step?.takeIf { it == 2 }?.let { getString(R.string.meat_fish) } ?: getString(R.string.toppings)

        if (context != null) {
            val recyclerView = v.findViewById<RecyclerView?>(R.id.productsList)
            recyclerView?.layoutManager = CustomLinearLayoutManager(requireContext())
            recyclerView?.adapter = adapter
        }
        return v
    }

    override fun plusOrMinusClicked(product: Product, isFree: Boolean) {
        // Step 2 routes the product to addMeatFish; any other or null step routes it to
        // addTopping.
        step?.takeIf { it == 2 }?.let {
            listener?.addMeatFish(product)
        } ?: listener?.addTopping(product)
    }

    /**
     * The limit covers both lists together, and a missing list counts as 0: 4 toppings plus 2 meat
     * or fish items give 6, which equals MAX_WOK_TOPPINGS_COUNT and returns true, while any other
     * total returns false.
     */
    override fun isMaxCountReached() : Boolean {
        return (listener?.provideMeatFish()?.sumOf { it.countInCart }
            ?: 0) + (listener?.provideToppings()?.sumOf { it.countInCart } ?: 0) == MAX_WOK_TOPPINGS_COUNT
    }

    /**
     * Передаёт адаптеру актуальный список товаров текущего шага
     */
    fun resetState() {
        // Uses the same step rule as onCreate, but with safe calls, so a detached fragment passes
        // null to the adapter.
        val list: List<Product>? = if (step != 2) listener?.provideToppings() else listener?.provideMeatFish()

        adapter?.setList(list)
    }
}
