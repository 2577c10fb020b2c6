package ru.zalririx.mafia.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * The fragment's view binding, made by the binding class's static bind(View) from the fragment's
 * view on first read and dropped when the view is destroyed.
 */
class ViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val bindingClass: KClass<T>,
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        val view = fragment.requireView()
        @Suppress("UNCHECKED_CAST")
        val newBinding = bindingClass.java.getMethod("bind", View::class.java).invoke(null, view) as T
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
        binding = newBinding
        return newBinding
    }
}
