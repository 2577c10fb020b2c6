/*
 * Lists every generated binding class beside FragmentTabBinding on disk and inflates each one into
 * a FrameLayout inside a themed FragmentActivity. Failures are gathered as text, so one run names
 * every broken layout at once. The size guard catches a scan that finds too few classes.
 */
package ru.zalririx.mafia.res

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentTabBinding

/**
 * Every ViewBinding class of the build inflates its layout: a view missing from a layout, or of
 * another type than the binding's field, makes its bind() throw.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {

    /**
     * The theme is set before create() so that theme attributes resolve while layouts inflate.
     */
    private fun activity(): FragmentActivity {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_Mafia)
        return controller.create().get().apply {
            // layouts that name a fragment (fragment_tab's drawer) get a plain one here
            supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                // Whatever class name a layout gives, a plain Fragment is returned, so the real
                // fragment classes are not needed.
                override fun instantiate(classLoader: ClassLoader, className: String) = Fragment()
            }
        }
    }

    // flow_container is the navigation part's layout; its binding is checked when that layout is defined
    private fun flowContainerDefined(activity: FragmentActivity) = runCatching {
        // If the id is not a defined resource, getResourceEntryName throws, runCatching yields
        // null, and the check is false.
        activity.resources.getResourceEntryName(com.torvebex.navigation.R.layout.flow_container)
    }.getOrNull() == "flow_container"

    private fun bindingClasses(): List<Class<*>> {
        val pkg = FragmentTabBinding::class.java.`package`!!.name
        // File(URI) works only when the classes sit in a directory; a class loaded from a jar
        // would throw here.
        val dir = File(FragmentTabBinding::class.java.getResource("FragmentTabBinding.class")!!.toURI()).parentFile!!
        // Sorted, so failures appear in a stable order.
        return dir.list()!!.filter { it.endsWith("Binding.class") }.sorted()
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        val activity = activity()
        val classes = bindingClasses()
            .filter { it.simpleName != "FlowContainerBinding" || flowContainerDefined(activity) }
        assertTrue("binding classes found: ${classes.size}", classes.size > 50)
        val failures = classes.mapNotNull { cls ->
            val parent = FrameLayout(activity)
            runCatching {
                // This is the static inflate(LayoutInflater, ViewGroup, boolean) of each binding;
                // javaPrimitiveType selects the primitive boolean parameter.
                val inflate = cls.getMethod(
                    "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
                )
                // Because attachToParent is true, the binding's root must become the parent's
                // first child.
                val binding = inflate.invoke(null, activity.layoutInflater, parent, true) as ViewBinding
                assertEquals(binding.root, parent.getChildAt(0))
            }.exceptionOrNull()?.let { "${cls.simpleName}: ${(it.cause ?: it)}" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
