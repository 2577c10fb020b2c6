/*
 * Models a cart promotion whose gift choices are groups of promo products, and tracks which groups
 * are selected and whether the promotion is on. createFromApi builds it from a SpecialOffer,
 * deriving each group's caseId from its products and switching free promotions on at once. getType
 * classifies it by group presence and giftMultiply, and togglePromo and selectPromoProductGroup
 * use that type to choose single selection or selection capped by giftMultiply.
 * updatePromoIfNeeded merges a newly loaded copy into this one by caseId, and the selected
 * products feed infoForCalculate.
 */
package ru.zalririx.mafia.shoppingcart

import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.promoContructor.SpecialOffer
import ru.zalririx.mafia.shoppingcart.Promotion.PromoType.INFO
import ru.zalririx.mafia.shoppingcart.Promotion.PromoType.MULTIPLE_ACTION
import ru.zalririx.mafia.shoppingcart.Promotion.PromoType.SINGLE_ACTION
import ru.zalririx.mafia.util.hashValue

data class Promotion(
    val id: Long,
    val title: String?,
    val giftMultiply: Int,
    var promoProductsGroups: List<PromoProductGroup> = emptyList()
) : Cloneable {

    /**
     * isActive is compared in equals but left out of hashCode, so the hash comparisons in
     * updatePromoIfNeeded and compareLists ignore it.
     */
    var isActive: Boolean = false
        private set

    override fun hashCode(): Int {
        return hashValue(id, title, giftMultiply, promoProductsGroups)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Promotion

        if (id != other.id) return false
        if (title != other.title) return false
        if (giftMultiply != other.giftMultiply) return false
        if (promoProductsGroups != other.promoProductsGroups) return false
        if (isActive != other.isActive) return false

        return true
    }

    /**
     * The clone is built through the constructor, so it starts with isActive false; deepCopy is
     * the copy that keeps it.
     */
    public override fun clone(): Promotion {
        val promoProductsGroups = promoProductsGroups.map { it.clone() }
        return Promotion(id, title, giftMultiply, promoProductsGroups)
    }

    /**
     * Returns other unless both hashes match. On a match, if the merged groups differ from the
     * current ones, this promotion takes them and a clone is returned, which is inactive;
     * otherwise this is returned as is.
     */
    fun updatePromoIfNeeded(other: Promotion): Promotion {
        var result = other
        val pair = prepareNewFinalGroup(other)

        if (hashCode() == other.hashCode()) {
            if (!pair.second) {
                promoProductsGroups = pair.first
                result = this.clone()
            } else {
                result = this
            }
        }
        return result
    }

    /**
     * The result holds this promotion's cloned groups whose caseId also occurs in other, in this
     * order, then other's groups with caseIds absent here. Groups only in this are dropped.
     * Example: this [1, 2], other [2, 3] gives [2 from this, 3 from other] and a false flag.
     */
    private fun prepareNewFinalGroup(other: Promotion): Pair<List<PromoProductGroup>, Boolean> {
        val newGroup = promoProductsGroups.map { it.clone() }.toMutableList()
        val groupsNotInNewGroup = other.promoProductsGroups
            .associateBy { it.caseId }
            .toMutableMap()

        val commonGroup = mutableListOf<PromoProductGroup>()
        // сначала мигрируем общие группы
        for (group in newGroup) {
            val caseId = group.caseId
            // Shared caseIds are removed from the map here, so only other's unshared groups are
            // left for the second pass.
            if (groupsNotInNewGroup.remove(caseId) != null) {
                commonGroup.add(group)
            }
        }

        val finalGroup = mutableListOf<PromoProductGroup>()
        finalGroup.addAll(commonGroup)
        // только после этого мигрируем не общие группы
        finalGroup.addAll(groupsNotInNewGroup.values)

        val hasCommonGroups = newGroup == finalGroup
        return finalGroup to hasCommonGroups
    }

    fun getProductIds(): List<Long> {
        return promoProductsGroups.flatMap {
            it.getProductIds()
        }
    }

    fun getSelectedProducts(): List<PromoProduct> {
        return promoProductsGroups
            .filter { it.isSelected }
            .flatMap { it.productsGroup }
    }

    fun getSelectedGroups(): List<PromoProductGroup> {
        return promoProductsGroups
            .filter { it.isSelected }
    }

    /**
     * Example: with groups present, giftMultiply 3 gives MULTIPLE_ACTION and 1 or 0 gives
     * SINGLE_ACTION; with no groups the result is INFO whatever giftMultiply is.
     */
    fun getType(): PromoType {
        return when {
            promoProductsGroups.isNotEmpty() && giftMultiply > 1 -> MULTIPLE_ACTION
            promoProductsGroups.isNotEmpty() && giftMultiply <= 1 -> SINGLE_ACTION
            else -> INFO
        }
    }

    private fun getSelectedProductGroupCount(): Int {
        return getSelectedGroups().size
    }

    fun setProductReferences(map: Map<Long, Product>) {
        val products = promoProductsGroups
            .flatMap { it.productsGroup }

        products.forEach {
            it.productObject = map.getOrNull(it.productId)
        }
    }

    fun deepCopy(): Promotion {
        return Promotion(id, title, giftMultiply, promoProductsGroups.map { it.clone() })
            .also { it.isActive = this.isActive }
    }

    fun infoForCalculate(): GiftSelected {
        val items = getSelectedProducts()
            .map { it.infoForCalculate() }
        return GiftSelected(id, items)
    }

    fun togglePromo() {
        isActive = !isActive
        // The type is read after isActive flips, but it depends only on the groups and
        // giftMultiply.
        when (getType()) {
            SINGLE_ACTION -> {
                // On activation, the first group whose promo prices sum to zero is preferred, with
                // null prices counted as zero, and otherwise the first group; deactivation passes
                // null, which clears every group.
                val caseId = if (isActive && promoProductsGroups.isNotEmpty()) {
                    promoProductsGroups
                        .firstOrNull { it.productsGroup.map { prod -> prod.promoPrice ?: 0f }.sum() == 0f }
                        ?.caseId ?: promoProductsGroups.firstOrNull()?.caseId
                } else {
                    null
                }
                selectPromoProductGroup(caseId)
            }
            MULTIPLE_ACTION -> selectPromoProductGroup(null)
            INFO -> Unit
        }
    }

    /**
     * Single selection always reports true, multiple selection reports whether anything changed,
     * and INFO reports false.
     */
    fun selectPromoProductGroup(caseId: Int?): Boolean {
        return when (getType()) {
            SINGLE_ACTION -> {
                singleSelect(caseId)
                true
            }
            MULTIPLE_ACTION -> {
                multipleSelect(caseId)
            }
            INFO -> false
        }
    }

    private fun singleSelect(caseId: Int?) {
        promoProductsGroups.forEach {
            // True is passed only for the group with the given caseId, so a null or unknown caseId
            // deselects every group.
            it.toggle(caseId != null && it.caseId == caseId)
        }
    }

    /**
     * A null caseId clears all groups and then matches no group, so it returns false. An
     * unselected group is selected only if the selected count plus one stays within giftMultiply:
     * with giftMultiply 2 and two groups already selected, it returns false and nothing changes.
     */
    private fun multipleSelect(caseId: Int?): Boolean {
        if (caseId == null) {
            promoProductsGroups.forEach { it.toggle(false) }
        }
        promoProductsGroups.find { it.caseId == caseId }?.also { promoProductsGroup ->
            if (!promoProductsGroup.isSelected) {
                val selectedProductGroupCount = getSelectedProductGroupCount()
                if ((selectedProductGroupCount + 1) <= giftMultiply) {
                    promoProductsGroup.toggle(true)
                } else {
                    return false
                }
            } else {
                promoProductsGroup.toggle(false)
            }
            return true
        }
        return false
    }

    /**
     * The sums are floats compared exactly with zero, and null prices count as zero.
     */
    fun isFree(): Boolean {
        return promoProductsGroups.any {
            it.productsGroup.map { prod -> prod.promoPrice ?: 0f }.sum() == 0f
        } || getType() == INFO
    }

    enum class PromoType {
        INFO, MULTIPLE_ACTION, SINGLE_ACTION
    }

    companion object {

        /** Вернёт, совпадают ли списки акций (без изменений, появления или исчезновения акций) */
        fun compareLists(first: List<Promotion>, second: List<Promotion>): Boolean {
            // The lists match only if they have the same size and each id in first is found in
            // second with an equal hash; find takes the first promotion with that id.
            if (first.size != second.size) return false
            val excessElementsFromSecond = second.toMutableList()
            var isSame = true
            for (promotion1 in first) {
                val promotion2 = second.find {
                    it.id == promotion1.id
                }
                if (promotion2 != null) {
                    isSame = isSame && promotion1.hashCode() == promotion2.hashCode()
                    excessElementsFromSecond.remove(promotion2)
                } else {
                    return false
                }
            }
            return if (isSame) excessElementsFromSecond.isEmpty() else isSame
        }

        fun createFromApi(so: SpecialOffer): Promotion {
            val groups = so.action?.giftSelect?.map { productsInAction ->
                val products = productsInAction.map { action ->
                    PromoProduct(
                        action.productId,
                        action.qty,
                        action.price
                    )
                }
                PromoProductGroup(
                    caseId = products.sortedBy { it.productId }.hashCode(),
                    productsGroup = products
                )
            }.orEmpty()
            return Promotion(
                id = so.id,
                title = so.title,
                giftMultiply = so.giftMultiply,
                promoProductsGroups = groups
            ).also {
                // Free promotions start active, and togglePromo picks their default group.
                if (it.isFree()) it.togglePromo()
            }
        }
    }
}
