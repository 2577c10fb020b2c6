/*
 * Builds a bottom sheet from a shared layout, an optional caller-supplied content layout and a
 * vertical bar of action buttons, and reports the user's choice through the fragment result API.
 * showDialogForResult stores title, message, input data, layout id and request key in the
 * arguments, registers a result listener on the caller's fragment manager, then adds the sheet
 * through performTransaction. onCreateView inserts the content first and the buttons second, and a
 * one-time pre-draw pass then adjusts button wrapping and caps the content height. A button click,
 * or a back press when a request key exists, posts the result together with outputData under the
 * request key and dismisses the sheet.
 */
package ru.zalririx.mafia.ui.core.dialog

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import kotlin.math.roundToInt

import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.getDimenFromAttr
import ru.zalririx.mafia.extensions.isTextFitBounds
import ru.zalririx.mafia.extensions.parcelableArrayList
import ru.zalririx.mafia.extensions.setAllPadding
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction.ButtonRole
import ru.zalririx.mafia.ui.core.extensions.constrainToParent

/**
 * Open so subclasses can override customize and customizeButtons; the companion's shared helpers
 * are protected for their use.
 */
open class GeneralBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var title: String? = null
    private var message: String? = null

    /**
     * Filled in onCreate from the "input_data" argument; nothing else here reads it, so it exists
     * for subclasses.
     */
    private var inputData: Bundle? = null
    protected fun getInputData() = inputData
    protected fun setInputData(bundle: Bundle?) {
        this.inputData = bundle
    }

    private var requestKey: String? = null
    /**
     * Sent with every result under "user_data". Callers write into it through addToOutputUserData
     * before the sheet closes, e.g. addToOutputUserData { putInt("x", 1) }.
     */
    private var outputData = Bundle() // user data for OnFragmentResultListener
    fun addToOutputUserData(value: Bundle.() -> Unit) = value(outputData)

    private var viewResId: Int? = null

    /**
     * Assigned directly on the instance rather than through arguments, so onSaveInstanceState and
     * onCreate carry it across recreation.
     */
    protected var dialogActions = listOf<DialogAction>()

    /**
     * Read only once, in onCreate, where it becomes isCancelable; later changes do not reach
     * isCancelable.
     */
    var cancelOnTouchOutside = true
    /**
     * Read in onStart to decide whether the back key is intercepted.
     */
    var cancelOnBackPressed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title")
        message = arguments?.getString("message")
        inputData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("input_data", Bundle::class.java)
        } else {
            arguments?.getParcelable("input_data")
        }
        // Defaults to -1 when "view_id" is absent, and insertLayoutTo treats -1 as "no content
        // layout".
        viewResId = arguments?.getInt("view_id", -1)
        requestKey = arguments?.getString("request_key")
        // A sheet the framework recreates takes its actions back from the saved state.
        savedInstanceState?.parcelableArrayList<DialogAction>("dialog_actions")?.let { dialogActions = it }
        isCancelable = cancelOnTouchOutside
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because putParcelableArrayList takes only that type.
        outState.putParcelableArrayList("dialog_actions", ArrayList(dialogActions))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: insertButtonsTo reattaches dialog_base_view's bottom to the button bar,
        // so the content view must already be in the container.
        return inflater.inflate(R.layout.bottom_sheet_common, container, false).apply {
            background = generateHandleBackground()
            insertLayoutTo(rootView = this, inflater = inflater)
            if (dialogActions.isNotEmpty()) {
                insertButtonsTo(rootView = this)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .also {
                // This return leaves onCreateDialog itself, so a dialog of another type comes back
                // without the dim and behaviour setup.
                if (it !is BottomSheetDialog) return it
                it.window?.setDimAmount(DEFAULT_DIM)
                it.behavior.apply {
                    // With collapsing skipped and a zero peek height, the sheet opens fully
                    // expanded, and dragging it down does not stop at a collapsed height.
                    skipCollapsed = true
                    peekHeight = 0
                    state = BottomSheetBehavior.STATE_EXPANDED
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                        override fun onStateChanged(bottomSheet: View, newState: Int) {}

                        // slideOffset is 1 when fully expanded and drops as the sheet is dragged
                        // down. Halfway gives a dim of 0.25, and the rounded top corners shrink by
                        // the same factor.
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            it.window?.setDimAmount(DEFAULT_DIM * slideOffset)
                            (view?.background as? MaterialShapeDrawable)
                                ?.run { setInterpolation(slideOffset) }
                        }
                    })
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // With no request key the listener is not installed and the dialog keeps its default back
        // handling.
        if (cancelOnBackPressed) {
            requestKey?.let { enableBackPress(requestKey = it) }
        }
    }

    private fun generateHandleBackground() = MaterialShapeDrawable(
        ShapeAppearanceModel.builder().run {
            // Falls back to 16.0f when there is no context or the theme attribute yields null.
            val cornerRadius = context?.getDimenFromAttr(R.attr.appBottomSheetCornerRadius)?.toFloat()
                ?: 16.0f
            setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
            setTopRightCorner(CornerFamily.ROUNDED, cornerRadius)
            build()
        }
    ).apply {
        context?.let { fillColor = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.colorGray24)) }
    }

    /**
     * The key-down event returns false and passes on. Any other back event, in practice the
     * key-up, is consumed and turned into a Cancel result plus dismissal, so the dialog's own
     * cancel does not run.
     */
    private fun enableBackPress(requestKey: String) = dialog?.setOnKeyListener { _, keyCode, event ->
        return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK && event?.action != KeyEvent.ACTION_DOWN) {
            setFragmentResult(requestKey = requestKey, result = FragmentResult.Cancel)
            true
        } else false
    }

    private fun setFragmentResult(requestKey: String, result: FragmentResult) {
        // Posted on the parent manager, which is the manager setUpFragmentResultListener returned
        // and performTransaction added this fragment to, so the listener there receives it.
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(
                "result_key" to result,
                "user_data" to outputData
            )
        )
        dialog?.dismiss()
    }

    /**
     * Runs once, after the first measure pass, because it needs measured heights and text widths;
     * each exit path removes the listener.
     */
    private fun addOnPreDrawListener(rootView: View?) {
        rootView?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                val btnBar = rootView.findViewById<Flow>(R.id.dialog_button_bar)
                if (btnBar == null) {
                    rootView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }

                // Validate buttons width
                for (btnId in btnBar.referencedIds) {
                    val btn = rootView.findViewById<View>(btnId) as TextView
                    if (!btn.isTextFitBounds()) {
                        btnBar.setWrapMode(Flow.WRAP_CHAIN) // wide layout
                        break
                    }
                }

                // Validate content height
                // Without a layout (a null view id) there is no base view, and it counts as 0.
                var baseHeight = rootView.findViewById<View?>(R.id.dialog_base_view)?.measuredHeight ?: 0
                val btnBarHeight = btnBar.measuredHeight
                val container = getContainerView(rootView)
                // Caps the content so it and the buttons fit, leaving a 50dp margin. Example: root
                // 800, bar 200, content 700 gives 900 > 800, so at density 2 the content becomes
                // 800 − 200 − 100 = 500.
                if (baseHeight + btnBarHeight > rootView.measuredHeight) {
                    val density = context?.resources?.displayMetrics?.density ?: 1.0f
                    baseHeight = rootView.measuredHeight - btnBarHeight - (50.0f * density).roundToInt()
                }
                // The height is always fixed here, to the capped value or to the content's own
                // measured height.
                ConstraintSet().run {
                    clone(container)
                    constrainHeight(
                        R.id.dialog_base_view,
                        baseHeight
                    )
                    applyTo(container)
                }
                rootView.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

    /**
     * Every step looks the container up again rather than keeping a reference.
     */
    internal fun getContainerView(rootView: View?) = rootView?.findViewById<ConstraintLayout>(R.id.bottom_sheet_container)

    private fun insertLayoutTo(rootView: View?, inflater: LayoutInflater) {
        // Either no "view_id" argument (so -1) or no arguments at all leaves the sheet without
        // content.
        if (viewResId == null || viewResId == -1) return
        val container = getContainerView(rootView = rootView)
        // Inflated without a parent, so its layout params are set below. Title and message are
        // filled only when the layout has views with those ids.
        val customView = inflater.inflate(viewResId!!, null).apply {
            findViewById<TextView>(R.id.dialog_title)?.text = title
            findViewById<TextView>(R.id.dialog_message)?.text = message
            rootView?.clipToOutline = true
            // The root's own id is replaced so that the button insertion and the pre-draw height
            // pass can find this view.
            id = R.id.dialog_base_view
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
        container?.addView(customView)

        // Pinned to all four container edges. The height wraps its content but is still held
        // within the constraints, so long content cannot push past the container.
        ConstraintSet().apply {
            clone(container)
            constrainToParent(
                customView.id,
                ConstraintSet.TOP,
                ConstraintSet.START,
                ConstraintSet.END,
                ConstraintSet.BOTTOM
            )
            constrainHeight(customView.id, ConstraintSet.WRAP_CONTENT)
            constrainedHeight(customView.id, true) // enforces constraints on the wrapped height
            applyTo(container)
        }.also {
            // Subclass hook, called once the content view is attached and constrained.
            customize(customView)
        }
    }

    /**
     * Both hooks do nothing here; customizeButtons runs after the button ids are assigned to the
     * bar and before the pre-draw pass.
     */
    open fun customize(rootView: View) {}
    open fun customizeButtons(rootView: Flow, btns: List<DialogMaterialButton>) {}

    private fun insertButtonsTo(rootView: View?) {
        // Flow is a virtual helper: the buttons are added straight to the container, and the bar
        // positions them through referencedIds.
        val buttonBar = Flow(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            val btnDefSpace = 8.0f.toPx(context)
            val btnDefPadding = 16.0f.toPx(context)
            id = R.id.dialog_button_bar
            setPadding(btnDefPadding)
            setWrapMode(3)
            // One element per row stacks the buttons vertically.
            setMaxElementsWrap(1) // one element per row
            setHorizontalGap(btnDefSpace)
            setVerticalGap(btnDefSpace)
        }

        val container = getContainerView(rootView = rootView)
        container?.let {
            it.addView(buttonBar)
            ConstraintSet().apply {
                clone(container)
                // The content's bottom moves from the parent edge to the top of the button bar.
                clear(R.id.dialog_base_view, ConstraintSet.BOTTOM)
                constrainHeight(buttonBar.id, ConstraintSet.WRAP_CONTENT)
                constrainToParent(
                    buttonBar.id,
                    ConstraintSet.START,
                    ConstraintSet.END,
                    ConstraintSet.BOTTOM
                )
                connect(R.id.dialog_base_view, ConstraintSet.BOTTOM, buttonBar.id, ConstraintSet.TOP)
                applyTo(container)
            }
        }

        // Without a context the bar is added but stays empty.
        val context = context ?: return
        val btns = mutableListOf<DialogMaterialButton>()
        dialogActions.forEachIndexed { index, action ->

            // role - common type
            action.role.setFragmentResult(
                when (action.role) {
                    ButtonRole.POSITIVE -> FragmentResult.Ok
                    ButtonRole.NEGATIVE -> FragmentResult.Cancel
                    ButtonRole.NEUTRAL -> FragmentResult.Neutral(index)
                }
            )

            // UI styling
            val btn = action.customStyleId?.let {
                DialogMaterialButton(
                    ContextThemeWrapper(context, it),
                    null,
                    com.google.android.material.R.attr.materialButtonStyle
                )
            } ?: DialogMaterialButton(context, null, action.role.styleId)

            val params = LinearLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            btn.apply {
                setPurpose(role = action.role)
                text = action.title
                setAllPadding(12.0f.toPx(context))
                layoutParams = params
                setOnClickListener {
                    // NEUTRAL always reports its own index, e.g. the second action gives
                    // Neutral(1). Other roles send role.fr, or Ok if that is null. With no request
                    // key, the literal "request_key" is used.
                    setFragmentResult(
                        requestKey = requestKey ?: "request_key",
                        result = if (action.role == ButtonRole.NEUTRAL) FragmentResult.Neutral(index)
                        else action.role.fr ?: FragmentResult.Ok
                    )
                }
                // A generated id is needed so the Flow can reference the button.
                id = View.generateViewId()
            }
            btns.add(btn)
            container?.addView(btn)
        }
        buttonBar.referencedIds = btns.map { it.id }.toIntArray()
        customizeButtons(rootView = buttonBar, btns = btns)
        // Registered only when buttons exist, since the height pass depends on the bar.
        addOnPreDrawListener(rootView = rootView)
    }

    companion object {

        private const val FRAGMENT_TAG = "GeneralBottomSheetDialogFragment"

        /**
         * Dim at full expansion; onSlide scales it down as the sheet moves.
         */
        private const val DEFAULT_DIM = 0.5f

        @JvmStatic
        protected fun performTransaction(
            fragment: BottomSheetDialogFragment?,
            fragmentManager: FragmentManager?,
            tag: String
        ) {
            // A null manager occurs when the listener is neither an activity nor a fragment;
            // nothing is shown then.
            if (fragmentManager == null || fragmentManager.isDestroyed) return

            val oldInstance = fragmentManager.findFragmentByTag(tag)
            // A sheet already showing under this tag wins, and the new one is dropped.
            if ((oldInstance as? BottomSheetDialogFragment)?.dialog?.isShowing == true) return
            if (oldInstance?.arguments == fragment?.arguments) return

            // The old instance is removed in the same transaction that adds the new one. State
            // loss is allowed, so the commit does not throw after the host's state has been saved.
            fragmentManager.beginTransaction().run {
                oldInstance?.run {
                    remove(this)
                }
                fragment ?: return
                add(fragment, tag)
                commitAllowingStateLoss()
            }
        }

        @JvmStatic
        protected fun setUpFragmentResultListener(
            resultListener: OnFragmentResultListener?,
            requestKey: String
        ): FragmentManager? {
            var lifecycleOwner: LifecycleOwner? = null
            // An activity hosts the sheet in its support manager, and a fragment in its child
            // manager; the listener object is also the lifecycle owner.
            val fm: FragmentManager? = when (resultListener) {
                is AppCompatActivity -> {
                    lifecycleOwner = resultListener
                    resultListener.supportFragmentManager
                }

                is Fragment -> {
                    lifecycleOwner = resultListener
                    resultListener.childFragmentManager
                }

                else -> null
            }

            lifecycleOwner ?: return null

            // Registering for an existing key replaces the earlier listener. Results arrive once
            // the owner is at least started.
            fm?.setFragmentResultListener(
                requestKey,
                lifecycleOwner
            ) { _, bundle ->

                val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("result_key", FragmentResult::class.java)
                } else {
                    bundle.getParcelable("result_key")
                } ?: return@setFragmentResultListener

                val userData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("user_data", Bundle::class.java)
                } else {
                    bundle.getParcelable("user_data")
                }

                resultListener?.onFragmentResultListener(
                    requestKey,
                    result,
                    userData
                )
            }
            return fm
        }

        fun showDialogForResult(
            tag: String = FRAGMENT_TAG,
            requestKey: String,
            resultListener: OnFragmentResultListener?,
            viewId: Int?,
            title: String? = null,
            message: String? = null,
            data: Bundle? = null,
            actions: List<DialogAction> = listOf()
        ) {

            // Reflection always builds this base class from its first constructor, called with no
            // arguments, so subclasses need their own entry point.
            val dialog = GeneralBottomSheetDialogFragment::class.constructors.firstOrNull()?.call()
            dialog?.arguments = Bundle().apply {
                putParcelable("input_data", data)
                putString("request_key", requestKey)
                // A null viewId leaves the key out, which onCreate reads as -1.
                viewId?.let { putInt("view_id", it) }
                putString("title", title)
                putString("message", message)
            }

            dialog?.apply {
                // Actions are set on the instance, not in arguments; saved state keeps them when
                // the framework recreates the sheet.
                dialogActions = actions
                cancelOnTouchOutside = true
                cancelOnBackPressed = true
            }

            // Any exception from registration or the transaction is swallowed, and no sheet
            // appears.
            try {
                performTransaction(
                    fragment = dialog,
                    fragmentManager = setUpFragmentResultListener(
                        resultListener = resultListener,
                        requestKey = requestKey
                    ),
                    tag = tag
                )
            } catch (e: Exception) {
            }
        }
    }
}
