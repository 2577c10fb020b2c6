/*
 * Hosts the map flow and its switch between two tabs. Taps on a tab go to the view model, and its
 * uiState is collected while the fragment is started. Each state change records an order type in
 * preferences and recolours both tabs. finish hands a result Bundle to the parent fragment manager
 * before closing the flow.
 */
package ru.zalririx.mafia.ui.mapsflow

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.torvebex.navigation.Screen
import com.torvebex.navigation.router.FlowRouter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentMapsFlowBinding
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.di.preferencesmanager.PreferencesManagerInterface
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderType
import ru.zalririx.mafia.ui.core.FlowAppFragment
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.ViewBindingDelegate

class MapsFlowFragment : FlowAppFragment(R.layout.fragment_maps_flow) {

    override val launchScreen: Screen = Screens.Maps

    private val binding: FragmentMapsFlowBinding by ViewBindingDelegate(this, FragmentMapsFlowBinding::class)
    /**
     * Built through the view model's FACTORY and scoped to this fragment.
     */
    internal val viewModel: MapsViewModel by viewModels { MapsViewModel.FACTORY.create() }

    private val dic: DIContainerInterface by lazy { ApplicationProvider.appDic }
    private val prefs: PreferencesManagerInterface get() = dic.prefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // repeatOnLifecycle cancels collection when the fragment drops below STARTED and restarts
        // it on the next start. collectLatest cancels an unfinished handler run when a newer state
        // arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { uiState ->
                    handleUiStateChange(uiState)
                }
            }
        }
    }

    override fun initUi() {
        binding.delivery.setOnClickListener {
            viewModel.switchMapState(state = MapState.DELIVERY)
        }
        binding.selfCatering.setOnClickListener {
            viewModel.switchMapState(state = MapState.SELF_CATERING)
        }
        // The tab and its selection view stay hidden when no current city is set or when its
        // isPickup is false.
        binding.selfCatering.isVisible = AppActivity.currentCity?.isPickup ?: false
        binding.selfCateringSelected.isVisible = AppActivity.currentCity?.isPickup ?: false
    }

    override fun refreshCommonUi() {

    }

    internal fun handleUiStateChange(uiState: MapsViewModel.UiState) {
        // Only Delivery maps to DELIVERY; every other UiState falls to SELF_CATERING.
        val mapState = when(uiState) {
            is MapsViewModel.UiState.Delivery -> MapState.DELIVERY
            else -> MapState.SELF_CATERING
        }

        Logger.d(message = "switchOrderType. orderType=$mapState")
        // Runs before the context check, so the order type is updated even when the fragment has
        // no context and no recolouring happens.
        prefs.setOrderType(OrderType.init(mapState))
        context?.let { context ->
            val selected = ContextCompat.getColor(context, R.color.colorYellow254)
            val white = ContextCompat.getColor(context, R.color.colorWhite)
            val transparent = ContextCompat.getColor(context, R.color.colorTransparent)

            // For example, in DELIVERY the delivery text and its selection view take
            // colorYellow254, while the self-catering text turns white and its view turns
            // transparent.
            binding.delivery.setTextColor(if (mapState == MapState.DELIVERY)  selected else white)
            binding.selfCatering.setTextColor(if (mapState == MapState.SELF_CATERING) selected else white)

            binding.deliverySelected.setBackgroundColor(if (mapState == MapState.DELIVERY) selected else transparent)
            binding.selfCateringSelected.setBackgroundColor(if (mapState == MapState.SELF_CATERING) selected else transparent)
        }
    }

    companion object {
        /**
         * Bundle accepts the state because MapState is Parcelable.
         */
        fun newInstance(mapState: MapState): MapsFlowFragment {
            return MapsFlowFragment().apply {
                arguments = bundleOf(
                    "arg.map_state" to mapState
                )
            }
        }
    }

    /**
     * The caller fills a fresh MapsResultContractBuilder through a receiver lambda that returns
     * the Bundle. The result is posted under REQUEST_KEY before finishFlow, and the cast throws if
     * router is not a FlowRouter.
     */
    fun finish(builder: MapsResultContractBuilder.()->Bundle) {
        val result = MapsResultContractBuilder().builder()
        parentFragmentManager.setFragmentResult(MapsResultContractBuilder.REQUEST_KEY, result)
        (router as FlowRouter).finishFlow()
    }
}
