/*
 * Builds the base and sauce choice for a product constructor as radio buttons, created at runtime
 * from product lists that the parent fragment supplies through Listener, and reports each
 * selection back as a product id. A vegetables-mix checkbox reports its state as well, except in a
 * city flagged isMafiaMurmansk. initUI runs before the buttons are added, so checking the first
 * button of each group already notifies the parent. resetState later restores those defaults.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import kotlin.math.roundToInt

import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Product

class ConstructorBaseFragment : Fragment() {
    private var listener: Listener? = null
    private var baseImages: LinearLayout? = null
    private var sauceImages: LinearLayout? = null
    private var radioGroup1: RadioGroup? = null
    private var radioGroup2: RadioGroup? = null
    private var vegetablesMix: RadioButton? = null

    interface Listener {
        fun provideBases(): List<Product>?
        fun provideSauces(): List<Product>?
        fun selectBase(id: Long)
        fun selectSauce(id: Long)
        fun provideCurrentCity(): City?
        fun selectVegetables(selected: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is the parent fragment, not the host activity. If there is no parent at
        // all, requireParentFragment throws its own IllegalStateException while the message is
        // built.
        if (parentFragment !is Listener) {
            throw RuntimeException("${requireParentFragment()} must implement Listener")
        } else {
            listener = parentFragment as Listener
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.constructor_base, container, false)
        initUI(view)
        val context = context ?: return view

        // If either list is null, no buttons are built and both groups stay empty.
        listener?.provideBases()?.let { bases ->
            listener?.provideSauces()?.let { sauces ->
                val whiteColor = ContextCompat.getColor(context, R.color.colorWhite)
                val mustardColor = ContextCompat.getColor(context, R.color.colorYellow254)

                val size = resources.getDimension(R.dimen.size_40).roundToInt()
                val sizeImage = resources.getDimension(R.dimen.size_8).roundToInt()

                LinearLayout.LayoutParams(size, size, 1f).apply {
                    setMargins(0, sizeImage, 0, sizeImage)
                }

                // All buttons share one params object with height 0 and weight 1, so each button
                // gets an equal share of the group's height when the group lays out vertically.
                val radioParams =
                    RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)


                // The checked and unchecked states map to the same yellow, so the button tint does
                // not change with selection.
                val imageCsl = ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        mustardColor,
                        mustardColor
                    )
                )

                for (i in bases) {
                    val radio = AppCompatRadioButton(context)
                    with(radio) {
                        text = i.title
                        // The product id becomes the view id through toInt, and initUI's listener
                        // turns it back with toLong. The reported id therefore matches the product
                        // only while ids fit in an Int.
                        id = i.id.toInt()
                        setTextColor(whiteColor)
                        layoutParams = radioParams
                        supportButtonTintList = imageCsl
                    }
                    radioGroup1?.addView(radio)
                }

                for (i in sauces) {
                    val radio = AppCompatRadioButton(context)
                    with(radio) {
                        text = i.title
                        id = i.id.toInt()
                        setTextColor(whiteColor)
                        layoutParams = radioParams
                        supportButtonTintList = imageCsl
                    }
                    radioGroup2?.addView(radio)
                }
                radioGroup1?.let { firstGroup ->
                    radioGroup2?.let { secondGroup ->
                        firstGroup.check(firstGroup.getChildAt(0).id)
                        secondGroup.check(secondGroup.getChildAt(0).id)
                    }
                }
            }
        }
        return view
    }

    /**
     * Returns to the first base, the first sauce and the vegetables checkbox on, and does nothing
     * if the groups were never bound. The checkbox change reaches the parent only if its listener
     * was registered.
     */
    fun resetState() {
        val first = radioGroup1 ?: return
        val second = radioGroup2 ?: return
        first.check(first.getChildAt(0).id)
        second.check(second.getChildAt(0).id)
        vegetablesMix?.isChecked = true
    }

    private fun initUI(view: View) {
        baseImages = view.findViewById(R.id.baseImages)
        sauceImages = view.findViewById(R.id.sauceImages)
        radioGroup1 = view.findViewById(R.id.base)
        radioGroup2 = view.findViewById(R.id.sauce)
        radioGroup1?.setOnCheckedChangeListener { _, checkedRadioButtonId ->
            listener?.selectBase(checkedRadioButtonId.toLong())
        }
        radioGroup2?.setOnCheckedChangeListener { _, checkedRadioButtonId ->
            listener?.selectSauce(checkedRadioButtonId.toLong())
        }
        vegetablesMix = view.findViewById(R.id.vegetablesMix)
        // A missing city counts as not isMafiaMurmansk. In that city the checkbox gets no listener
        // and the parent is told false once, yet the box is then shown checked.
        val isMafiaMurmansk = listener?.provideCurrentCity()?.isMafiaMurmansk ?: false
        if (!isMafiaMurmansk) {
            vegetablesMix?.setOnCheckedChangeListener { _, included ->
                listener?.selectVegetables(included)
            }
        }
        listener?.selectVegetables(!isMafiaMurmansk)
        // For other cities the listener is already set, so this line reports true again if the box
        // starts unchecked.
        vegetablesMix!!.isChecked = true
    }
}
