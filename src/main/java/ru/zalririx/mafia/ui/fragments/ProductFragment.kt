/*
 * Shows one product card with its image, weight, composition and price, a quantity counter and an
 * add-to-cart button, plus variant pickers when the product is a super card. The product arrives
 * as a Parcelable argument and is copied in onCreate. onCreateView binds the views, wires the
 * counter and cart button, then fills in the content. Variant buttons call
 * onChangeProductSelection, which asks the product for a state per button, redraws every picker
 * and pushes the chosen component into the price, weight and image views. Toppings are looked up
 * through the data layer, and the host opens them through Listener.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.google.android.material.button.MaterialButton
import ru.zalririx.mafia.MafiaApplication
import ru.zalririx.mafia.R
import ru.zalririx.mafia.db.DBSubscriberFragment
import ru.zalririx.mafia.db.DataLayer
import ru.zalririx.mafia.di.DIContainerInterface
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.statistics.StatisticProduct
import ru.zalririx.mafia.statistics.StatisticService
import ru.zalririx.mafia.ui.commonviews.SegmentedControl
import ru.zalririx.mafia.util.AppUtils

class ProductFragment : DBSubscriberFragment() {

	companion object {
		private const val PRODUCT = "PRODUCT"
		const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.ProductFragment"
		const val LOG_TAG = "ProductFragment"
		/**
		 * Keeps the product in arguments under PRODUCT so onCreate can read it back when the
		 * fragment is recreated.
		 */
		fun newInstance(product: Product): ProductFragment {
			return ProductFragment().apply {
				arguments = bundleOf(PRODUCT to product)
			}
		}
	}

	/**
	 * onAttach requires the attached context to implement this, so the toppings click can always
	 * reach a host.
	 */
	interface Listener {
		fun showToppingsFragment(product: Product?)
	}

	private var imageView: ImageView? = null
	private var composition: TextView? = null
	private var productId: TextView? = null
	private var price: TextView? = null
	private var countInCartView: TextView? = null
	private var plus: View? = null
	private var minus: View? = null
	private var intoTheBasket: View? = null
	private var weight: TextView? = null
	private var toppingsButton: View? = null
	private var segmentedControlContainer: LinearLayout? = null

	private var product: Product? = null
	private var listener: Listener? = null

	private val dic: DIContainerInterface by lazy { MafiaApplication.appDic }

	private val dataLayer: DataLayer
		get() = dic.dataLayer

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Fails at attach time, so a host without Listener crashes here rather than later on a
		// click.
		if (context !is Listener) {
			throw RuntimeException("$context must implement ProductFragment Listener")
		}
		listener = context
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (savedInstanceState != null) {
			product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				savedInstanceState.getParcelable(PRODUCT, Product::class.java)
			} else {
				savedInstanceState.getParcelable<Product>(PRODUCT)
			}?.copy()
		}
		// Uses the typed getParcelable on API 33 and up and the untyped overload below that. Later
		// writes to toppingsList and to the variant selection act on the object returned by
		// copy().
		product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			arguments?.getParcelable(PRODUCT, Product::class.java)
		} else {
			arguments?.getParcelable<Product>(PRODUCT)
		}?.copy()

		// Sends one card-view statistic per onCreate, and only when a product was found.
		product?.let {
			StatisticService.safeReport(
				StatisticService.ViewCard(StatisticProduct.create(it))
			)
		}

		setToolbarTitle(product?.title)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val rootView = inflater.inflate(R.layout.fragment_product, container, false)
		// initUi must run first, because initAddToCart and changeContent work on the view fields
		// it assigns.
		initUi(rootView)
		initAddToCart(dataLayer)
		changeContent(product)
		return rootView
	}

	private fun onToppingsButtonClick(v: View) {
		listener?.showToppingsFragment(product)
	}

	override fun restartLoaders() {}

	private fun changeContent(product: Product?) {
		if (product == null) return

		// Toppings come from the selected cart component when there is one, otherwise from the
		// product itself.
		Image.processLargeImage(product, imageView, true)

		(product.getSelectedComponentForCart() ?: product)
			.also { p ->
				p.toppings?.takeIf { it.isNotEmpty() }?.let { toppings ->
					dataLayer.getProductsInIdList(toppings) { prods ->
						this.product?.toppingsList = prods as MutableList<Product>
						// The lookup result is stored on the fragment's product field. The button
						// is shown only if at least one topping product came back, and it stays
						// GONE when the id list is null or empty.
						toppingsButton?.visibility = if (prods.isNotEmpty()) View.VISIBLE else View.GONE
					}
				} ?: run { toppingsButton?.visibility = View.GONE }
			}

		// Hides the weight row for a null or 0f weight. For example, 0f gives GONE and 350f gives
		// VISIBLE.
		product.weight
			.takeIf { it != null && it != 0f }
			?.run { weight?.visibility = View.VISIBLE }
			?: run { weight?.visibility = View.GONE }

		weight?.text = product.getFormattedWeight(context)

		// Composition is processed only when it is non-empty; otherwise the view keeps whatever
		// text it already has.
		product.composition
			?.takeIf { it.isNotEmpty() }
			?.run { AppUtils.processComposition(product, composition) }

		productId?.text = product.id.toString()
		// The id is written but the view is kept hidden.
		productId?.visibility = View.GONE

		if (product.isSuperCard) {
			segmentedControlContainer?.visibility = View.VISIBLE
			setupSegmentedControlContainer(segmentedControlContainer)
		} else {
			segmentedControlContainer?.visibility = View.GONE
		}
	}

	private fun setupSegmentedControlContainer(container: LinearLayout?) {
		if (container == null) {
			return
		}

		val currentProduct = product ?: return

		val context = context ?: return

		// Clearing first stops repeated calls from stacking duplicate pickers.
		container.removeAllViews()

		currentProduct
			.getAllVariants()
			.forEachIndexed { index, (_, variants) ->
				val lp = LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				)
				lp.weight = 1f
				// Builds one picker per variant group. Its tag is the group index, which
				// onChangeProductSelection reads back as setIndex.
				val segmentedControl = SegmentedControl(context).apply {
					isSingleSelection = true
					isSelectionRequired = true
					layoutParams = lp
					tag = index
				}
				fillSegmentedControlWithButtons(segmentedControl, variants)
				container.addView(segmentedControl)
			}

		// A null view calls selectNewProduct(null, null), which sets the starting button states
		// without a click.
		onChangeProductSelection(null)
	}

	// применяет выбор варианта и обновляет состояния кнопок
	private fun onChangeProductSelection(view: View?) {
		// The parent picker's tag gives the group and the button's tag gives the option. Clicking
		// the third button of the second picker passes (1, 2). The returned selection is indexed
		// by group, then by button.
		val segmentedControl = (view?.parent as? SegmentedControl)
		val setIndex = segmentedControl?.tag as? Int
		val index = view?.tag as? Int
		val selection = product?.selectNewProduct(setIndex, index)

		segmentedControlContainer?.let {
			for (child in it.children) {
				val setControl = child as? SegmentedControl ?: continue
				val buttons = setControl.children
					.mapNotNull { that -> that as? MaterialButton }
					.toList()
				val count = buttons.size

				// Everything is unchecked first and then set again from the states. If a state is
				// missing, the button stays unchecked and keeps its enabled flag.
				setControl.clearChecked()

				for (i in 0..<count) {
					val b = buttons.getOrNull(i)
					val state = (setControl.tag as? Int)
						?.let { selection?.getOrNull(it)?.getOrNull(i) }
					when (state) {
						Product.SelectableState.CHECKED -> {
							b?.isEnabled = true
							b?.isChecked = true
						}
						Product.SelectableState.UNCHECKED -> {
							b?.isEnabled = true
							b?.isChecked = false
						}
						Product.SelectableState.DISABLED -> {
							b?.isEnabled = false
							b?.isChecked = false
						}
						else -> {}
					}
				}
			}
		}

		// The component now selected drives the displayed id, weight, price, image and
		// composition.
		product
			?.getSelectedComponentForCart()
			?.let { updateProduct(it) }
	}

	private fun fillSegmentedControlWithButtons(
		segmentedControl: SegmentedControl?,
		params: List<String>
	) {
		if (segmentedControl == null) {
			return
		}

		val context = context ?: return

		// Each button's tag is its position in params, which becomes the option index on click.
		var index = 0
		for (text in params) {
			val segment = createSegment(context, text)
			segment.tag = index
			segment.setOnClickListener(::onChangeProductSelection)
			segmentedControl.addView(segment)
			index++
			segmentedControl.weightSum = params.size.toFloat()
		}
	}

	private fun createSegment(context: Context, text: String): MaterialButton {
		// The theme wrapper together with the outlined style attribute gives the button its
		// outlined look.
		val segment = MaterialButton(
			ContextThemeWrapper(context, R.style.Widget_Mafia_Button_TextButton_Outlined),
			null,
			R.attr.materialButtonOutlinedStyle
		)

		// Zero width with weight 1 splits the picker row equally among its buttons.
		val lp = LinearLayout.LayoutParams(
			0,
			ViewGroup.LayoutParams.MATCH_PARENT
		)
		lp.weight = 1f
		segment.text = text
		segment.setPadding(0, 0, 0, 0)
		segment.layoutParams = lp
		segment.gravity = Gravity.CENTER
		return segment
	}

	/**
	 * Unlike changeContent, this always runs processComposition, even when the composition is
	 * empty.
	 */
	private fun updateProduct(product: Product) {
		productId?.text = product.id.toString()

		product.weight
			.takeIf { it != null && it != 0f }
			?.let { weight?.visibility = View.VISIBLE }
			?: run { weight?.visibility = View.GONE }
		weight?.text = product.getFormattedWeight(context)

		price?.text = AppUtils.formatPrice(product.price, product.toppingsPrice, context)

		Image.processLargeImage(product, imageView, true)
		AppUtils.processComposition(product, composition)
	}

	private fun initUi(view: View) {
		imageView = view.findViewById(R.id.image)
		toppingsButton = view.findViewById(R.id.toppings)
		segmentedControlContainer = view.findViewById(R.id.segmented_control_container)
		weight = view.findViewById(R.id.weight)
		composition = view.findViewById(R.id.composition)
		productId = view.findViewById(R.id.productId)
		countInCartView = view.findViewById(R.id.countInCart)
		minus = view.findViewById(R.id.minus)
		plus = view.findViewById(R.id.plus)
		price = view.findViewById(R.id.price)
		intoTheBasket = view.findViewById(R.id.intoTheBasket)
		toppingsButton?.setOnClickListener(::onToppingsButtonClick)
	}

	private fun initAddToCart(dataLayer: DataLayer?) {
		val product = product ?: return

		// The counter always starts at 1 when the view is created.
		countInCartView?.text = "1"
		price?.text = AppUtils.formatPrice(product.price, product.toppingsPrice, context)

		// Text that will not parse counts as 0, so the counter then becomes 1.
		plus?.setOnClickListener {
			((countInCartView?.text?.toString()?.toIntOrNull() ?: 0) + 1)
				.toString()
				.apply { countInCartView?.text = this }
		}

		// The counter never goes below 1: 3 becomes 2, and 1 stays 1.
		minus?.setOnClickListener {
			countInCartView
				?.text
				.toString()
				.toInt()
				.let { currentValue -> if (currentValue != 1) currentValue - 1 else 1 }
				.toString()
				.apply { countInCartView?.text = this }
		}

		intoTheBasket
			?.findViewById<TextView?>(R.id.buttonText)
			?.run { text = getString(R.string.into_the_basket) }

		intoTheBasket?.setOnClickListener {
			countInCartView?.text?.toString()?.toInt()?.let { quantity ->
				val selectedProduct = product.takeIf { p -> !p.isSuperCard } ?: product.getSelectedComponentForCart()
				val toppings = ArrayList(selectedProduct?.toppings ?: emptyList())
				// Looks for toppings that are on the cart's current stop list. Only the first
				// match is passed to checkInStopList, and a true result cancels the add.
				val intersectCurrentStopList = dic
					.shoppingCart
					.currentStopList
					.intersect(toppings.toSet())

				if (intersectCurrentStopList.isNotEmpty()) {
					val id = intersectCurrentStopList.first()
					if (dataLayer?.checkInStopList(id, this) == true) {
						return@setOnClickListener
					}
				}

				// The data layer reports how many were actually added. The toast follows, then an
				// AddToCart statistic built from the card's product rather than from the selected
				// component.
				dataLayer?.addToCart(this, selectedProduct, quantity) { addedQuantity ->
					Toast.makeText(context, R.string.product_added, Toast.LENGTH_SHORT)
						.show()
					StatisticService.safeReport(
						StatisticService.AddToCart(
							StatisticProduct.create(product),
							addedQuantity.toUInt(),
							StatisticService.EventSource.PRODUCT_CARD
						)
					)
				}
			}
		}
	}
}
