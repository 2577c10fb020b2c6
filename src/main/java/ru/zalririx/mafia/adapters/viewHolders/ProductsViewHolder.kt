/*
 * Gathers the product-row views for whichever layout inflated the row; binding code must
 * null-check each field, because a missing id yields null here instead of an exception. The
 * plus-minus control's children are resolved only inside that control.
 */
package ru.zalririx.mafia.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import ru.zalririx.mafia.R

// Every view is optional: the holder is shared by layouts that lack some of them
class ProductsViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    val context: Context
        get() = root.context
    val image: ImageView? = root.findViewById(R.id.image)
    val productId: TextView? = root.findViewById(R.id.productId)
    val title: TextView? = root.findViewById(R.id.title)
    val weight: TextView? = root.findViewById(R.id.weight)
    val features: View? = root.findViewById(R.id.features)
    /**
     * The featurePercent and featureSpicy fields read the featureAction and featureHot ids.
     */
    val featurePercent: View? = root.findViewById(R.id.featureAction)
    val featureNewMark: View? = root.findViewById(R.id.featureNewMark)
    val featureSpicy: View? = root.findViewById(R.id.featureHot)
    val featureVegetarian: View? = root.findViewById(R.id.featureVegetarian)
    val featureFitness: View? = root.findViewById(R.id.featureFitness)
    val composition: TextView? = root.findViewById(R.id.composition)
    val quantity: TextView? = root.findViewById(R.id.quantity)
    val chooseButton: MaterialButton? = root.findViewById(R.id.choose)
    /**
     * This is chooseButton itself, so it is null whenever the choose button is
     * absent.
     */
    val chooseText: TextView? = chooseButton
    val plusMinus: View? = root.findViewById(R.id.plusMinus)
    /**
     * Searched inside plusMinus only, so these three are null whenever plusMinus is absent, even
     * if the row has matching ids elsewhere.
     */
    val minus: View? = plusMinus?.findViewById(R.id.minus)
    val countInCart: TextView? = plusMinus?.findViewById(R.id.countInCart)
    val plus: View? = plusMinus?.findViewById(R.id.plus)
    val price: TextView? = root.findViewById(R.id.price)
    /**
     * Looked up under old_price, the only snake-case id here.
     */
    val oldPrice: TextView? = root.findViewById(R.id.old_price)
    val nonDeliverable: View? = root.findViewById(R.id.nonDeliverable)
}
