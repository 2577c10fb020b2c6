/*
 * Shows a product's toppings as rows with title, weight, price and a counter that the plus and
 * minus buttons change. Each click changes countInCart on the Product object itself and then
 * notifies the Listener, which also decides whether the overall maximum is reached. A row's price
 * shows as zero when the first ProductComponent with that product's id has a type marked free.
 */
package ru.zalririx.mafia.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.zalririx.mafia.R
import ru.zalririx.mafia.adapters.viewHolders.ToppingsViewHolder
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductComponent
import ru.zalririx.mafia.util.AppUtils

/**
 * catMin is the lowest count the minus button can reach; catMax is used only in the max-count
 * message.
 */
class ToppingsAdapter(
    private var catMin:Int,
    private val catMax:Int,
    private var products: List<Product>?,
    private val listener:Listener,
    private val components: List<ProductComponent>) :
    RecyclerView.Adapter<ToppingsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToppingsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_toppings, parent, false)
        return ToppingsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToppingsViewHolder, position: Int) {
        val p = products?: return


        p[position]?.let { product ->



            holder.title.text = String.format(
                holder.context.getString(R.string.topping_title_formatter),
                product.title,
                "${product.weight?.toInt()} ${product.weightType}"
            )
            // This is computed once per bind, and both click handlers capture it, so they report
            // the same free flag.
            val isComponentFree = isComponentFree(product.id)
            val priceText = if(isComponentFree) 0f else  product.price
            holder.price.text = AppUtils.formatPrice(priceText, holder.context)
            holder.countInCart.text = product.countInCart.toString()

            holder.minus.setOnClickListener {
                // A decrement is refused at catMin: with catMin 1, a count of 1 stays at 1 and the
                // listener is not called.
                if (product.countInCart > catMin) {
                    product.countInCart--
                    holder.countInCart.text = product.countInCart.toString()
                    listener.plusOrMinusClicked(product, isComponentFree)
                }
            }

            holder.plus.setOnClickListener {
                // The adapter keeps no total of its own and asks the listener before incrementing;
                // when the limit is reached, only a toast quoting catMax appears.
                if(listener.isMaxCountReached()){
                    val messageMaxCountReached = String.format(Locale.getDefault(),
                        holder.context.getString(R.string.max_count_msg),
                        catMax)
                    Toast.makeText(
                        holder.context,
                        messageMaxCountReached,
                        Toast.LENGTH_SHORT
                    ).show()
                }else {
                    product.countInCart++
                    holder.countInCart.text = product.countInCart.toString()
                    listener.plusOrMinusClicked(product, isComponentFree)
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return products?.size?:0
    }

    fun setList(products: List<Product>?) {
        this.products = products
        notifyDataSetChanged()
    }

    interface Listener{
        fun plusOrMinusClicked(product: Product, isFree:Boolean = false)
        fun isMaxCountReached():Boolean
    }

    /**
     * The first component whose productId matches is used; no match or a null type counts as not
     * free.
     */
    private fun isComponentFree(id: Long):Boolean{
        val component = components.firstOrNull { it.productId == id }
        return component?.type?.isFree ?: false
    }

}
