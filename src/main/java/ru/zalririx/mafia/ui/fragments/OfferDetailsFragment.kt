/*
 * Shows one promotional Action with a header image, its mobile description, a link opened by
 * tapping the image, and a list of its products. When TransitionInfo is passed in, MotionLayout
 * moves the image from the tapped spot into place, and the text and products load only after that
 * transition completes. Without it, the layout jumps straight to its end state and loads at once.
 * The transition info is copied into the view model so that onBackPressed can play the reverse
 * animation. Products arrive both from a one-shot load that builds the adapter and from the
 * restartLoaders subscription that refreshes it.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.CustomLinearLayoutManager
import ru.zalririx.mafia.adapters.ProductsPageAdapter
import ru.zalririx.mafia.db.DBSubscriberFragment
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.network.model.Action
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.ui.commonviews.RectPosition
import ru.zalririx.mafia.ui.commonviews.TransitionInfo
import ru.zalririx.mafia.ui.viewmodels.OfferDetailsViewModel
import ru.zalririx.mafia.util.Logger

class OfferDetailsFragment : DBSubscriberFragment(),
    MotionLayout.TransitionListener {

    private var imageView: ImageView? = null
    private var description: TextView? = null
    private var productsDivider: View? = null
    private var productsTitle: TextView? = null
    private var listView: RecyclerView? = null
    private var adapter: ProductsPageAdapter? = null
    private var motionLayout: MotionLayout? = null
    private var progressBar: ProgressBar? = null
    /**
     * Holds returnTransitionInfo, which must survive after the argument is removed in
     * saveTransitionInfo.
     */
    private val viewModel: OfferDetailsViewModel by viewModels {
        OfferDetailsViewModel.FACTORY.create()
    }

    private val dataLayer: DataLayer
        get() = MafiaApplication.appDic.dataLayer

    /**
     * Set only by newInstance and never put into the arguments, so it is null after recreation,
     * and loadImage then loads the image through Image instead.
     */
    var bitmap: Bitmap? = null
    private var transInfo: TransitionInfo? = null
    private var action: Action? = null
    private var listener: Listener? = null

    interface Listener : ProductsPageAdapter.Listener {
        fun popLastFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement Listener, or attaching fails immediately; the listener is both
        // the adapter's callback and the way the fragment pops itself.
        if (context !is Listener) {
            throw RuntimeException(
                "$context must implement ProductsPageAdapter Listener"
            )
        }
        this.listener = context
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.sale_2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(R.layout.fragment_offer_details, container, false)
        bindView(v)
        // Must run before onViewCreated, because enterAnimation reads transInfo there.
        saveTransitionInfo()

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelable(ACTION, Action::class.java)
        else
            @Suppress("DEPRECATION")
            arguments?.getParcelable(ACTION)

        // Returns true when an enter transition was started; in that case loadInfo is left to
        // onTransitionCompleted.
        val animation = enterAnimation()

        loadImage()
        if (!animation) loadInfo()
    }

    override fun restartLoaders() {
        // A null action subscribes with an empty id list.
        val products: List<Long> = action?.products ?: listOf()
        disposeOnStop(dataLayer.productsWithComponents(
            products
        ) {
            updateList(it)
        })
    }

    private fun updateList(products: List<Product>){
        // The adapter is null until showDetails creates it, so updates that arrive earlier are
        // dropped.
        adapter?.setList(products)
    }

    private fun bindView(v: View) {
        imageView = v.findViewById(R.id.image)
        description = v.findViewById(R.id.description)
        productsDivider = v.findViewById(R.id.productsDivider)
        productsTitle = v.findViewById(R.id.productsTitle)
        listView = v.findViewById(R.id.productsList)
        motionLayout = v.findViewById(R.id.motion_layout)
        progressBar = v.findViewById(R.id.progress_bar)
    }

    private fun saveTransitionInfo() {
        val transitionInfoArg: TransitionInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arguments?.getParcelable(TRANSITION_INFO, TransitionInfo::class.java)
        else
            @Suppress("DEPRECATION")
            arguments?.getParcelable(TRANSITION_INFO)

        if (transitionInfoArg != null) {
            transInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getParcelable(TRANSITION_INFO, TransitionInfo::class.java)
            else
                @Suppress("DEPRECATION")
                arguments?.getParcelable(TRANSITION_INFO)

            viewModel.returnTransitionInfo = transInfo
            // Removing the argument after copying it means a recreated view skips the enter
            // animation, while the view model keeps the info for the return.
            arguments?.remove(TRANSITION_INFO)
        }
    }

    private fun loadInfo() {
        showOfferInfo()

        val list = action?.products
        // The callback both fills and reveals the product list.
        dataLayer.loadProductsWithComponents(
            list
        ) { showDetails(action, it) }
    }

    override fun onBackPressed() {
        // The fragment is popped first, then the extra views are hidden so only the image takes
        // part in the reverse animation.
        listener?.popLastFragment()
        hideNotAnimatedViews()
        returnAnimation()
    }

    private fun showDetails(action: Action?, products: List<Product>?) {
        // The spinner is hidden before the null check so it cannot stay visible on the abort path.
        progressBar?.visibility = View.GONE

        if (action == null) {
            Logger.e(message = "showDetails. something is null. aborting")
            return
        }

        if(!products.isNullOrEmpty()) {
            // No adapter is created while no listener is attached, and each call replaces any
            // earlier adapter.
            this.adapter = listener?.let {
                ProductsPageAdapter(emptyList(), null, it)
            }
            val ctx = context
            if(ctx != null) {
                listView?.layoutManager = CustomLinearLayoutManager(ctx)
            }
            listView?.adapter = this.adapter
            this.adapter?.setList(products)
        } else {
            productsDivider?.visibility = View.GONE
            productsTitle?.visibility = View.GONE
        }
    }

    private fun loadImage() {
        if (bitmap != null) {
            imageView?.setImageBitmap(bitmap)
        } else {
            val imageId = Image.getMaxIdImage(action?.images)
            Image.processLargeImage(imageId, imageView, true)
        }

        // These stay hidden until showOfferInfo finds at least one product id.
        productsDivider?.visibility = View.GONE
        productsTitle?.visibility = View.GONE
        progressBar?.visibility = View.GONE
    }

    private fun showOfferInfo() {
        // Each run of CR/LF becomes one blank line, e.g. "A\r\nB\n\n\nC" becomes "A\n\nB\n\nC".
        description?.text = action?.descriptionMobile?.trim()?.replace("(\\r|\\n)+".toRegex(), "\n\n")

        val products = action?.products

        if (!products.isNullOrEmpty()) {
            productsDivider?.visibility = View.VISIBLE
            productsTitle?.visibility = View.VISIBLE
            progressBar?.visibility = View.VISIBLE
        }

        imageView?.setOnClickListener {
            val url = action?.link
            if (url.isNullOrEmpty()) return@setOnClickListener

            val intent = Intent(Intent.ACTION_VIEW)

            // Relative links are resolved against the site host
            val fUrl = if (url.startsWith("http")) {
                url
            } else "https://shop.example$url"

            intent.data = Uri.parse(fUrl)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // When no app can open the link, the tap is only logged.
                Logger.e(message = "wrong url attached to action=" + Uri.parse(fUrl))
            }
        }
    }

    private fun hideNotAnimatedViews() {
        adapter?.setList(listOf())
        description?.visibility = View.GONE
        productsDivider?.visibility = View.GONE
        productsTitle?.visibility = View.GONE
        listView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
    }

    private fun enterAnimation(): Boolean {
        if (transInfo == null) {
            // Progress 1 shows the end layout without animating.
            motionLayout?.progress = 1f
            return false
        }

        val cs = updateStartConstraintSet(transInfo!!)
        // Cleared so that a later view creation cannot replay the enter animation.
        transInfo = null

        motionLayout?.addTransitionListener(this)
        motionLayout?.updateState(R.id.start, cs)
        motionLayout?.setTransition(R.id.start, R.id.end)
        motionLayout?.transitionToEnd()
        return true
    }

    private fun returnAnimation() {
        val sv: View? = view
        var offset = 0
        // The root's scroll position is added only when the root is a NestedScrollView, so the
        // image returns to a spot that matches the current scroll.
        if (sv is NestedScrollView) {
            offset = sv.scrollY
        }
        // With no saved info there is no reverse animation and the fragment is simply popped.
        val info = viewModel.returnTransitionInfo ?: return
        val cs = updateStartConstraintSet(info, offset)
        motionLayout?.updateState(R.id.start, cs)
        motionLayout?.progress = 1f
        motionLayout?.transitionToStart()
    }

    private fun updateStartConstraintSet(transitionInfo: TransitionInfo, offset: Int = 0): ConstraintSet? {
        val cs = motionLayout?.getConstraintSet(R.id.start)
        val vg = view as? ViewGroup
        // Converts transitionInfo.rect in place from the image's coordinates into the root's
        // coordinates.
        vg?.offsetDescendantRectToMyCoords(imageView, transitionInfo.rect)
        cs?.clear(R.id.image)
        cs?.constrainWidth(R.id.image, transitionInfo.width)
        cs?.constrainHeight(R.id.image, transitionInfo.height)
        cs?.connect(R.id.image, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, transitionInfo.rect?.left ?: 0)
        if (transitionInfo.clip == RectPosition.CLIP_TOP) {
            // Anchors the image's bottom edge above the parent top, e.g. bottom 120 with scroll 40
            // gives a margin of -160.
            cs?.connect(R.id.image, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.TOP, -(transitionInfo.rect?.bottom ?: 0) - offset)
        } else {
            // E.g. rect top 300 with scroll 50 gives a top margin of 350.
            cs?.connect(R.id.image, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (transitionInfo.rect?.top ?: 0) + offset)
        }
        return cs
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}
    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // The listener is removed after the first completion, so only the enter transition
        // triggers loadInfo and the return transition does not.
        loadInfo()
        motionLayout?.removeTransitionListener(this)
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
    /**
     * The host sends back presses here so that onBackPressed can run the return animation.
     */
    override val shouldInterceptBackPress: Boolean
        get() = true

    companion object {
        private const val TRANSITION_INFO = "transition_info"
        private const val ACTION = "action"
        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.ActionDetailsFragment"

        /**
         * A null transitionInfo means no enter animation, and the bitmap is kept only as a field.
         */
        fun newInstance(action: Action, transitionInfo: TransitionInfo?, bitmap: Bitmap?): OfferDetailsFragment {
            val fragment = OfferDetailsFragment()
            fragment.bitmap = bitmap
            val args = Bundle()
            args.putParcelable(TRANSITION_INFO, transitionInfo)
            args.putParcelable(ACTION, action)
            fragment.arguments = args
            return fragment
        }
    }
}
