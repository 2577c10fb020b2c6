/*
 * Shows a dialog listing products picked by id, returns the first product's menu category and the
 * same ids as its result, and limits the list height so the dialog fits the screen.
 * showDialogForResult packs the ids into the arguments, and onCreate reads them back and starts
 * collecting viewModel.list while the dialog is STARTED. customize installs the RecyclerView and
 * adapter, and onViewCreated asks the view model to load the list. Each emitted list is written to
 * the output and submitted to the adapter, after which refreshView resizes the dialog on the next
 * layout pass.
 */
package ru.zalririx.mafia.ui.dialogs.stoplist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.isTextFitBounds
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.core.OnFragmentResultListener
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction
import ru.zalririx.mafia.util.DisplayInfo
import kotlin.math.roundToInt

class StopListDialog : GeneralDialogFragment() {

    private val viewModel: StopListViewModel by viewModels { StopListViewModel.FACTORY.create() }

    /**
     * Read from the arguments in onCreate, then used both to load the list and to echo back in the
     * result.
     */
    private var stoppedProductsIds: List<Long> = emptyList()

    /**
     * Stays null until customize runs; the collector's safe calls skip the adapter update while it
     * is null.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing input data or a missing key leaves an empty id list.
        stoppedProductsIds = inputData?.getLongArray(STOPPED_PRODUCTS_IDS_INPUT)?.toList() ?: emptyList()

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on each return to STARTED; collectLatest
            // drops work on a stale list when a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.list.collectLatest { list ->
                    setOutput(list)
                    (recyclerView?.adapter as? StopListAdapter)?.submitList(list) {
                        // Runs in the commit callback so that measuring happens only after the
                        // adapter holds the new items.
                        refreshView()
                    }
                }
            }
        }
    }

    override fun customize(rootView: View?) {
        recyclerView = rootView?.findViewById(R.id.stoppedProductsList)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = StopListAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loadList(stoppedProductsIds)
    }

    override fun onStart() {
        super.onStart()

        // Uses 90% of the display width, for example 1080 px becomes 972; without a context it
        // falls back to MATCH_PARENT.
        val dialogWidth = if (context != null) {
            (DisplayInfo.widthPx(requireContext()) * 0.90).roundToInt()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        dialog?.window?.setLayout(dialogWidth, dialogHeight)
    }

    private fun setOutput(stoppedProducts: List<Product>?) {
        // A null or empty list writes no output, so the result keeps whatever was there before.
        if (stoppedProducts == null) return

        val toBeReplaced = stoppedProducts.getOrNull(0) ?: return

        addToOutputUserData {
            putLong(MENU_ID, toBeReplaced.menuCategoryId)
            putLongArray(STOPPED_PRODUCTS_IDS_OUTPUT, stoppedProductsIds.toLongArray())
        }
    }

    // Limits the list height so the dialog with its buttons fits on the screen
    private fun refreshView() {
        val rootView = view ?: return

        // Waits for the next layout pass so the view sizes reflect the submitted list.
        rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (view == null) return
                // Removes itself first so each refreshView call resizes only once.
                view.removeOnLayoutChangeListener(this)

                val ctx = context ?: return
                val buttonsBar = rootView.findViewById<Flow>(R.id.dialog_button_bar) ?: return
                // If any button's text does not fit, the Flow switches to chain wrapping so the
                // buttons move onto several rows; each referenced view is cast to TextView.
                for (id in buttonsBar.referencedIds) {
                    val childView = rootView.findViewById<View>(id)

                    if (!(childView as TextView).isTextFitBounds()) {
                        buttonsBar.setWrapMode(Flow.WRAP_CHAIN)
                        break
                    }
                }

                val baseView = rootView.findViewById<View>(R.id.dialog_base_view)
                // Measuring with an exact width and an unspecified height gives the children their
                // full content height, not the height clipped by the current constraints.
                baseView.measure(
                    View.MeasureSpec.makeMeasureSpec(baseView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED
                )

                val textViewHeight = rootView.findViewById<View>(R.id.dialogSubTitle).height
                val buttonBarHeight = buttonsBar.measuredHeight

                val recyclerViewHeight = recyclerView?.measuredHeight ?: 0
                // Example: list 2000 + subtitle 100 + buttons 150 = 2250 px; on a 1920 px screen
                // at density 3 the list gets 1920 - 150 - 96 = 1674 px.
                var wantHeight = recyclerViewHeight + textViewHeight + buttonBarHeight
                val screenHeight = DisplayInfo.heightPx(ctx)

                // Converts 32 dp to pixels; if no display metrics are available it uses 32
                // directly.
                val marginPx = ctx.resources?.displayMetrics?.run { 32.0f * density } ?: 32.0f
                val margin = marginPx.roundToInt()

                val baseConstraintLayout = this@StopListDialog.view as? ConstraintLayout
                if (wantHeight > screenHeight) {
                    wantHeight = screenHeight - buttonBarHeight
                    wantHeight -= margin
                }

                // Copies the root's current constraints and fixes only the base view's height
                // before reapplying them.
                val constraintSet = ConstraintSet().apply {
                    clone(baseConstraintLayout)
                    constrainHeight(R.id.dialog_base_view, wantHeight)
                }
                constraintSet.applyTo(baseConstraintLayout)
            }
        })
    }
    
    companion object {
        private const val STOPPED_PRODUCTS_IDS_INPUT = "stopped_products_ids_input"

        const val STOPPED_PRODUCTS_IDS_OUTPUT = "stopped_products_ids_output"

        const val STOP_DIALOG_REQUEST = "stop_dialog_request"

        const val MENU_ID = "menu_id"

        private const val FRAGMENT_TAG = "StopListDialog"

        /**
         * Holds the ids in their own bundle, which becomes the nested input data.
         */
        private fun putAdditionalDataInBundle(stoppedProducts: List<Long>): Bundle {
            return Bundle().apply {
                putLongArray(STOPPED_PRODUCTS_IDS_INPUT, stoppedProducts.toLongArray())
            }
        }

