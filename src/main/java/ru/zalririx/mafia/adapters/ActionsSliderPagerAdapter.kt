/*
 * Pages through Promo items in a ViewPager, creating one PromoFragment per position through
 * FragmentStatePagerAdapter. instantiateItem also records each fragment in pages as a weak
 * reference keyed by position.
 */
package ru.zalririx.mafia.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference
import java.util.HashMap
import ru.zalririx.mafia.network.model.Promo
import ru.zalririx.mafia.ui.fragments.PromoFragment
import ru.zalririx.mafia.util.Logger

class ActionsSliderPagerAdapter(private var promos: ArrayList<Promo>?, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    companion object {
        private const val LOG_TAG = "ActionsSliderPagerAdapter"
    }

    private val pages = HashMap<Int, WeakReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Only the first fragment seen for a position is stored; a later instance for the same
        // position leaves the existing entry in place.
        if (pages[position] == null) {
            pages[position] = WeakReference(fragment)
        }

        return fragment
    }

    override fun getCount() = promos?.size ?: 0

    override fun getItem(position: Int): Fragment {
        Logger.v(message = "getItem. position = $position")
        // A null list or an out-of-range position still returns a PromoFragment, built from an
        // empty Promo.
        val promo = promos?.getOrNull(position) ?: Promo("", emptyList())
        return PromoFragment.newInstance(promo)
    }
}
