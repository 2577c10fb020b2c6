/*
 * Preference fragment base whose router is looked up through findRouter on every access and popped
 * when back is pressed.
 */
package com.torvebex.navigation

import androidx.preference.PreferenceFragmentCompat
import com.torvebex.navigation.router.Router

/*
* Basic preference fragment.
* Example: Settings page
* */

abstract class BasePrefsFragment : PreferenceFragmentCompat(), BaseNavigationFragment {

    override val router: Router
        get() = findRouter(this)

    override fun onBackPressed() {
        router.pop()
    }
}
