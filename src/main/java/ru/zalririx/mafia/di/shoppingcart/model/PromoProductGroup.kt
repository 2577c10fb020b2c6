/*
 * Holds one promo case as a caseId and its list of promo products, plus a selection flag set from
 * outside through toggle. clone copies each product, but the copy always starts unselected. equals
 * also compares isSelected, which sits outside the data-class constructor.
 */
package ru.zalririx.mafia.di.shoppingcart.model

data class PromoProductGroup(
    val caseId: Int,
    var productsGroup: List<PromoProduct>
) : Cloneable {

    var isSelected: Boolean = false
        private set

    public override fun clone(): PromoProductGroup {
        return PromoProductGroup(
            caseId = caseId,
            productsGroup = productsGroup.map { it.clone() }
        )
    }

    /**
     * Only caseId feeds the hash, while equals also checks products and selection, so equal groups
     * always share a hash.
     */
    override fun hashCode(): Int {
        return caseId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PromoProductGroup

        if (caseId != other.caseId) return false
        if (productsGroup != other.productsGroup) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    fun toggle(selection: Boolean) {
        isSelected = selection
    }

    fun getProductIds(): List<Long> {
        return productsGroup.map { it.productId }
    }
}
