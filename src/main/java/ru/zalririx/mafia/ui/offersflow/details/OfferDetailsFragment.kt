/*
 * Shows one special offer: its image, a description with line breaks normalised, and a list of its
 * products. On the first entry with transition info, the start constraint set of the MotionLayout
 * is rewritten so the image begins at its position from the previous screen. It then animates to
 * the end state, and only on completion does loadInfo reveal the text and the products. On back
 * press the views that are not animated are hidden in every constraint set, and the layout runs
 * back to the start. While the fragment is at least STARTED, two collectors follow the cart and
 * the view model's UI state.
 */
package ru.zalririx.mafia.ui.offersflow.details

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import ru.zalririx.mafia.R
import ru.zalririx.mafia.databinding.FragmentOfferDetailsBinding
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.extensions.updateVisible
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.SpecialOffer
import ru.zalririx.mafia.ui.Screens
import ru.zalririx.mafia.ui.catalogflow.list.ProductListAdapter
import ru.zalririx.mafia.ui.core.BaseAppFragment
import ru.zalririx.mafia.ui.views.RectPosition
import ru.zalririx.mafia.ui.views.TransitionInfo
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.ViewBindingDelegate
import ru.zalririx.mafia.ApplicationProvider
import kotlin.text.Regex

/**
 * Acts as its own MotionLayout listener; enterAnimation and returnAnimation add it before a
 * transition and onTransitionCompleted removes it, so each transition must register it again.
 */
