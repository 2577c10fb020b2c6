/*
 * Displays the user's personal gifts as a vertical list and handles taps on them. onCreate
 * collects the view model's gift flow only while the fragment is at least started and passes each
 * emitted list to the list adapter. initUi installs that adapter, along with item spacing and a
 * linear layout. The adapter's tap delegate sends cart changes to the view model and opens a
 * details bottom dialog for a product id.
 */
package ru.zalririx.mafia.ui.profileflow.gifts

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentPersonalGiftListBinding
import ru.zalririx.mafia.extensions.addItemSpacing
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.profileflow.gifts.details.GiftAndProductBottomDialog
import ru.zalririx.mafia.util.ViewBindingDelegate
import kotlin.math.roundToInt

class PersonalGiftListFragment : BaseAppFragment(R.layout.fragment_personal_gift_list, R.string.profile_flow_main_gifts)
{
    private val binding by ViewBindingDelegate(this, FragmentPersonalGiftListBinding::class)

    private val viewModel: PersonalGiftListViewModel by viewModels { PersonalGiftListViewModel.FACTORY.create() }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // If the adapter has not been set yet, the safe cast yields null and that emission
                // is skipped. Because giftsFlow is a StateFlow, each restart of collection
                // receives its current value again.
                viewModel.giftsFlow.collectLatest {
                    (binding.giftsRv.adapter as? GiftListAdapter)?.submitList(it)
                }
            }
        }
    }

    override fun initUi()
    {
        super.initUi()

        // проставляем отступы между элементами
        val mLRPadding = binding.giftsRv.context?.resources?.getDimension(R.dimen.dp_16)?.roundToInt() ?: 0
        // The 16dp dimension is rounded to whole pixels, and without a context the spacing falls
        // back to 0.
        binding.giftsRv.addItemSpacing(mLRPadding)

        binding.giftsRv.layoutManager = LinearLayoutManager(binding.giftsRv.context)

        binding.giftsRv.adapter = GiftListAdapter(tapDelegate = object : AbstractGiftViewHolder.TapDelegate {
            override fun setGiftInCart(prId: Long, increment: Int) {
                viewModel.setGiftToCart(prId, increment)
            }

            override fun showGiftInfoCard(prId: Long) {
                GiftAndProductBottomDialog.showDialog(this@PersonalGiftListFragment, prId)
            }
        })
    }
}
