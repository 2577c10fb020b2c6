/*
 * Supplies a LinearLayoutManager whose layout pass does not crash the app on an index error.
 */
package ru.zalririx.mafia.adapters

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.util.Logger

// Swallows IndexOutOfBoundsException thrown by RecyclerView during layout
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Only a warning is logged, and the exception is not rethrown.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger.w(message = "meet a IOOBE in RecyclerView")
        }
    }

}
