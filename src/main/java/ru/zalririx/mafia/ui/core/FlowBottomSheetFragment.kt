/*
 * Hosts a nested navigation flow inside a Material bottom sheet dialog that opens fully expanded
 * at the display's height. Child screens live in containerId under the child fragment manager. A
 * router built from the parent's router drives an AppNavigator over that container; the navigator
 * is attached in onViewCreated and detached in onDestroyView. onCreate seeds the container with
 * the stack from setInitialStack, or else with launchScreen, but only when the child manager holds
 * no fragments. Back presses pop the child stack until one entry or none is left, then dismiss the
 * sheet, and each back stack change calls refreshCommonUi.
 */
package ru.zalririx.mafia.ui.core

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torvebex.navigation.BaseNavigationFragment
import com.torvebex.navigation.OnBackPressedCallback
import com.torvebex.navigation.Screen
import com.torvebex.navigation.findRouter
import com.torvebex.navigation.navigator.AppNavigator
import com.torvebex.navigation.navigator.Navigator
import com.torvebex.navigation.router.FlowRouterFactory
import com.torvebex.navigation.router.Router
import com.torvebex.navigation.router.RouterStore
import com.torvebex.navigation.router.RouterStoreOwner
import com.torvebex.navigation.router.routers
import com.torvebex.navigation.setLaunchScreen
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.util.DisplayInfo

abstract class FlowBottomSheetFragment(@LayoutRes layoutId: Int = R.layout.bottom_sheet_fragment_flow) : BottomSheetDialogFragment(layoutId), FragmentManager.OnBackStackChangedListener, OnFragmentResultListener,
    RouterStoreOwner, BaseNavigationFragment {

    /**
     * Works on the child container; when the navigator goes back past its first screen
     * (activityBack), it calls popTo(null) on itself.
     */
    open val navigator: Navigator by lazy {
        object : AppNavigator(requireActivity(), containerId, childFragmentManager) {
            override fun activityBack() {
                popTo(null)
            }
        }
    }

    /**
     * This is the fragment now in containerId if it implements OnBackPressedCallback, and null
     * otherwise.
     */
    protected val currentFragment: OnBackPressedCallback?
        get() = (childFragmentManager.findFragmentById(containerId) as? OnBackPressedCallback)

    /**
     * This is empty when the container has no fragment or the fragment does not implement
     * FragmentTitleInterface.
     */
    protected val currentFragmentTitle: String
        get() = (childFragmentManager.findFragmentById(containerId) as? FragmentTitleInterface)?.fragmentTitle.orEmpty()

    open val containerId : Int = R.id.container

    override val routerStore: RouterStore = RouterStore.instance(ApplicationProvider.appContext)

    override val router: Router by routers { FlowRouterFactory(findRouter()) }

    /**
     * Only onCreate reads this, so setInitialStack must be called before onCreate for it to take
     * effect.
     */
    private var embeddedStack: List<Screen> = listOf()

    abstract val launchScreen: Screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the child manager has already restored its fragments, so this check
        // keeps the restored stack from being replaced.
        if (childFragmentManager.fragments.isEmpty()) {
            if (embeddedStack.isNotEmpty()) {
                navigator.setLaunchScreen(*embeddedStack.toTypedArray())
            } else {
                navigator.setLaunchScreen(launchScreen)
            }
        }
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = DisplayInfo.heightPx(bottomSheet.context)
        bottomSheet.layoutParams = layoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The sheet setup below applies only when the superclass returns a BottomSheetDialog.
        if (dialog !is BottomSheetDialog) {
            return dialog
        }

        dialog.window?.setDimAmount(0.5f)

        // The sheet view exists only once the dialog is shown, so height and key handling are set
        // here.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                setupFullHeight(bottomSheet)
            }
            enableBackPress()
        }

        val behavior: BottomSheetBehavior<FrameLayout> = dialog.behavior
        // With skipCollapsed and a peek height of 0, the sheet goes straight from expanded to
        // hidden and never rests collapsed.
        behavior.skipCollapsed = true
        behavior.peekHeight = 0
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        behavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {}

                // Dim and corner radius scale with slideOffset: 1 gives 0.5 dim and 16 radius, and
                // 0.5 gives 0.25 dim and 8 radius.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    val dimAmount = 0.5f * slideOffset
                    dialog.window?.setDimAmount(dimAmount)
                    val outerContainer = view?.findViewById<View>(R.id.outer_container)
                    // Corners animate only when onViewCreated has installed a TopOutlineProvider.
                    when (val outline = outerContainer?.outlineProvider) {
                        is TopOutlineProvider -> {
                            outline.animateCornerRadius(outerContainer, 16f * slideOffset)
                        }
                    }
                }
            }
        )
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The router uses this navigator only for the view's lifetime; onDestroyView removes it.
        router.setNavigator(navigator)
        childFragmentManager.addOnBackStackChangedListener(this)

        val outerContainer = view.findViewById<View>(R.id.outer_container)
        // This matches the radius onSlide gives at a slideOffset of 1.
        outerContainer.outlineProvider = TopOutlineProvider(16f)
    }

    /**
     * Both listener methods do nothing here.
     */
    override fun setupFragmentResultListener() {}

    override fun onFragmentResultListener(requestKey: String, result: FragmentResult, userData: Any?) {}

    override fun onDestroyView() {
        router.removeNavigator(navigator)
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    private fun enableBackPress() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action != KeyEvent.ACTION_DOWN) {
                onBackPressed()
                true
            } else {
                false
            }
        }
    }

    abstract fun refreshCommonUi()

    fun setInitialStack(stack: List<Screen>) {
        embeddedStack = stack
    }

    override fun onBackPressed() {
        val count = childFragmentManager.backStackEntryCount
        // With 0 or 1 entries only the first screen is shown, so the sheet closes; with 3 entries,
        // router.pop() leaves 2.
        if (count == 0 || count == 1) {
            dismiss()
        } else {
            router.pop()
        }
    }

    /**
     * Common UI is refreshed after every push or pop in the child stack.
     */
    override fun onBackStackChanged() {
        refreshCommonUi()
    }
}
