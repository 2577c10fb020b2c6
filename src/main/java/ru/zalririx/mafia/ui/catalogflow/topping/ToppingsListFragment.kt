/*
 * Shows a screen for picking toppings for one product. A bottom bar changes the product's own
 * count and adds it to the cart, and a list shows each topping with its own counter. Every tap
 * goes to ToppingsListViewModel. The fragment only renders what the view model exposes:
 * productData for counts and price, and uiEvent for the maximum-toppings toast. The adapter is
 * created and filled from toppingListExtra before productData is observed. newInstance stores the
 * product and the toppings in the fragment arguments.
 */
package ru.zalririx.mafia.ui.catalogflow.topping

import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentToppingsListBinding
import ru.zalririx.mafia.extensions.updateVisible
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.util.AppUtils
import ru.zalririx.mafia.util.EventObserver
import ru.zalririx.mafia.util.ViewBindingDelegate

class ToppingsListFragment : BaseAppFragment(R.layout.fragment_toppings_list, R.string.toppings) {
    private val viewModel: ToppingsListViewModel by viewModels { ToppingsListViewModel.FACTORY.create() }

    private val binding: FragmentToppingsListBinding by ViewBindingDelegate(this, FragmentToppingsListBinding::class)

    override fun initUi() {
        super.initUi()

        // The bottom counter changes the main product's quantity, not a topping's.
        binding.bottom.counterBtn.setMinusBtnOnClickListener(::onMinusTap)
        binding.bottom.counterBtn.setPlusBtnOnClickListener(::onPlusTap)

        binding.bottom.intoTheBasket.mainBtn.apply {
            text = getString(R.string.into_the_basket)
            setOnClickListener(::onAddInCartTap)
        }

        binding.toppingsList.layoutManager = LinearLayoutManager(context)
        // Row taps go straight to the view model, so the adapter holds no cart logic.
        binding.toppingsList.adapter = ToppingListAdapter(object : ToppingListAdapter.TapDelegate {
            override fun onMinusTopping(topping: Product) {
                viewModel.onMinusTopping(topping)
            }

            override fun onPlusTopping(topping: Product) {
                viewModel.onPlusTopping(topping)
            }
        })

        (binding.toppingsList.adapter as? ToppingListAdapter)?.submitList(viewModel.toppingListExtra)

        // Each initUi call starts the product subscription, and onStop calls viewModel.onStop when
        // the fragment stops.
        viewModel.subscribeOnProductUpdates()

        // A null product shows a count of 0. Topping counts are read from toppingListExtra, so
        // toppings with counts 0, 2 and 1 give [0, 2, 1], one entry per adapter position, which is
        // the shape the adapter's payload branch reads.
        viewModel.productData.observe(viewLifecycleOwner) { product ->
            binding.bottom.counterBtn.setCount(product?.countInCart ?: 0)
            binding.bottom.price.text = AppUtils.formatPrice(product?.price, context)
            // Refresh the visible topping counters with the current cart counts
            binding.toppingsList.updateVisible(viewModel.toppingListExtra?.map { it.countInCart } ?: emptyList<Int>())
        }

        viewModel.uiEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is ToppingsListViewModel.UiEvent.MaxToppingsReached -> {
                    // Skipped when the fragment has no context; max_count_msg is filled with the
                    // limit carried by the event.
                    context?.apply {
                        val msg = String.format(getString(R.string.max_count_msg), it.max)
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    private fun onMinusTap(view: View) {
        viewModel.onMinusProduct()
    }

    private fun onPlusTap(view: View) {
        viewModel.onPlusProduct()
    }

    private fun onAddInCartTap(view: View) {
        // The toast appears right after this call and does not wait on any result from it.
        viewModel.addProductToCart(null)
        Toast.makeText(context, R.string.product_added, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * A null toppings list and an empty one both become an empty ArrayList, so
         * arg.toppings.list.extra is always present. bundleOf accepts only types a Bundle can
         * store, so Product must be one of them.
         */
        fun newInstance(product: Product, toppingsList: List<Product>?): ToppingsListFragment {
            return ToppingsListFragment().apply {
                val argsExtra = bundleOf(
                    "arg.toppings.list.extra" to arrayListOf<Product>().apply {
                        toppingsList?.let { if (it.isNotEmpty()) addAll(it) }
                    },
                    "arg.product" to product
                )
                arguments = argsExtra
            }
        }
    }
}
