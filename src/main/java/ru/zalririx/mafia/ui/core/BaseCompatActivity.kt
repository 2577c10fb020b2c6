/*
 * Base activity that calls setupFragmentResultListener right after super.onCreate so subclasses
 * can register listeners there. Both listener hooks are empty here.
 */
package ru.zalririx.mafia.ui.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseCompatActivity : AppCompatActivity(), OnFragmentResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragmentResultListener()
    }

    /**
     * Does nothing when there is no support action bar.
     */
    open fun setToolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    override fun setupFragmentResultListener() {
    }

    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {
    }


}
