/*
 * Displays the cities held by CityFlowViewModel and reports the outcome to the parent fragment
 * manager under the Screens.CityList key. A tap travels from the adapter's TapDelegate to the view
 * model, whose callback packs the chosen city into a CityListContract bundle before the screen
 * pops. Going back sends an empty bundle under the same key instead.
 */
package ru.zalririx.mafia.ui.countrycityflow

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentCityListBinding
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.util.ViewBindingDelegate

class CityListFragment : BaseAppFragment(
    layoutId = R.layout.fragment_city_list,
    titleId = R.string.city
) {
    private val binding: FragmentCityListBinding by ViewBindingDelegate(this, FragmentCityListBinding::class)
    private val viewModel: CityFlowViewModel by viewModels {
        CityFlowViewModel.FACTORY.create()
    }

    override fun initUi() {
        super.initUi()
        binding.citiesList.layoutManager = LinearLayoutManager(context)
        binding.citiesList.adapter = CityListAdapter(object : CityListAdapter.TapDelegate {
            override fun selectCity(textId: String) {
                onCitySelected(textId)
            }
        })
        binding.cityToolbar.toolbarTitle.text = fragmentTitle

        // The subscription is requested before observing, and observing with viewLifecycleOwner
        // ties list delivery to this fragment's view rather than to the fragment itself.
        viewModel.subscribeOnCityListUpdates()
        viewModel.cityList.observe(viewLifecycleOwner) {
            updateCityList(it)
        }

        binding.cityToolbar.leftToolbarBtn.setOnClickListener {
            onBackPressed()
        }
        binding.cityToolbar.rightToolbarBtn.visibility = View.INVISIBLE
    }

    /**
     * The safe cast turns this into a no-op if the list holds some other adapter.
     */
    private fun updateCityList(cities: List<City>) {
        (binding.citiesList.adapter as? CityListAdapter)?.submitList(cities)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This empty bundle and the city-carrying bundle from onCitySelected share one key, so the
        // receiver gets a result either way.
        parentFragmentManager.setFragmentResult(Screens.CityList.screenKey, bundleOf())
    }

    private fun onCitySelected(textId: String) {
        // A result is sent only when the view model invokes this callback; if it never does, the
        // screen stays open.
        viewModel.selectCity(textId) { city ->
            val bundle = CityListContract().let {
                it.city(city)
                it.build()
            }
            parentFragmentManager.setFragmentResult(Screens.CityList.screenKey, bundle)
            router.pop()
        }
    }
}
