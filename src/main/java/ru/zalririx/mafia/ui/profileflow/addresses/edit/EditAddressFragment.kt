/*
 * Shows a delivery address in editable fields and saves the edits when the user goes back.
 * newInstance puts the address into the arguments, where the view model's factory reads it. initUi
 * fills the fields from addressLiveData. onBackPressed passes a copy of the address to the view
 * model through handle, which writes the field text back into it. Navigation then finishes in
 * completion.
 */
package ru.zalririx.mafia.ui.profileflow.addresses.edit

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentEditAddressBinding
import ru.zalririx.mafia.extensions.setText
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.util.ViewBindingDelegate

class EditAddressFragment : BaseAppFragment(R.layout.fragment_edit_address, R.string.edit) {

    companion object {

        fun newInstance(address: Address): EditAddressFragment =
            EditAddressFragment()
                .apply {
                    // The key must be EditAddressViewModel.ADDRESS because the factory reads the
                    // address from the arguments under that key.
                    arguments = bundleOf(
                        EditAddressViewModel.ADDRESS to address
                    )
                }

    }

    private val binding by ViewBindingDelegate(this, FragmentEditAddressBinding::class)

    private val viewModel by viewModels<EditAddressViewModel>(
        factoryProducer = { EditAddressViewModel.FACTORY.create() }
    )

    override fun initUi() {
        super.initUi()

        viewModel.addressLiveData.observe(viewLifecycleOwner) { address ->
            binding.streetTil.setText(binding.street, address?.street)
            binding.houseTil.setText(binding.house, address?.house)
            binding.apartmentTil.setText(binding.apartment, address?.apartment)
            binding.entranceTil.setText(binding.entrance, address?.entrance)
            // Floor is the only numeric field, so it is turned into text here.
            binding.floorTil.setText(binding.floor, address?.floor?.toString())
        }
    }

    override fun onBackPressed() {
        // Leaving the screen waits for completion, which may run only after the network callback.
        viewModel.saveChanges(
            handle = { address ->
                address?.apply {
                    street = binding.street.text.toString()
                    house = binding.house.text.toString()
                    apartment = binding.apartment.text.toString()
                    entrance = binding.entrance.text.toString()
                    // Blank or non-numeric text gives a null floor, for example " " or "3a".
                    floor = binding.floor.text?.let { text ->
                        text.toString().takeIf { it.isNotBlank() }?.toIntOrNull()
                    }
                }
            },
            completion = {
                super.onBackPressed()
            }
        )

    }

}
