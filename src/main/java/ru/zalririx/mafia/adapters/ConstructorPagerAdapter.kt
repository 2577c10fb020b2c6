/*
 * Drives the three-step constructor ViewPager: position 0 shows ConstructorBaseFragment, and
 * positions 1 and 2 show ConstructorToppingsFragment instances. instantiateItem keeps a weak
 * reference to the live fragment at each position, so resetPagesState can reach the fragments
 * without keeping them alive.
 */
package ru.zalririx.mafia.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference
import java.util.HashMap
import ru.zalririx.mafia.ui.fragments.ConstructorBaseFragment
import ru.zalririx.mafia.ui.fragments.ConstructorOverallFragment
import ru.zalririx.mafia.ui.fragments.ConstructorToppingsFragment
import ru.zalririx.mafia.util.Logger

class ConstructorPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    companion object {
        private const val STEPS_COUNT = 3

        private const val LOG_TAG = "ConstructorPagerAdapter"
    }

    private val pages = HashMap<Int, WeakReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        val fragment = super.instantiateItem(container, position) as Fragment
        // The entry is replaced when it is missing, when its referent was collected or when the
        // pager returns a different instance, so pages tracks the fragment currently in use.
        if (pages[position]?.get() !== fragment) {
            pages[position] = WeakReference(fragment)
        }

        return fragment
    }

    override fun getItem(position: Int): Fragment {
        Logger.d(message = "getItem. position = $position")
        return when (position) {
            0 -> ConstructorBaseFragment()
            // 1 is the "2nd step" so index should be 2. Etc.
            1 -> ConstructorToppingsFragment.newInstance(2)
            2 -> ConstructorToppingsFragment.newInstance(3)
            else -> ConstructorOverallFragment()
        }
    }

    fun resetPagesState(view: View?) {
        // Posting delays the reset until the view's message queue runs it. A null view skips the
        // reset, and the safe casts skip pages not yet created or already collected.
        view?.post {
            (pages[0]?.get() as? ConstructorBaseFragment)?.resetState()
            (pages[1]?.get() as? ConstructorToppingsFragment)?.resetState()
            (pages[2]?.get() as? ConstructorToppingsFragment)?.resetState()
        }
    }

    override fun getCount() = STEPS_COUNT
}
