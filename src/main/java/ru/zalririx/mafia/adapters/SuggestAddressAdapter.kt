/*
 * Backs an autocomplete-style address list: an ArrayAdapter over a mutable list of
 * AddressSuggestion whose filter matches the address by case-insensitive substring. Filtering
 * reads a copy of the list, and publishing writes the matches back into that same list, so the
 * rows shown are whatever suggestionList holds at the time. All filter and setData access to the
 * list synchronizes on it, because Filter runs performFiltering on a worker thread while
 * publishResults runs on the UI thread.
 */
package ru.zalririx.mafia.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.AddressSuggestion

class SuggestAddressAdapter(context: Context, private val resourceId:Int, private val suggestionList: ArrayList<AddressSuggestion>):
    ArrayAdapter<AddressSuggestion>(context, resourceId, suggestionList) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        // A new view is inflated on every call, and convertView is never reused.
        val view = layoutInflater.inflate(resourceId, parent, false)
        getItem(position)?.let { suggestion ->
            view.findViewById<TextView>(R.id.tvSuggAddress).text = suggestion.address
        }
        return view
    }

    override fun getItem(position: Int): AddressSuggestion {
        return suggestionList[position]
    }

    override fun getCount(): Int {
        return suggestionList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                if (constraint == null) return results
                val matches = ArrayList<AddressSuggestion>()
                // Iterating a copy lets setData or publishResults change the list while matching
                // runs.
                val snapshot = synchronized(suggestionList) { ArrayList(suggestionList) }
                for (p in snapshot) {
                    // Both sides are uppercased, so "main st" matches "Main St". A null address
                    // makes the chain null, and that suggestion is skipped.
                    p.address?.uppercase()?.contains(constraint.toString().uppercase())
                        ?.let {
                            if (it) {
                                matches.add(p)
                            }
                        }
                }
                results.values = matches
                results.count = matches.size
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                if (results == null) return
                // With no matches the list is left as it was, and the view is told its data is
                // invalid.
                if (results.count > 0) {
                    synchronized(suggestionList) {
                        suggestionList.clear()
                        suggestionList.addAll(results.values as ArrayList<AddressSuggestion>)
                    }
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    /**
     * The list is cleared before the null check, so a null argument leaves it empty.
     */
    fun setData(list:ArrayList<AddressSuggestion>?){
        synchronized(suggestionList) {
            suggestionList.clear()
            list?: return
            suggestionList.addAll(list)
        }
    }
}
