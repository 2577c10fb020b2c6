/*
 * Shows one ProfileItem in a list row by setting the row's icon and title from the item's resource
 * ids.
 */
package ru.zalririx.mafia.ui.profileflow.list

import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.databinding.ListItemProfileBinding

class ProfileViewHolder(private val binding: ListItemProfileBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ProfileItem) {
        binding.itemIconIv.setImageResource(item.iconResId)
        binding.itemNameTv.setText(item.titleResId)
    }
}
