package ru.zalririx.mafia.ui.order

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/*
* Observer that forwards to a function; two adapters are equal when they wrap the same function
* */
internal class OrderActivitySamObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter with the same delegate matches, whatever its
        // class.
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Hashes only the delegate, matching what equals compares.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function(t)
    }
}
