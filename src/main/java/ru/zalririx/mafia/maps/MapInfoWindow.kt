/*
 * Card view that shows a place's address and opening hours from the balloon layout. The labels are
 * found once at construction, and customize then refills them for each place.
 */
package ru.zalririx.mafia.maps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.cardview.widget.CardView

import ru.zalririx.mafia.R

class MapInfoWindow
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {
    private var addressTV: TextView? = null
    private var fromLabel: TextView? = null
    private var toLabel: TextView? = null

    init {
        with(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater) {
            // Passing this card as the root attaches the layout to it and returns the card, so the
            // lookups search its inflated children.
            with(this.inflate(R.layout.balloon, this@MapInfoWindow)) {
                addressTV = this.findViewById(R.id.first_line_address_tv)
                fromLabel = this.findViewById(R.id.workTimeFrom)
                toLabel = this.findViewById(R.id.workTimeTo)
            }
        }
    }

    fun customize(place: Place) {
        addressTV?.text = place.address
        // Keeps the first five characters, so "09:00:00" becomes "09:00"; a shorter string throws.
        fromLabel?.text = place.workTimeFrom.substring(0, 5)
        toLabel?.text = place.workTimeTo.substring(0, 5)
    }
}
