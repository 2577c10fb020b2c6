/*
 * Shows a dialog whose body is a layout inflated into a container, optionally followed by a row of
 * buttons built from a list of actions. A button click, or back when enabled, sends a
 * FragmentResult plus a user-data bundle to the caller's listener under the request key.
 * showDialogForResult stores the arguments, registers the listener on the caller's fragment
 * manager, then adds the fragment. Inside the fragment, onCreate reads the arguments and
 * onCreateView builds the content before the buttons, because the button step re-anchors the
 * content's bottom. A one-shot pre-draw pass then picks the button wrap mode and caps the content
 * height; subclasses can adjust views through customize and customizeButtons.
 */
package ru.zalririx.mafia.ui.core.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import kotlin.math.roundToInt
import kotlinx.parcelize.Parcelize
import com.torvebex.navigation.navigator.sameArguments
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.isTextFitBounds
import ru.zalririx.mafia.extensions.parcelableArrayList
import ru.zalririx.mafia.extensions.setAllPadding
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.core.BaseCompatActivity
import ru.zalririx.mafia.ui.core.FragmentResult
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.extensions.constrainToParent

open class GeneralDialogFragment : DialogFragment() {

    companion object {
        private const val FRAGMENT_TAG = "ru.zalririx.sushiwok.ui.dialogs.GeneralDialogFragmentV2"
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val VIEW_ID = "view_id"
        const val REQUEST_KEY = "request_key"
        const val DIALOG_ACTIONS = "dialog_actions"
        const val INPUT_DATA = "input_data"
        const val USER_DATA = "user_data"
        const val RESULT_KEY = "result_key"

        /**
         * When resultListener is neither an AppCompatActivity nor a Fragment, no listener is
         * registered and no manager is returned, so performTransaction returns and nothing is
         * shown.
         */
        fun showDialogForResult(
            tag: String = FRAGMENT_TAG,
            requestKey: String,
            resultListener: OnFragmentResultListener?,
            viewId: Int? = R.layout.dialog_general,
            title: String? = null,
            message: String? = null,
            data: Bundle? = null,
            actions: List<DialogAction> = emptyList()
        ) {
            // Instances come from the first declared constructor. Actions and cancel flags go on
            // the instance, not in arguments; a fragment the framework recreates gets its actions
            // back from its saved state and starts with the default flags.
            val dialog = GeneralDialogFragment::class.constructors.firstOrNull()?.call()?.apply {
                arguments = Bundle().apply {
                    putParcelable(INPUT_DATA, data)
                    putString(REQUEST_KEY, requestKey)
                    viewId?.let { putInt(VIEW_ID, viewId) }
                    putString(TITLE, title)
                    putString(MESSAGE, message)
                }
                dialogActions = actions
                cancelOnTouchOutside = false
                cancelOnBackPressed = false
            }
            val fragmentManager = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(dialog, fragmentManager, tag)
        }

        /**
         * Only BaseCompatActivity and BaseAppFragment listeners resolve a manager; for any other
         * listener, or an absent tag, this does nothing. The commit allows state loss, so it also
         * runs after the host saved its state.
         */
        fun dismiss(resultListener: OnFragmentResultListener?, tag: String) {
            val fragmentManager = when (resultListener) {
                is BaseCompatActivity -> resultListener.supportFragmentManager
                is BaseAppFragment -> resultListener.childFragmentManager
                else -> null
            }
            if (fragmentManager == null || fragmentManager.isDestroyed) return
            val dialog = fragmentManager.findFragmentByTag(tag)
            if (dialog == null) return
            fragmentManager.beginTransaction().apply {
                dialog?.run(::remove)
            }.commitAllowingStateLoss()
        }

        @JvmStatic
        protected fun performTransaction(
            fragment: DialogFragment?,
            fragmentManager: FragmentManager?,
            tag: String
        ) {
            if (fragmentManager == null || fragmentManager.isDestroyed) return
            val dialog = fragmentManager.findFragmentByTag(tag)
            (dialog as? DialogFragment)?.dialog?.run {
                // A showing dialog is kept only when its arguments equal the new ones.
                if (isShowing && sameArguments(dialog?.arguments, fragment?.arguments)) return
            }
            // The old fragment under the tag is removed and the new one added in one transaction.
            // With a null fragment the function returns inside apply, before the commit, so
            // nothing changes.
            fragmentManager.beginTransaction().apply {
                dialog?.run(::remove)
                fragment ?: return
                add(fragment, tag)
            }.commitAllowingStateLoss()
        }

        @JvmStatic
        protected fun setUpFragmentResultListener(
            resultListener: OnFragmentResultListener?,
            requestKey: String
        ): FragmentManager? {
            // Pairs the listener with the manager the dialog is added to: an activity's support
            // manager, or a fragment's child manager.
            val (lifecycleOwner: LifecycleOwner?, fragmentManager: FragmentManager?) = when (resultListener) {
                is AppCompatActivity -> resultListener to resultListener.supportFragmentManager
                is Fragment -> resultListener to resultListener.childFragmentManager
                else -> null to null
            }
            lifecycleOwner ?: return null
            // A bundle without a result is ignored; the user data may be null and is passed on as
            // is.
            fragmentManager?.setFragmentResultListener(requestKey, lifecycleOwner) { _, bundle ->
                val result: FragmentResult = (if (SDK_INT >= TIRAMISU) {
                    bundle.getParcelable(RESULT_KEY, FragmentResult::class.java)
                } else {
                    @Suppress("DEPRECATION") bundle.getParcelable(RESULT_KEY)
                })
                    ?: return@setFragmentResultListener
                val data: Bundle? = if (SDK_INT >= TIRAMISU) {
                    bundle.getParcelable(USER_DATA, Bundle::class.java)
                } else {
                    @Suppress("DEPRECATION") bundle.getParcelable(USER_DATA)
                }
                resultListener?.onFragmentResultListener(requestKey, result, data)
            }
            return fragmentManager
        }
    }

