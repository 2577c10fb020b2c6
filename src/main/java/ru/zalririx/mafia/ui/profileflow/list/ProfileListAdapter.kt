/*
 * Shows profile menu rows in a RecyclerView and reports taps by item id. Submitted lists are
 * diffed off the main thread, with rows matched by uniqueId and redrawn only when any field
 * differs.
 */
package ru.zalririx.mafia.ui.profileflow.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ru.zalririx.mafia.databinding.ListItemProfileBinding

class ProfileListAdapter(
    private val onClick: (Int) -> Unit,
): ListAdapter<ProfileItem, ProfileViewHolder>(AsyncDifferConfig.Builder(diffUtil).build()) {
    companion object {
        /**
         * Kept in the companion because the superclass constructor call needs it before the
         * instance exists.
         */
        val diffUtil: DiffUtil.ItemCallback<ProfileItem> = object : DiffUtil.ItemCallback<ProfileItem>() {
            override fun areItemsTheSame(oldItem: ProfileItem, newItem: ProfileItem): Boolean {
                return oldItem.uniqueId == newItem.uniqueId
            }

            override fun areContentsTheSame(
                oldItem: ProfileItem,
                newItem: ProfileItem
            ): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ProfileViewHolder(ListItemProfileBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(
        holder: ProfileViewHolder,
        position: Int
    ) {
        // An out-of-range position leaves the holder unbound.
        val item = currentList.getOrNull(position) ?: return
        holder.bind(item)
        // Set on every bind so a recycled view reports its current item's id.
        holder.itemView.setOnClickListener {
            onClick(item.uniqueId)
        }
    }

}
