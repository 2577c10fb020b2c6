/*
 * Shows a dialog built from a shared container layout: an optional body layout pinned inside it
 * and, when actions exist, a wrapping Flow bar of buttons below the body. The companion's
 * showDialogForResult puts the title, message, input data and view id in arguments and sets
 * dialogActions on the instance. It then registers a result listener on the caller's fragment
 * manager and adds the dialog to that same manager. A button press, or a back press when enabled,
 * posts a FragmentResult plus outputData under the request key and dismisses the dialog, so the
 * listener receives it. Subclasses hook in through customize, customizeButtons and
 * setOutputUserData.
 */
package ru.zalririx.mafia.ui.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt
import kotlinx.parcelize.Parcelize

import com.torvebex.navigation.navigator.sameArguments
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.parcelableArrayList
import ru.zalririx.mafia.extensions.setAllPadding
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.ui.commonviews.BaseCompatActivity
import ru.zalririx.mafia.ui.commonviews.BaseFragment
import ru.zalririx.mafia.ui.commonviews.OnFragmentResultListener

open class GeneralDialogV2 : DialogFragment() {

    /**
     * The Bundle passed as INPUT_DATA; subclasses read their own keys from it after
     * super.onCreate.
     */
    protected var inputData: Bundle? = null

    /**
     * Set on the instance before showing, not through arguments; list order is the button order
     * and the index that Neutral results report.
     */
    protected var dialogActions: List<DialogAction> = emptyList()

    private var requestKey: String? = null
    /**
     * Sent as USER_DATA with every result; null until setOutputUserData is called.
     */
    private var outputData: Parcelable? = null

    /**
     * Read once in onCreate as the isCancelable value, which covers both outside touches and the
     * back key.
     */
    var cancelOnTouchOutside = false
    /**
     * Checked in onStart; when true and a request key exists, back posts Cancel.
     */
    var cancelOnBackPressed = false

    private var title: String? = null
    private var message: String? = null