    protected var title: String? = null
    protected var message: String? = null
    protected var inputData: Bundle? = null
    protected var dialogActions: List<DialogAction> = emptyList()

    /**
     * The protected property already generates a JVM setter named setDialogActions with the same
     * signature, so this one needs another JVM name.
     */
    @JvmName("assignDialogActions")
    fun setDialogActions(actions: List<DialogAction>) {
        dialogActions = actions
    }

    /**
     * Copied into isCancelable in onCreate, so it must be set before the fragment is created. A
     * false value blocks framework cancelling by both touch outside and back.
     */
    var cancelOnTouchOutside: Boolean = false
    /**
     * Checked in onStart; true installs a key listener that sends Cancel on back instead of
     * cancelling silently.
     */
    var cancelOnBackPressed: Boolean = false

    /**
     * Becomes -1 when the arguments have no view id, and null when there are no arguments; either
     * value skips the content layout.
     */
    private var viewResId: Int? = null
    private var requestKey: String? = null
    /**
     * Filled through addToOutputUserData and sent with every result from this instance.
     */
    private var outputData: Bundle = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(TITLE)
        message = arguments?.getString(MESSAGE)
        inputData = arguments?.run {
            if (SDK_INT >= TIRAMISU) {
                getParcelable(INPUT_DATA, Bundle::class.java)
            } else {
                @Suppress("DEPRECATION") getParcelable(INPUT_DATA)
            }
        }
        // With viewId passed as null the key is never stored, so the default -1 applies and
        // insertLayoutTo returns early.
        viewResId = arguments?.getInt(VIEW_ID, -1)
        requestKey = arguments?.getString(REQUEST_KEY)
        // A dialog the framework recreates takes its actions back from the saved state.
        savedInstanceState?.parcelableArrayList<DialogAction>(DIALOG_ACTIONS)?.let { dialogActions = it }
        isCancelable = cancelOnTouchOutside
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putParcelableArrayList takes an ArrayList, so the list is copied into one.
        outState.putParcelableArrayList(DIALOG_ACTIONS, ArrayList(dialogActions))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container must hold a ConstraintLayout with id dialog_common; without it the content
        // and buttons have nowhere to go.
        val view = inflater.inflate(R.layout.dialog_container, container, false)
        insertLayoutTo(view, inflater)
        if (dialogActions.isNotEmpty()) insertButtonsTo(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // The transparent window background lets the container's own shape show, and
            // wrap-content sizing makes the window fit the content.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(WRAP_CONTENT, WRAP_CONTENT)
        }
        // onStart can run more than once, and each call replaces the previous key listener, so
        // only one stays active.
        if (cancelOnBackPressed) requestKey?.let { enableBackPress(it) }
    }

    /**
     * Runs the block on outputData, e.g. addToOutputUserData { putString("k", v) }, so the value
     * goes out with the next result.
     */
    fun addToOutputUserData(value: Bundle.() -> Unit) {
        value.invoke(outputData)
    }

    private fun enableBackPress(requestKey: String) {
        dialog?.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // Only the release of back sends Cancel and consumes the event; the press is
                    // returned as unhandled.
                    if (event?.action != KeyEvent.ACTION_DOWN) {
                        setFragmentResult(requestKey, FragmentResult.Cancel)
                        true
                    } else {
                        false
                    }
                }

                else -> false
            }
        }
    }

    private fun insertLayoutTo(view: View?, inflater: LayoutInflater) {
        if (viewResId == null || viewResId == -1) return
        // Inflated without a parent, so the root's own layout params are replaced below; width 0
        // means its width comes from its constraints.
        val parentView = inflater.inflate(viewResId!!, null)
        val titleTV = parentView.findViewById<TextView?>(R.id.dialog_title)
        val messageTV = parentView.findViewById<TextView?>(R.id.dialog_message)
        titleTV?.text = title
        messageTV?.text = message
        // A null or blank title or message hides its TextView, so it takes no space.
        if (title.isNullOrBlank()) titleTV?.visibility = View.GONE
        if (message.isNullOrBlank()) messageTV?.visibility = View.GONE
        view?.clipToOutline = true
        // A fixed id lets the ConstraintSet calls here, in insertButtonsTo and in the pre-draw
        // pass find the content view.
        parentView.id = R.id.dialog_base_view
        parentView.layoutParams = ConstraintLayout.LayoutParams(0, WRAP_CONTENT)
        val containerView = getContainerView(view)
        containerView?.addView(parentView)
        ConstraintSet().apply {
            // The set is cloned after addView so that it includes the new child.
            clone(containerView)
            constrainToParent(
                R.id.dialog_base_view,
                ConstraintSet.TOP,
                ConstraintSet.START,
                ConstraintSet.END,
                ConstraintSet.BOTTOM
            )
            constrainHeight(R.id.dialog_base_view, WRAP_CONTENT)
            // Keeps the wrap-content height within its constraints, so long content does not push
            // past the container.
            constrainedHeight(R.id.dialog_base_view, true)
            applyTo(containerView)
        }
        // Called after the content is in the container and constrained; subclasses receive the
        // inflated layout root.
        customize(parentView)
    }

    open fun customize(dialogRoot: View?) {
        // Do nothing
    }

    open fun customizeButtons(
        buttonBarView: Flow?,
        btns: List<DialogMaterialButton>
    ) {
        //Do nothing
    }

    /**
     * Returns null when the view is null or lacks dialog_common; callers then skip their
     * additions.
     */
    fun getContainerView(parentView: View?): ConstraintLayout? {
        return parentView?.findViewById(R.id.dialog_common)
    }

    private fun insertButtonsTo(view: View?) {
        val buttonBar = Flow(context)
        val layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val padding = 16.0f.toPx(buttonBar.context)
        val buttonGap = 8.0f.toPx(buttonBar.context)

        buttonBar.id = R.id.dialog_button_bar
        buttonBar.layoutParams = layoutParams
        buttonBar.setPadding(padding)
        // WRAP_NONE keeps every button in one row until the pre-draw pass decides otherwise.
        buttonBar.setWrapMode(Flow.WRAP_NONE)
        // The bar starts with all buttons in one row (the served constraintlayout 2.1.4 has no
        // WRAP_CHAIN_NEW). The pre-draw pass switches to WRAP_CHAIN, at most one element per row,
        // when a button's text does not fit.
        buttonBar.setMaxElementsWrap(1)
        buttonBar.setHorizontalGap(buttonGap)
        buttonBar.setVerticalGap(buttonGap)

        getContainerView(view)?.run {
            addView(buttonBar)
            ConstraintSet().apply {
                clone(this@run)
                // The content's bottom is moved from the parent to the bar's top, so the content
                // sits above the buttons and the bar is pinned to the bottom.
                clear(R.id.dialog_base_view, ConstraintSet.BOTTOM)
                constrainHeight(R.id.dialog_button_bar, WRAP_CONTENT)
                constrainToParent(
                    R.id.dialog_button_bar,
                    ConstraintSet.START,
                    ConstraintSet.END,
                    ConstraintSet.BOTTOM
                )
                connect(
                    R.id.dialog_base_view,
                    ConstraintSet.BOTTOM,
                    R.id.dialog_button_bar,
                    ConstraintSet.TOP
                )
                applyTo(this@run)
            }
        }
        val ctx = context ?: return
        // Falls back to the literal key name when the arguments carry no request key.
        val requestKey = arguments?.getString(REQUEST_KEY) ?: REQUEST_KEY
        val dialogButtons = mutableListOf<DialogMaterialButton>()
        // Each action becomes one button in list order. A NEUTRAL result carries the action's
        // index, e.g. actions [POSITIVE, NEUTRAL, NEUTRAL] give Ok, Neutral(1), Neutral(2).
        dialogActions.forEachIndexed { position, action ->
            val fragmentResult = when (action.role) {
                DialogAction.ButtonRole.POSITIVE -> FragmentResult.Ok
                DialogAction.ButtonRole.NEGATIVE -> FragmentResult.Cancel
                DialogAction.ButtonRole.NEUTRAL -> FragmentResult.Neutral(position)
            }
            // fr is state on the enum constant itself, shared by every action and dialog with that
            // role. The click handler uses the result computed here, when the button is built.
            action.role.setFragmentResult(fragmentResult)
            // A custom style id wraps the context in a theme overlay; either way the role's style
            // attribute is the default style.
            val materialButton = action.customStyleId?.let {
                DialogMaterialButton(ContextThemeWrapper(ctx, it), null, action.role.styleId)
            } ?: DialogMaterialButton(ctx, null, action.role.styleId)

            val customizedBtnLayoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT)
            materialButton.apply {
                setPurpose(action.role)
                text = action.title
                setAllPadding(12.0f.toPx(ctx))
                this.layoutParams = customizedBtnLayoutParams
                setOnClickListener {
                    setFragmentResult(requestKey, fragmentResult)
                }
                // Flow references its buttons by id, and a Flow lays out sibling views, so each
                // button gets a generated id and is added to the container itself.
                id = View.generateViewId()
                dialogButtons.add(this)
                getContainerView(view)?.addView(materialButton)
            }
        }

        // The referenced ids keep the order of the actions, which sets the order of the buttons in
        // the bar.
        buttonBar.setReferencedIds(dialogButtons.map(DialogMaterialButton::getId).toIntArray())
        customizeButtons(buttonBar, dialogButtons)
        addOnPreDrawListener(view)
    }

    /**
     * Sends on parentFragmentManager, the same manager showDialogForResult registered the listener
     * on. After the dialog is dismissed, the listener and any stored result for the key are
     * cleared, so later results need a new registration.
     */
    private fun setFragmentResult(requestKey: String, result: FragmentResult) {
        parentFragmentManager.setFragmentResult(requestKey, Bundle().apply {
            putParcelable(RESULT_KEY, result)
            putParcelable(USER_DATA, outputData)
        })
        dialog?.dismiss()
        parentFragmentManager.clearFragmentResultListener(requestKey)
        parentFragmentManager.clearFragmentResult(requestKey)
    }

    private fun addOnPreDrawListener(view: View?) {
        view ?: return
        // Runs once, just before the first draw, when measured sizes are available.
        OneShotPreDrawListener.add(view) {
            view.findViewById<Flow?>(R.id.dialog_button_bar)?.run {
                for (id in referencedIds) {
                    val tv = view.findViewById<View>(id) as TextView
                    // The first button whose text does not fit switches the whole bar to
                    // WRAP_CHAIN, then the loop stops.
                    val isFit = tv.isTextFitBounds()
                    if (!isFit) {
                        setWrapMode(Flow.WRAP_CHAIN)
                        break
                    }
                }
                // Without a layout (a null view id) there is no base view, and it counts as 0.
                val parentViewHeight = view.findViewById<View?>(R.id.dialog_base_view)
                    ?.measuredHeight ?: 0
                val buttonViewHeight = this.measuredHeight
                // Holds the container ConstraintLayout, not a height.
                val parentOfParentViewHeight = getContainerView(view)
                // Shrink the content so that it fits into the root view together with the button bar
                val diff = if (parentViewHeight + buttonViewHeight > view.measuredHeight)
                    view.measuredHeight - buttonViewHeight - (32.0f * (this@GeneralDialogFragment.context?.resources?.displayMetrics?.density
                        ?: 1.0f)).roundToInt()
                else
                    parentViewHeight
                val set = ConstraintSet().apply {
                    clone(parentOfParentViewHeight)
                    constrainHeight(R.id.dialog_base_view, diff)
                }
                set.applyTo(parentOfParentViewHeight)
            }
        }
    }

    /**
     * Parcelable so the actions can be saved in onSaveInstanceState and read back in onCreate.
     */
    @Parcelize
    class DialogAction(val title: String?, val role: ButtonRole, val customStyleId: Int? = null) : Parcelable {

        /**
         * Each role supplies a view id, a theme attribute used as the default button style, and a
         * mutable last result.
         */
        enum class ButtonRole {

            POSITIVE {
                override val id: Int = R.id.dialog_positive_button
                override val styleId: Int = R.attr.dialogPositiveButtonStyle
                override var fr: FragmentResult? = null
                override fun setFragmentResult(fr: FragmentResult) {
                    this.fr = fr
                }
            },

            NEGATIVE {
                override val id: Int = R.id.dialog_negative_button
                override val styleId: Int = R.attr.dialogNegativeButtonStyle
                override var fr: FragmentResult? = null
                override fun setFragmentResult(fr: FragmentResult) {
                    this.fr = fr
                }
            },

            NEUTRAL {
                override val id: Int = R.id.dialog_neutral_button
                override val styleId: Int = R.attr.dialogNeutralButtonStyle
                override var fr: FragmentResult? = null
                override fun setFragmentResult(fr: FragmentResult) {
                    this.fr = fr
                }
            };

            /**
             * A view id for the role.
             */
            abstract val id: Int
            /**
             * A theme attribute, not a style resource; insertButtonsTo passes it as the button's
             * default style attribute.
             */
            abstract val styleId: Int
            /**
             * Holds the result most recently set by insertButtonsTo for this role, or null if none
             * was set.
             */
            abstract val fr: FragmentResult?

            abstract fun setFragmentResult(fr: FragmentResult)
        }
    }
}
