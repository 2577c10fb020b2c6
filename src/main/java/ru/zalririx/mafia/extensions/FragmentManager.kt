/*
 * Finds a fragment of exactly the given class among back stack entries, looking each one up by its
 * entry name used as a tag; subclasses do not match, and the search returns null at the first
 * entry that cannot be read.
 */
package ru.zalririx.mafia.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun <T : Fragment> FragmentManager.getFragmentOf(clazz: Class<T>): T? {
    if (backStackEntryCount > 0) {
        for (it in 0 until backStackEntryCount) {
            val entry: FragmentManager.BackStackEntry? = runCatching {
                getBackStackEntryAt(it)
            }.getOrNull()

            if (entry == null) {
                return null
            }

            findFragmentByTag(entry.name)?.let { fragment ->
                if (fragment.javaClass == clazz) {
                    return fragment as T
                }
            }
        }
    }

    return null
}
