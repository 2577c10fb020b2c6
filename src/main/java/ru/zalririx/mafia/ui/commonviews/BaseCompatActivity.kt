/*
 * Base activity that gives subclasses a result-listener setup hook, run once per onCreate, and a
 * title setter that BaseFragment calls on its host activity.
 */
package ru.zalririx.mafia.ui.commonviews

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.zalririx.mafia.ui.dialogs.FragmentResult

abstract class BaseCompatActivity : AppCompatActivity(), OnFragmentResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragmentResultListener()
    }

    fun setToolbarTitle(title: String?) {
        // This does nothing when the activity has no support action bar.
        supportActionBar?.title = title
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
}
