/*
 * Reuses ProductsPageAdapter for cart rows, then overrides the composition text, the row click and
 * the add-to-cart controls after the parent bind. The inherited products list and listener supply
 * the data and the callbacks.
 */
package ru.zalririx.mafia.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zalririx.mafia.adapters.viewHolders.ProductsViewHolder
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.util.CartUtils

class CartAdapter(
    products: List<Product>?,
    menuCategoryId: Long?,
    listener: ProductsPageAdapter.Listener) : ProductsPageAdapter(products, menuCategoryId, listener) {
    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        // The parent binds first, so the cart-specific settings below overwrite whatever it set on
        // the same views.
        super.onBindViewHolder(rawHolder, position)
        if (rawHolder !is ProductsViewHolder) return

        products?.get(position)?.let { product ->
            rawHolder.composition?.apply {
                // Show product's composition
                text = if (!product.toppingsList.isNullOrEmpty())
                    product.buildToppingsString(rawHolder.context)
                else null
            }

            // Super-card products get a null listener, so tapping them opens no details; every
            // other product calls showProductDetails.
            rawHolder.root.setOnClickListener(if (product.isSuperCard) null else {
                View.OnClickListener {
                    listener.showProductDetails(product)
                }
            })

            CartUtils.initAddToCart(
                listener = listener,
                view = rawHolder.chooseButton,
                plus = rawHolder.plus,
                minus = rawHolder.minus,
                p = product)
        }
    }
}
