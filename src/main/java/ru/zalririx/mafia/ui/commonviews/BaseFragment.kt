/*
 * Base fragment that keeps its toolbar title in its arguments and sends system back presses to
 * onBackPressed. Between onStart and onStop, a FragmentBackDispatcher observes the host activity's
 * lifecycle and registers a fresh back callback with the activity's dispatcher. onStop removes
 * both again.
 */
package ru.zalririx.mafia.ui.commonviews

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import ru.zalririx.mafia.ui.dialogs.FragmentResult

abstract class BaseFragment : Fragment(), OnFragmentResultListener, OnBackPressedCallback {

    companion object {
        private const val FRAGMENT_TITLE = "fragment_title"
    }

    override val shouldInterceptBackPress = false
    var mustDetachFromBackStack = false

    private val fragmentBackDispatcher = FragmentBackDispatcher()

    val toolbarTitle: String?
        get() = arguments?.getString(FRAGMENT_TITLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragmentResultListener()
    }

    override fun onStart() {
        super.onStart()
        // Adding an observer to an activity that has already started replays onStart at once. This
        // means the callback registers even when the fragment starts after its activity.
        activity?.lifecycle?.addObserver(fragmentBackDispatcher)
    }

    override fun onStop() {
        // The callback is removed before the observer is detached, so a stopped fragment gets no
        // more back presses.
        fragmentBackDispatcher.remove()
        activity?.lifecycle?.removeObserver(fragmentBackDispatcher)
        super.onStop()
    }

    override fun setupFragmentResultListener() {
        //no-op
    }

    override fun onFragmentResultListener(
        requestKey: String,
        result: FragmentResult,
        userData: Bundle?
    ) {
        //no-op
    }

    fun setToolbarTitle(titleId: Int) = setToolbarTitle(context?.getString(titleId))

    fun setToolbarTitle(title: String?) {
        // Only the first non-null title sticks. After setToolbarTitle("A"), a later
        // setToolbarTitle("B") leaves both the arguments and the action bar at "A".
        if (toolbarTitle == null) {
            saveTitle(title)
            (activity as? BaseCompatActivity)?.setToolbarTitle(title)
        }
    }

    private fun saveTitle(title: String?) {
        // Storing the title in the arguments keeps it across recreation, because the framework
        // restores a fragment's arguments.
        if (arguments == null) {
            arguments = bundleOf(FRAGMENT_TITLE to title)
        } else {
            arguments?.putString(FRAGMENT_TITLE, title)
        }
    }

    override fun onBackPressed() {
        //no-op
    }

    inner class FragmentBackDispatcher : DefaultLifecycleObserver {
        private var weakRef: WeakReference<androidx.activity.OnBackPressedCallback>? = null

        override fun onStart(owner: LifecycleOwner) {
            val interceptCallback =
                object : androidx.activity.OnBackPressedCallback(shouldInterceptBackPress) {
                    override fun handleOnBackPressed() {
                        if (shouldInterceptBackPress) {
                            onBackPressed()
                        } else {
                            onBackPressed()
                            activity?.onBackPressedDispatcher?.onBackPressed()
                        }
                    }
                }
            // The dispatcher holds the callback strongly. The weak reference only lets remove
            // reach it later.
            weakRef = WeakReference(interceptCallback)
            weakRef?.get()?.let {
                activity?.onBackPressedDispatcher?.addCallback(owner, it)
            }
        }

        fun remove() {
            weakRef?.get()?.remove()
        }
    }
}
