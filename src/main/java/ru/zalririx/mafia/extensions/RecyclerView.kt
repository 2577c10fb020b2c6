/*
 * List helpers: a decoration that spaces items, and a visible-range lookup that updateVisible uses
 * to rebind only the rows on screen.
 */
package ru.zalririx.mafia.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addItemSpacing(spacingDp: Int) {
    this.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val index = parent.getChildAdapterPosition(view)
            // Position 0 gets no top offset, so the spacing appears only between items, not above
            // the first.
            if (index != RecyclerView.NO_POSITION && index != 0) {
                outRect.top = spacingDp
            }
        }
    })
}

fun RecyclerView.getVisibleRange(): IntRange? {
    // Only LinearLayoutManager and its subclasses expose visible positions; any other manager
    // gives null.
    val layoutManager = (this.layoutManager as? LinearLayoutManager) ?: return null

    val first = layoutManager.findFirstVisibleItemPosition()
    val last = layoutManager.findLastVisibleItemPosition()

    return if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
        null
    } else if (first == last) {
        if (layoutManager.itemCount > 0) {
            IntRange(first, last + 1)
        } else {
            null
        }
    } else {
        IntRange(first, last)
    }
}

fun RecyclerView.updateVisible(
    payloads: Any? = null,
) {
    val range = getVisibleRange() ?: return
    adapter?.notifyItemRangeChanged(range.first, range.count(), payloads)
}