        /**
         * Returns two outlined buttons: "change" with the negative role and "remove products" with
         * the positive role.
         */
        fun getDefaultActions(context: Context): List<DialogAction> {
            return listOf(
                DialogAction(
                    context.getString(R.string.change),
                    DialogAction.ButtonRole.NEGATIVE,
                    R.style.DialogButtonOverlay_Outlined
                ),
                DialogAction(
                    context.getString(R.string.remove_products),
                    DialogAction.ButtonRole.POSITIVE,
                    R.style.DialogButtonOverlay_Outlined
                )
            )
        }

        fun showDialogForResult(
            requestKey: String = STOP_DIALOG_REQUEST,
            resultListener: OnFragmentResultListener?,
            @LayoutRes viewId: Int? = R.layout.dialog_stop_list,
            title: String? = null,
            message: String? = null,
            stoppedProducts: List<Long>,
            actions: List<DialogAction>
        ) {
            val inputData = putAdditionalDataInBundle(stoppedProducts)
            // Creates the fragment through its first Kotlin constructor, called with no arguments.
            val dialogFragment = StopListDialog::class.constructors.firstOrNull()?.call()
            // The id bundle goes under "input_data" next to the request key, layout, title and
            // message; a null viewId leaves out the layout entry.
            dialogFragment?.arguments = Bundle().apply {
                putParcelable("input_data", inputData)
                putString("request_key", requestKey)
                viewId?.let { putInt("view_id", it) }
                putString("title", title)
                putString("message", message)
            }
            dialogFragment?.setDialogActions(actions)
            // Registers the result listener for requestKey before the transaction shows the
            // dialog.
            val fm = setUpFragmentResultListener(resultListener, requestKey)
            performTransaction(dialogFragment, fm, FRAGMENT_TAG)
        }
    }
}
