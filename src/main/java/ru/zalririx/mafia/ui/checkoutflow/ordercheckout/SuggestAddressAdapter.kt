/*
 * Feeds address suggestions to a list widget, with suggestionList as the adapter's single backing
 * store. getView shows each item's address in tvSuggAddress, and getItem, getCount and getItemId
 * read the list by position. setData and the filter both replace the list contents while holding a
 * lock on the list. The filter keeps only addresses containing the typed text, ignoring case.
 * Because publishResults overwrites the list, a later broader query searches only the items kept
 * last time until setData refills it.
 */
package ru.zalririx.mafia.ui.checkoutflow.ordercheckout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import java.util.ArrayList

import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.AddressSuggestion

class SuggestAddressAdapter(
    context: Context,
    private val resourceId: Int,
    private val suggestionList: ArrayList<AddressSuggestion>): ArrayAdapter<AddressSuggestion>(context, resourceId, suggestionList) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layout:View = LayoutInflater.from(context).inflate(resourceId,parent,false)

        val suggestion: AddressSuggestion = getItem(position)


        val tv: TextView = layout.findViewById(R.id.tvSuggAddress)
        tv.text = suggestion.address
        return layout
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
            override fun performFiltering(constrain: CharSequence?): FilterResults {
                val results = FilterResults()
                // A null constraint returns empty results with count 0, which publishResults
                // treats as invalidation and leaves the list untouched.
                if (constrain == null)
                    return results
                val fieldList = ArrayList<AddressSuggestion>()
                // Iterates over a snapshot copied under the lock, so setData or publishResults
                // cannot change the list mid-loop.
                for (field in synchronized(suggestionList) { ArrayList(suggestionList) }) {
                    field.address?.let {
                        // For example, the query "main" matches "12 Main St". Suggestions with a
                        // null address never match.
                        if ((it.uppercase()).contains(constrain.toString().uppercase())) {
                            fieldList.add(field)
                        }
                    }
                }
                results.values = fieldList
                results.count = fieldList.size
                return results
            }

            override fun publishResults(constrain: CharSequence?, results: FilterResults?) {
                if (results != null) {
                    // With zero matches the list keeps its old contents and observers are only
                    // told the data is invalid.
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
    }

    fun setData(list: ArrayList<AddressSuggestion>?){
        synchronized(suggestionList) {
            suggestionList.clear()
            // A null list leaves the adapter empty. setData does not notify observers itself.
            list ?: return
            suggestionList.addAll(list)
        }
    }

}
