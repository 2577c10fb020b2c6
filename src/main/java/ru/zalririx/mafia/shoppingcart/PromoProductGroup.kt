/*
 * Groups promo products under one caseId and tracks whether that group is currently selected.
 */
package ru.zalririx.mafia.shoppingcart

data class PromoProductGroup(val caseId: Int,
                             var productsGroup: List<PromoProduct>) : Cloneable {
    var isSelected: Boolean = false
        private set

    /**
     * Products are cloned one by one, but isSelected is not carried over, so every clone starts
     * unselected.
     */
    public override fun clone(): PromoProductGroup = PromoProductGroup(caseId, productsGroup.map { it.clone() })

    /**
     * Only caseId feeds the hash; equals also checks products and selection, so groups that are
     * equal always hash alike.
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

    fun getProductIds(): List<Long> = productsGroup.map {
        it.productId
    }
}