class OfferDetailsFragment : BaseAppFragment(
    R.layout.fragment_offer_details,
    R.string.sale_2
), MotionLayout.TransitionListener {
    internal val viewModel: OfferDetailsViewModel by viewModels {
        OfferDetailsViewModel.FACTORY.create()
    }

    internal val binding: FragmentOfferDetailsBinding by ViewBindingDelegate(
        this,
        FragmentOfferDetailsBinding::class
    )

    /**
     * Картинка, переданная с предыдущего экрана для анимации перехода.
     */
    var drawable: Drawable? = null

    /**
     * Lazy because it reads binding.root, so it may only be touched once the view exists; it holds
     * the starting corner radius used in onTransitionChange.
     */
    private val imageCornerSize by lazy {
        16f.toPx(
            binding.root.context
        ).toFloat()
    }

    /**
     * Matches any run of one or more CR or LF characters; both "a\nb" and "a\r\n\r\nb" become
     * "a\n\nb" after the replace in initUi.
     */
    private val regex = Regex("([\\r\\n])+")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restarted each time the fragment reaches STARTED and cancelled below it; every cart
        // emission calls updateVisible on the product list with the "arg.countInCart" key.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ApplicationProvider.appDic.shoppingCart.currentCartContent.collectLatest { content ->
                    binding.productsList.updateVisible("arg.countInCart")
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Loading shows the spinner and hides the list, and Loaded does the reverse and
                // submits the items. Any other state leaves the views as they are. The safe cast
                // skips submitList if the adapter has not been set yet.
                viewModel.uiState.collectLatest { state ->
                    if (state is OfferDetailsViewModel.UiState.Loading) {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.productsList.visibility = View.GONE
                    } else if (state is OfferDetailsViewModel.UiState.Loaded) {
                        binding.progressBar.visibility = View.GONE
                        binding.productsList.visibility = View.VISIBLE
                        (binding.productsList.adapter as? ProductListAdapter)?.submitList(state.list)
                    }
                }
            }
        }
    }

    override fun initUi() {
        super.initUi()

        viewModel.subscribeToProductList()

        // With no drawable handed over, the image is loaded from the offer's images. Whatever
        // drawable the view holds at that moment is kept, so a later initUi can reuse it.
        if (drawable == null) {
            val maxIdImage = Image.getMaxIdImage(viewModel.offer?.images)
            Image.processLargeImage(maxIdImage, binding.image, true)
            drawable = binding.image.drawable
        } else {
            binding.image.setImageDrawable(drawable)
        }

        binding.description.text = viewModel.offer?.descriptionMobile?.trim()?.let { text ->
            regex.replace(text, "\n\n")
        }

        // Kept hidden so they do not show during the enter animation; loadInfo makes them visible.
        binding.description.visibility = View.GONE
        binding.recyclerViewContainer.visibility = View.GONE
        binding.productsDivider.visibility = View.GONE
        binding.productsTitle.visibility = View.GONE
        with(binding.productsList) {
            layoutManager = LinearLayoutManager(context)
            adapter = ProductListAdapter(
                null,
                object : ProductListAdapter.TapDelegate {
                    override fun showProductDetails(product: Product) {
                        router.push(Screens.ProductDetails(product))
                    }
                }
            )
        }

        binding.image.setOnClickListener(::openOfferLink)

        // enterAnimation returns true only when it started a transition; loadInfo is then deferred
        // to onTransitionCompleted on reaching R.id.end.
        if (!enterAnimation()) {
            loadInfo()
        }
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    /**
     * Hiding runs before the animation so the description and product views are GONE in the
     * constraint sets the return transition applies.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        hideNotAnimatedViews()
        returnAnimation()
    }

    /**
     * The divider and title appear only when the offer has at least one product; the description
     * and list container are shown in every case.
     */
    private fun loadInfo() {
        if (viewModel.offer?.products?.isNotEmpty() == true) {
            binding.productsDivider.visibility = View.VISIBLE
            binding.productsTitle.visibility = View.VISIBLE
        }
        binding.description.visibility = View.VISIBLE
        binding.recyclerViewContainer.visibility = View.VISIBLE
    }

    private fun openOfferLink(v: View) {
        val link = viewModel.offer?.link
        // A null or empty link makes a tap on the image do nothing.
        if(link.isNullOrEmpty()) return
        val intent = Intent(
            Intent.ACTION_VIEW
        )
        val target = if(link.startsWith("http")) link else "https://shop.example${link}"
        intent.data = Uri.parse(
            target
        )
        // When no activity can handle the URI, the error is logged instead of crashing.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(message = "wrong url attached to action=${Uri.parse(target)}")
        }
    }

    /**
     * Each view is set GONE in every constraint set of its parent MotionLayout, because
     * MotionLayout applies constraint-set visibility and would otherwise show the view again
     * during the transition. The casts throw if a parent is not a MotionLayout.
     */
    private fun hideNotAnimatedViews() {
        val ml1 = binding.description.parent as MotionLayout
        ml1.constraintSetIds.forEach { m ->
            val cs = ml1.getConstraintSet(m)
            cs?.setVisibility(binding.description.id, View.GONE)
            cs?.applyTo(ml1)
        }

        val ml2 = binding.productsDivider.parent as MotionLayout
        ml2.constraintSetIds.forEach { m ->
            val cs = ml2.getConstraintSet(m)
            cs?.setVisibility(binding.productsDivider.id, View.GONE)
            cs?.applyTo(ml2)
        }

        val ml3 = binding.productsTitle.parent as MotionLayout
        ml3.constraintSetIds.forEach { m ->
            val cs = ml3.getConstraintSet(m)
            cs?.setVisibility(binding.productsTitle.id, View.GONE)
            cs?.applyTo(ml3)
        }

        val ml4 = binding.recyclerViewContainer.parent as MotionLayout
        ml4.constraintSetIds.forEach { m ->
            val cs = ml4.getConstraintSet(m)
            cs?.setVisibility(binding.recyclerViewContainer.id, View.GONE)
            cs?.applyTo(ml4)
        }
    }

    /**
     * There are three outcomes. On a later entry it jumps to the end and returns false. On a first
     * entry without info it also jumps to the end, but firstEnter stays true. On a first entry
     * with info it animates from the rewritten start and returns true.
     */
    private fun enterAnimation() : Boolean {
        if (viewModel.firstEnter) {
            val info = viewModel.returnTransitionInfo
            if (info == null) {
                binding.motionLayout.progress = 1f
                return false
            }
            // Despite its name, this holds the updated start set.
            val endConstraintSet = updateStartConstraintSet(info)
            with(binding.motionLayout) {
                addTransitionListener(this@OfferDetailsFragment)
                updateState(R.id.start, endConstraintSet)
                setTransition(R.id.start, R.id.end)
                transitionToEnd()
            }
            viewModel.firstEnter = false
            return true
        }
        binding.motionLayout.progress = 1f
        return false
    }

    private fun returnAnimation() {
        // Uses the root's scroll offset if the root is a NestedScrollView, otherwise 0.
        val scrollY = (view as? NestedScrollView)?.scrollY ?: 0
        viewModel.returnTransitionInfo?.let { info ->
            val endConstraintSet = updateEndConstraintSet(scrollY)
            with(binding.motionLayout) {
                updateState(R.id.start, updateStartConstraintSet(info))
                updateState(R.id.end, endConstraintSet)
                // A progress of 0 is treated as fully at the end so that transitionToStart has a
                // distance to animate.
                progress = if (progress == 0f) 1f else progress
                addTransitionListener(this@OfferDetailsFragment)
                transitionToStart()
            }
        }
    }

    /**
     * Pins the image top to the parent top with margin -scrollY; for example, scrollY 300 puts it
     * 300 px above, where it sits on the scrolled screen.
     */
    private fun updateEndConstraintSet(scrollY: Int = 0): ConstraintSet? {
        val endConstraintSet = binding.motionLayout.getConstraintSet(R.id.end)
        endConstraintSet?.clear(
            R.id.image,
            ConstraintSet.TOP
        )
        endConstraintSet?.connect(
            R.id.image,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
            -scrollY
        )
        return endConstraintSet
    }

    /**
     * The algebra reduces to returning the old coordinate. For example, new=400 and old=100 give
     * progress 0.75, and 400 × 0.25 = 100. Any side other than LEFT, TOP or BOTTOM yields 0.
     */
    private fun calculateTranslationDistance(
        beforeTransitionInfo: TransitionInfo?,
        afterTransitionInfo: TransitionInfo?,
        side: Int
    ): Int {
        val (newState, oldState) = when (side) {
            ConstraintSet.LEFT -> {
                (afterTransitionInfo?.rect?.left ?: 0) to (beforeTransitionInfo?.rect?.left ?: 0)
            }
            ConstraintSet.TOP -> {
                (afterTransitionInfo?.rect?.top ?: 0) to (beforeTransitionInfo?.rect?.top ?: 0)
            }
            ConstraintSet.BOTTOM -> {
                (afterTransitionInfo?.rect?.bottom ?: 0) to (beforeTransitionInfo?.rect?.bottom ?: 0)
            }
            else -> {
                0 to 0
            }
        }
        var progress = (newState - oldState).toDouble() / newState
        // With both values 0 the division gives NaN; forcing progress to 1.0 makes the result 0.
        if (progress.isNaN()) progress = 1.0
        return (newState * (1 - progress)).roundToInt()
    }

    private fun updateStartConstraintSet(returnTransitionInfo: TransitionInfo, scrollY: Int = 0): ConstraintSet? {
        val startConstraintSet = binding.motionLayout.getConstraintSet(R.id.start)
        // offsetDescendantRectToMyCoords changes returnTransitionInfo.rect in place, so a copy
        // with a new Rect keeps the coordinates from before the offset.
        val beforeTransitionInfo = returnTransitionInfo.copy(rect = Rect(returnTransitionInfo.rect))
        (view as? ViewGroup)?.offsetDescendantRectToMyCoords(binding.image, returnTransitionInfo.rect)
        // All image constraints are dropped so it takes exactly the previous screen's width and
        // height and the margins computed below.
        startConstraintSet?.clear(R.id.image)
        startConstraintSet?.constrainWidth(
            R.id.image,
            returnTransitionInfo.width
        )
        startConstraintSet?.constrainHeight(
            R.id.image,
            returnTransitionInfo.height
        )
        startConstraintSet?.connect(
            R.id.image,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START,
            calculateTranslationDistance(beforeTransitionInfo, returnTransitionInfo, ConstraintSet.LEFT)
        )
        // With CLIP_TOP, the image bottom is anchored above the parent top by the bottom
        // coordinate. Otherwise the image top is placed below the parent top by the top
        // coordinate. Both are shifted by scrollY.
        if (returnTransitionInfo.clip == RectPosition.CLIP_TOP) {
            startConstraintSet?.connect(
                R.id.image,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                -calculateTranslationDistance(
                    beforeTransitionInfo,
                    returnTransitionInfo,
                    ConstraintSet.BOTTOM
                ) - scrollY
            )
        } else {
            startConstraintSet?.connect(
                R.id.image,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                calculateTranslationDistance(
                    beforeTransitionInfo,
                    returnTransitionInfo,
                    ConstraintSet.TOP
                ) + scrollY
            )
        }
        return startConstraintSet
    }

    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        startId: Int,
        endId: Int,
        progress: Float
    ) {
        // The corner radius shrinks linearly with progress: full at 0, half at 0.5, square at 1.
        // During the return transition it grows back as progress falls.
        binding.image.shapeAppearanceModel = binding.image.shapeAppearanceModel.withCornerSize(
            imageCornerSize * (1 - progress)
        )
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // Content is revealed only on arriving at R.id.end; on return to start the views stay
        // hidden. The listener is removed in both cases.
        if (currentId == R.id.end) loadInfo()
        motionLayout?.removeTransitionListener(this@OfferDetailsFragment)
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {

    }

    companion object {
        /**
         * transitionInfo and the offer go into the arguments bundle. The drawable is kept only in
         * a field, so when it is null initUi loads the image itself.
         */
        fun newInstance(
            action: SpecialOffer,
            transitionInfo: TransitionInfo?,
            drawable: Drawable?
        ): OfferDetailsFragment {
            val args = bundleOf(
                "transition_info" to transitionInfo,
                "action" to action
            )

            return OfferDetailsFragment().apply {
                arguments = args
                this.drawable = drawable
            }
        }
    }
}