    private var viewResId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(TITLE)
        message = arguments?.getString(MESSAGE)
        inputData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(INPUT_DATA, Bundle::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(INPUT_DATA)
        }
        // -1 when the key is absent; null only when there are no arguments at all.
        viewResId = arguments?.getInt(VIEW_ID, -1)
        requestKey = arguments?.getString(REQUEST_KEY)
        // These flags are plain fields and are not kept in arguments, so a recreated dialog starts
        // with both false; dialogActions comes back from the saved state.
        savedInstanceState?.parcelableArrayList<DialogAction>(DIALOG_ACTIONS)?.let { dialogActions = it }
        // With false, the dialog is not cancelled by an outside touch or by back on its own, so
        // back acts only through enableBackPress.
        isCancelable = cancelOnTouchOutside
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because putParcelableArrayList takes only that type; onCreate
        // restores it.
        outState.putParcelableArrayList(DIALOG_ACTIONS, ArrayList(dialogActions))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_container, container, false)

        // The body goes in first, because insertButtonsTo re-anchors dialog_base_view's bottom to
        // the bar and the pre-draw listener measures it.
        insertLayoutTo(view, inflater)
        if (dialogActions.isNotEmpty()) insertButtonsTo(view)

        return view
    }

    override fun onStart() {
        super.onStart()
        // The transparent window background leaves only the container's own drawn shape visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Without a request key, back posts no result.
        if (cancelOnBackPressed) {
            requestKey?.let {
                enableBackPress(it)
            }
        }
    }

    /**
     * Subclasses call this to attach a payload; whatever value is held at the moment of a press or
     * a back press is what gets sent.
     */
    fun setOutputUserData(data: Parcelable?) {
        outputData = data
    }

    private fun enableBackPress(requestKey: String) {
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action != KeyEvent.ACTION_DOWN) {

                setFragmentResult(requestKey, FragmentResult.Cancel)

                true
            } else {
                false
            }
        }
    }

    private fun insertLayoutTo(rootView: View, inflater: LayoutInflater) {
        val viewId = viewResId

        // A null or -1 id adds no body, leaving the container empty above any buttons.
        if (viewId != null && viewId != -1) {
            val layout = inflater.inflate(viewId, null)
            val dialogTitle = layout.findViewById<TextView?>(R.id.dialog_title)
            val dialogMessage = layout.findViewById<TextView?>(R.id.dialog_message)
            // Title and message are set only if the body layout has views with these ids.
            dialogTitle?.text = title
            dialogMessage?.text = message

            rootView.clipToOutline = true

            // This fixed id is what insertButtonsTo and the pre-draw listener look up.
            layout.id = R.id.dialog_base_view
            layout.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            val container = getContainerView(rootView)

            container?.addView(layout)

            val constraintSet = ConstraintSet()
            // Cloning keeps the container's existing constraints, so only the body's constraints
            // are added before applyTo.
            constraintSet.clone(container)
            // Привяжем к границам контейнера сверху, по бокам и снизу
            constraintSet.constrainToParent(R.id.dialog_base_view, ConstraintSet.TOP, ConstraintSet.START, ConstraintSet.END, ConstraintSet.BOTTOM)
            constraintSet.constrainHeight(R.id.dialog_base_view, ConstraintSet.WRAP_CONTENT)
            // Lets the wrap_content height still obey the top and bottom constraints, so a tall
            // body cannot grow past the container.
            constraintSet.constrainedHeight(R.id.dialog_base_view, true)
            constraintSet.applyTo(container)

            // The hook receives the body layout, not the container, after the body is attached and
            // constrained.
            customize(layout)
        }
    }

    @VisibleForTesting
    internal fun getContainerView(rootView: View?) = rootView?.findViewById<ConstraintLayout?>(R.id.dialog_common)

    private fun insertButtonsTo(rootView: View) {
        val buttonBar = Flow(context)
        buttonBar.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        val gap = 8f.toPx(buttonBar.context)
        buttonBar.id = R.id.dialog_button_bar

        buttonBar.setPadding(16f.toPx(buttonBar.context))
        // Wrapping chains hold at most two buttons per row, so three actions give two buttons on
        // the first row and one below.
        buttonBar.setWrapMode(Flow.WRAP_CHAIN)
        buttonBar.setMaxElementsWrap(2)
        buttonBar.setHorizontalGap(gap)
        buttonBar.setVerticalGap(gap)

        val container = getContainerView(rootView)
        if (container != null) {
            container.addView(buttonBar)

            val constraintSet = ConstraintSet()
            constraintSet.clone(container)
            // Откажемся от привязки основного контейнера нижним краем к root и привяжем его к баррьеру, границы что сами
            // по бокам не надо трогать, мы по ним не двигаем.
            constraintSet.clear(R.id.dialog_base_view, ConstraintSet.BOTTOM)
            // Высота бара зависит от количества кнопок, поэтому wrap_content
            constraintSet.constrainHeight(R.id.dialog_button_bar, ConstraintSet.WRAP_CONTENT)
            // Привяжем бар к боковым и нижней границам
            constraintSet.constrainToParent(R.id.dialog_button_bar, ConstraintSet.START, ConstraintSet.END, ConstraintSet.BOTTOM)
            // Привяжем низ основного контейнера к верху бара
            constraintSet.connect(R.id.dialog_base_view, ConstraintSet.BOTTOM, R.id.dialog_button_bar, ConstraintSet.TOP)
            constraintSet.applyTo(container)
        }

        // Without a context the bar stays empty, with no buttons and no pre-draw listener.
        val context = context ?: return

        // Falls back to the REQUEST_KEY constant itself when the argument is missing.
        val resultKey = arguments?.getString(REQUEST_KEY) ?: REQUEST_KEY
        val buttons = mutableListOf<DialogMaterialButton>()

        dialogActions.forEachIndexed { index, data ->
            val buttonRole = data.role

            // Neutral uses the index across all actions, so for [POSITIVE, NEUTRAL, NEUTRAL] the
            // last button reports Neutral(2).
            val ressFragmentResult = when (buttonRole) {
                DialogAction.ButtonRole.POSITIVE -> FragmentResult.Ok
                DialogAction.ButtonRole.NEGATIVE -> FragmentResult.Cancel
                DialogAction.ButtonRole.NEUTRAL -> FragmentResult.Neutral(index)
            }

            // The result is stored on the role constant, and the click listener below uses the
            // result computed here.
            buttonRole.setFragmentResult(ressFragmentResult)

            // A custom style is applied as a theme overlay together with the standard Material
            // button attribute; otherwise the role's style attribute serves as the default style.
            val button = data.customStyleId?.let {
                // Если указали для кнопки стиль, то надо сделать обертку и использовать дефолтный apperance
                val ctx = ContextThemeWrapper(context, it)
                DialogMaterialButton(
                    ctx, null, com.google.android.material.R.attr.materialButtonStyle
                )
            } ?: DialogMaterialButton(context, null, buttonRole.getStyleId())

            // Надо еще указать ширину и пустить резать все флоу
            val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)

            button.purpose = buttonRole
            button.text = data.title
            button.setAllPadding(12f.toPx(context))
            button.layoutParams = lp

            // Each listener captures this iteration's result and the resolved key.
            button.setOnClickListener {
                setFragmentResult(resultKey, ressFragmentResult)
            }

            // Flow references its children by id, so each button needs a unique one.
            button.id = View.generateViewId()

            buttons.add(button)
            // The buttons are siblings of the bar inside the container, and Flow only positions
            // them; with no container they are created but never attached.
            container?.addView(button)
        }

        buttonBar.referencedIds = buttons.map { it.id }.toIntArray()

        // Runs after the buttons exist and are referenced, so subclass styling overrides the role
        // styles.
        customizeButtons(buttonBar, buttons)

        addOnPreDrawListener(rootView)
    }

    /**
     * Posts to parentFragmentManager, the manager that performTransaction added the dialog to and
     * on which setUpFragmentResultListener registered the listener; the dialog is then dismissed,
     * so every posted result ends it.
     */
    private fun setFragmentResult(requestKey: String, result: FragmentResult) {
        val bundle = bundleOf(
            RESULT_KEY to result,
            USER_DATA to outputData
        )
        parentFragmentManager.setFragmentResult(requestKey, bundle)
        dialog?.dismiss()
    }

    /**
     * No-op hooks that subclasses override, as OrderConditionsDialog does for buttons.
     */
    open fun customize(rootView: View?) {}

    open fun customizeButtons(rootView: Flow?, btns: List<DialogMaterialButton>) {}

    /**
     * Runs once, on the first pre-draw after layout, then removes itself; after that the body's
     * height is fixed in pixels and no longer wraps its content.
     */
    private fun addOnPreDrawListener(rootView: View?) {
        rootView?.viewTreeObserver?.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Without a bar there is nothing to fit, so the listener only removes itself.
                    val buttonsFlow = rootView.findViewById<Flow?>(R.id.dialog_button_bar) ?: run {
                        rootView.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                    // Without a layout (a null view id) there is no base view, and it counts as 0.
                    val baseView = rootView.findViewById<View?>(R.id.dialog_base_view)
                    var baseViewHeight = baseView?.measuredHeight ?: 0
                    val buttonsHeight = buttonsFlow.measuredHeight
                    val container = getContainerView(rootView)

                    // Если места не хватает, ограничим высоту основного блока, оставив отступ над кнопками
                    if (baseViewHeight + buttonsHeight > rootView.measuredHeight) {
                        val controlSpace = rootView.measuredHeight - buttonsHeight
                        val density = context?.resources?.displayMetrics?.density ?: 1f
                        baseViewHeight = controlSpace - (32f * density).roundToInt()
                    }

                    val constraintSet = ConstraintSet()
                    constraintSet.clone(container)
                    constraintSet.constrainHeight(R.id.dialog_base_view, baseViewHeight)
                    constraintSet.applyTo(container)

                    rootView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
    }

    companion object {
        /**
         * INPUT_DATA, REQUEST_KEY, VIEW_ID, TITLE and MESSAGE must equal the literal keys that
         * newInstance writes.
         */
        const val INPUT_DATA = "input_data"
        const val USER_DATA = "user_data"
        const val REQUEST_KEY = "request_key"
        const val DIALOG_ACTIONS = "dialog_actions"
        const val RESULT_KEY = "result_key"

        const val VIEW_ID = "view_id"

        const val TITLE = "title"
        const val MESSAGE = "message"

        /**
         * Dialogs shown through this base class share this tag, so a new show replaces the
         * previous one.
         */
        private const val FRAGMENT_TAG = "ru.zalririx.sushiwok.ui.dialogs.GeneralDialogFragmentV2"

        @JvmStatic
        protected fun performTransaction(fragment: DialogFragment?, fragmentManager: FragmentManager?, tag: String){
            if (fragmentManager == null || fragmentManager.isDestroyed) return
            val oldDialog = fragmentManager.findFragmentByTag(tag)

            val dialogIsShowing = (oldDialog as? DialogFragment)?.dialog?.isShowing ?: false
            if (dialogIsShowing && sameArguments(oldDialog?.arguments, fragment?.arguments)) return

            val transaction = fragmentManager.beginTransaction()
            oldDialog?.let { transaction.remove(it) }
            // A null fragment returns before commit, so the old dialog is not removed either.
            transaction.add(fragment ?: return, tag)
            // Allows the commit after the host has saved its state, at the cost of losing it on
            // restore.
            transaction.commitAllowingStateLoss()
        }

        /**
         * Picks the host: an activity uses its supportFragmentManager, a fragment its
         * childFragmentManager, and anything else gets null and no listener. The listener is bound
         * to the host's lifecycle and replaces any earlier one for the same key; the returned
         * manager is the one the dialog must be added to.
         */
        @JvmStatic
        protected fun setUpFragmentResultListener(
            resultListener: OnFragmentResultListener?,
            requestKey: String
        ): FragmentManager? {
            val owner: LifecycleOwner?
            val fragmentManager: FragmentManager?
            if (resultListener is BaseCompatActivity) {
                owner = resultListener
                fragmentManager = resultListener.supportFragmentManager
            } else if (resultListener is BaseFragment) {
                owner = resultListener
                fragmentManager = resultListener.childFragmentManager
            } else {
                owner = null
                fragmentManager = null
            }

            owner ?: return null

            fragmentManager?.setFragmentResultListener(requestKey, owner) { _, bun ->
                val result: FragmentResult? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bun.getParcelable(RESULT_KEY, FragmentResult::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bun.getParcelable(RESULT_KEY)
                }
                // Bundles without a FragmentResult are ignored.
                result ?: return@setFragmentResultListener
                // USER_DATA is read back as a Bundle.
                val userData: Bundle? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bun.getParcelable(USER_DATA, Bundle::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bun.getParcelable(USER_DATA)
                }
                resultListener?.onFragmentResultListener(requestKey, result, userData)
            }
            return fragmentManager
        }

        /**
         * The default viewId gives the general body layout, while null shows only buttons; both
         * cancel flags are set to false here.
         */
        fun showDialogForResult(
            requestKey: String,
            resultListener: OnFragmentResultListener?,
            viewId: Int? = R.layout.dialog_general,
            title: String? = null,
            message: String? = null,
            data: Bundle? = null,
            actions: List<DialogAction> = emptyList()
        ) {
            // Built through reflection like init, which needs a constructor with no parameters.
            val fragment = GeneralDialogV2::class.constructors.firstOrNull()?.call()

            fragment?.arguments = bundleOf(
                INPUT_DATA to data,
                REQUEST_KEY to requestKey,
                TITLE to title,
                MESSAGE to message
            ).apply {
                viewId?.let { putInt(VIEW_ID, it) }
            }

            fragment?.dialogActions = actions

            fragment?.cancelOnTouchOutside = false
            fragment?.cancelOnBackPressed = false


            val fragmentManager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(fragment, fragmentManager, FRAGMENT_TAG)
        }

        /**
         * Removes the fragment under tag from the host's manager; an empty transaction is
         * committed when none is found.
         */
        fun dismiss(resultListener: OnFragmentResultListener?, tag: String) {
            val fragmentManager = if (resultListener is BaseCompatActivity) {
                resultListener.supportFragmentManager
            } else if (resultListener is BaseFragment) {
                resultListener.childFragmentManager
            } else {
                null
            }

            if (fragmentManager != null && !fragmentManager.isDestroyed) {
                val oldFragment = fragmentManager.findFragmentByTag(tag)

                val transaction = fragmentManager.beginTransaction()
                if (oldFragment != null) transaction.remove(oldFragment)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * @param title заголовок кнопки
     * @param role тип кнопки, будет сгенерирован FragmentResult при закрытии по нажатию на нее.
     * @param customStyleId стиль кнопки, задавай в форме ThemeOverlay.XXX
     */
    @Parcelize
    class DialogAction(val title: String?, val role: ButtonRole, val customStyleId: Int? = null) : Parcelable {
        /**
         * Each constant is a singleton holding a mutable fr, so the value is shared by all dialogs
         * and is whatever insertButtonsTo set last for that role; for NEUTRAL that is the index of
         * the last neutral button built.
         */
        enum class ButtonRole {
            POSITIVE {
                override var fr: FragmentResult? = null
                override fun setFragmentResult(fr: FragmentResult) {
                    this.fr = fr
                }
                override fun getId() = R.id.dialog_positive_button
                override fun getStyleId() = R.attr.dialogPositiveButtonStyle
            },
            NEGATIVE {
                override var fr: FragmentResult? = null
                override fun setFragmentResult(fr: FragmentResult) {
                    this.fr = fr
                }
                override fun getId() = R.id.dialog_negative_button
                override fun getStyleId() = R.attr.dialogNegativeButtonStyle
            },
            NEUTRAL {
                override var fr: FragmentResult? = null
                override fun setFragmentResult(fr: FragmentResult) {
                    this.fr = fr
                }
                override fun getId() = R.id.dialog_neutral_button
                override fun getStyleId() = R.attr.dialogNeutralButtonStyle
            }
            ;
            abstract val fr: FragmentResult?

            abstract fun setFragmentResult(fr: FragmentResult)
            abstract fun getId(): Int
            /**
             * Returns a theme attribute, used as defStyleAttr when an action has no custom style.
             */
            abstract fun getStyleId(): Int
        }
    }
}

/**
 * Connects each given side of the view to the same side of the parent, for example TOP to the
 * parent's TOP.
 */
fun ConstraintSet.constrainToParent(id: Int, vararg anchors: Int) {
    anchors.forEach { anchor ->
        connect(id, anchor, ConstraintSet.PARENT_ID, anchor)
    }
}
