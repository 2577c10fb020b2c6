package ru.zalririx.mafia.di.shoppingcart.model

import ru.zalririx.mafia.extensions.getOrNull
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.promoContructor.SpecialOffer
import ru.zalririx.mafia.util.hashValue

data class CartOffer (
    val id: Long,
    val title: String?,
    val giftMultiply: Int,
    var promoProductsGroups: List<PromoProductGroup> = emptyList()
) : Cloneable {
    /**
     * Not part of hashCode but checked in equals, so offers that differ only in activation share a
     * hash.
     */
    @get:JvmName("getIsActive")
    var isActive : Boolean = false
        private set

    override fun hashCode(): Int {
        return hashValue(id, title, giftMultiply, promoProductsGroups)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CartOffer

        if (id != other.id) return false
        if (title != other.title) return false
        if (giftMultiply != other.giftMultiply) return false
        if (promoProductsGroups != other.promoProductsGroups) return false
        if (isActive != other.isActive) return false

        return true
    }

    /**
     * Groups are cloned, but isActive is not passed on, so the copy always starts inactive.
     */
    public override fun clone(): CartOffer {
        val clonePromo = promoProductsGroups.map{ it.clone() }
        return CartOffer(id, title, giftMultiply, clonePromo)
    }

    /**
     * Проверяет необходимость обновления самой группы акции.
     * Используется при обновлении акций. Если группы уже были в данной акции, расставляет предыдущие значения отметки галочек на продукты.
     * Тут логика сложна. Кейс:
     * * Если группа уже была (хеш совпал)
     * * - но цены изменились или добавился один продукт (зависит от logic), то чтобы не "похерить" выбор пользователя
     * * - заменяем старые группы на новые, но выбор пользователя (если он есть) переносим в новые
     * * - и складываем все в одну кучку
     */
    fun updatePromoIfNeeded(other: CartOffer): CartOffer {
        val internalPromoGroups = prepareNewFinalGroup(other)

        // Groups are merged before the hash check, but the merged list is kept only when the
        // hashes match and the merge changed something.
        if (hashCode() == other.hashCode()) {
            if (!internalPromoGroups.second) {
                promoProductsGroups = internalPromoGroups.first
                // The clone is returned inactive.
                return clone()
            }
            return this
        }
        return other
    }

    private fun prepareNewFinalGroup(other: CartOffer): Pair<List<PromoProductGroup>, Boolean> {
        val thisGroups = promoProductsGroups.map { it.clone() }.toMutableList()
        // A duplicate caseId in other keeps only the last group with that id.
        val otherGroups = other.promoProductsGroups.associateBy { it.caseId }.toMutableMap()

        val result = mutableListOf<PromoProductGroup>()
        // Если такой кейс не был в прошлых акциях, значит в новой tabState не переносим, иначе копируем
        thisGroups.forEach {
            val find = otherGroups.remove(it.caseId)
            if (find != null) {
                // The old clone is kept over the new group so the user's selection carries over.
                // Old groups whose caseId is gone are dropped.
                result.add(it) // Старые группы должны перетянуть свой выбор tabState
            }
        }
        // todo: Вопрос - можно ли взять новую группу в выбранном состоянии, ес предыдущей не было?
        result.addAll(otherGroups.values)

        // Old kept groups come first, then new ones. The flag is true when the merged list equals
        // the old groups.
        return result to (thisGroups == result)
    }

    fun getProductIds() = promoProductsGroups.map { it.getProductIds() }.flatten()
    fun isActive() = isActive
    fun getSelectedProducts() = promoProductsGroups
        .filter { it.isSelected }
        .map { it.productsGroup }
        .flatten()

    fun getSelectedGroups() = promoProductsGroups
        .filter { it.isSelected }

    /**
     * An offer with no groups is INFO. A giftMultiply of 1 or less gives SINGLE_ACTION.
     */
    val type: PromoType get() {
        if (promoProductsGroups.isNotEmpty()) {
            if (giftMultiply > 1) {
                return PromoType.MULTIPLE_ACTION
            }
            return PromoType.SINGLE_ACTION
        }
        return PromoType.INFO
    }

    private fun getSelectedProductGroupCount() = getSelectedGroups().size

    fun setProductReferences(map: Map<Long, Product>) {
        promoProductsGroups
            .map { it.productsGroup }
            .flatten()
            .forEach { it.productObject = map.getOrNull(it.productId) }

    }

    fun deepCopy(): CartOffer {
        // Clones each group, so selections made on the copy do not change this offer.
        val copy = CartOffer(id, title, giftMultiply, promoProductsGroups.map { it.clone() })
        copy.isActive = this.isActive
        return copy
    }

    fun infoForCalculate() = GiftSelected(id, getSelectedProducts().map { it.infoForCalculate() })

    fun togglePromo() {
        isActive = !isActive
        when(type) {
            PromoType.SINGLE_ACTION -> {
                val firstFreeCase = if (isActive && promoProductsGroups.isNotEmpty()) {
                    // Ищем первый вариант с нулевой ценой... или берем первый попавшийся
                    promoProductsGroups.firstOrNull {
                        // A null promoPrice counts as 0. A case is free only when the Float sum is
                        // exactly 0.
                        it.productsGroup.fold(0f) { sum, product -> sum + (product.promoPrice ?: 0f) } == 0F
                    }?.caseId ?: promoProductsGroups.firstOrNull()?.caseId
                } else {
                    null
                }
                selectPromoProductGroup(firstFreeCase)
            }
            // Turning on or off both clear every selection.
            PromoType.MULTIPLE_ACTION -> selectPromoProductGroup(null)
            PromoType.INFO -> Unit
        }

    }

    fun selectPromoProductGroup(clickedCaseCode: Int?) = when(type) {
        PromoType.SINGLE_ACTION -> {
            singleSelect(clickedCaseCode)
            true
        }
        PromoType.MULTIPLE_ACTION -> {
            multipleSelect(clickedCaseCode)
        }
        else -> false
    }

    private fun singleSelect(clickedCaseCode: Int?) {
        promoProductsGroups.forEach { group ->
            val turnOn = clickedCaseCode != null && group.caseId == clickedCaseCode
            group.toggle(turnOn)
        }
    }

    private fun multipleSelect(clickedCaseCode: Int?): Boolean {
        // Uncheck all groups when nothing is clicked, otherwise reverse state of the first clicked group
        var changed = false
        // A null code clears all groups and still returns false.
        if (clickedCaseCode == null) {
            promoProductsGroups.forEach { it.toggle(false) }
        }
        for (group in promoProductsGroups) {
            if (clickedCaseCode != null && group.caseId == clickedCaseCode) {
                if (!group.isSelected) {
                    // With giftMultiply 2 and two groups already selected, a third click is
                    // ignored and returns false.
                    if (getSelectedProductGroupCount() + 1 <= giftMultiply) {
                        group.toggle(true)
                        changed = true
                    }
                } else {
                    group.toggle(false)
                    changed = true
                }
                break
            }
        }
        return changed
    }

    fun isFree (): Boolean {
        return promoProductsGroups.firstOrNull() {
            it.productsGroup.fold(0f) { sum, product -> sum + (product.promoPrice ?: 0F) } == 0F
        } != null || type == PromoType.INFO
    }

    enum class PromoType {INFO, MULTIPLE_ACTION, SINGLE_ACTION}

    companion object {
        fun compareLists(first: List<CartOffer>, second: List<CartOffer>): Boolean {
            if (first.size != second.size) return false

            val other = second.toMutableList()
            var result = true
            // Каждой акции из первого списка должна найтись акция с тем же id и хешем во втором
            for (offer in first) {
                val sameOffer = second.firstOrNull { offer.id == it.id } ?: return false
                // Hashes leave out isActive, so lists that differ only in activation still compare
                // as equal.
                result = result && offer.hashCode() == sameOffer.hashCode()
                other.remove(sameOffer)
            }
            return if (result) {
                other.isEmpty()
            } else {
                result
            }
        }

        fun createFromApi(so: SpecialOffer): CartOffer {
            val promoProducts =
                so.action?.giftSelect?.map {
                    val products = it.map { product -> PromoProduct(product.productId, product.qty, product.price) }
                    // caseId is the hash of the products sorted by productId, so server order does
                    // not change it. This lets prepareNewFinalGroup match groups across refreshes.
                    PromoProductGroup(products
                        .sortedBy { product ->
                        product.productId}.hashCode(), products)
                } ?: listOf()
            val offer = CartOffer(so.id, so.title, so.giftMultiply, promoProducts)
            // Todo - перенести isFree в доменную модель
            if (offer.isFree()) {
                // On a fresh offer this turns it on and, for SINGLE_ACTION, selects the first free
                // case.
                offer.togglePromo()
            }
            return offer
        }
    }
}
