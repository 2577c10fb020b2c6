package ru.zalririx.mafia.di.shoppingcart

import android.location.Location
import java.math.BigDecimal
import java.util.Calendar
import kotlinx.coroutines.flow.StateFlow
import ru.zalririx.mafia.di.shoppingcart.model.CartOffer
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.di.shoppingcart.model.PromoCodeCheckResult
import ru.zalririx.mafia.di.shoppingcart.model.UiPromoCodeResult
import ru.zalririx.mafia.network.domain.OnlinePaymentData
import ru.zalririx.mafia.network.model.DeliveryConditions
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.network.response.OrderResponse

/**
 * Интерфейс работы с состоянием "Корзины"
 */
interface ShoppingCartInterface {
    /**
     * StateFlow gives each new collector the current value at once and then every later change.
     */
    val currentCartContent: StateFlow<List<Product>>
    /**
     * A plain Set, not a flow: observers get no notice of changes and must read it again after
     * updateCurrentStopList.
     */
    val currentStopList: Set<Long>
    val currentCutlery: StateFlow<Int>
    val discountFlow: StateFlow<Int> // Процент скидки ля текущего заказа Изменить название на currentDiscount
    val cartContentCost: StateFlow<BigDecimal> // Стоимость (в рублях) текущего заказа Изменить название на cartCost
    /**
     * A plain value, unlike uiPromoCodeResult, so changes to it are not pushed to observers.
     */
    val promocodeResult: PromoCodeCheckResult? // Результат проверки промокода (из d) Изменить название на currentPromocodeResult
    val uiPromoCodeResult: StateFlow<UiPromoCodeResult> // Результат проверки промокода для отображения на экране (вывод в поле ввода )
    val orderedCount: StateFlow<Int> // Количество товаров со статусом оформлен (если больше нуля - значит есть что показывать на экране об этом факте)
    val deliveryConditions: StateFlow<DeliveryConditions?> // Свойство, "сообщающее" об условиях по доставке (можно перенести в проектные переменные)
    val specialOffers: StateFlow<List<CartOffer>> // Текущие промо-акции

    val cartTargetFlow: StateFlow<CartTarget?> // Событие изменения цели корзины
    val maxCutlery: StateFlow<Int>
    /**
     * Fixed value, while the upper bound maxCutlery is a flow and can change.
     */
    fun getMinCutlery(): Int
    var orderDate: Calendar?
    val isDirty: Int
    fun checkPromo(promo: String)

    fun clearPromoCode()
    fun revalidatePromoCode() // Обновить состояние промо кода
    fun handleStopListed()
    /**
     * Results arrive only through onSuccess; the signature has no failure callback.
     */
    fun requestLastOrder(orderHash: String, onSuccess: (Order) -> Unit)
    fun updateDiscount()
    fun addNewStoppedProducts(productIds: List<Long>?)
    fun clearCart() // сброс всех данных
    fun updateCurrentStopList(stopList: Set<Long>)
    fun changeCutleryCount(delta: Int)
    fun clearDb()
    fun setCartTarget(target: CartTarget?)
    /**
     * Results arrive only through onSuccess; the signature has no failure callback.
     */
    fun requestOnlinePayment(orderNumber: String, onSuccess: (OnlinePaymentData) -> Unit)
    fun calculate()

    fun createOrder(
        user: User,
        changeFrom: Int?,
        paymentType: String,
        comment: String,
        onSuccess: (OrderResponse.Order?) -> Unit
    )

    /**
     * totalCost is a Float here, while cartContentCost is a BigDecimal.
     */
    fun deliveryCheck(
        deliveryLocation: Location,
        totalCost: Float,
        itemsIds: List<Long>
    )

    fun toggleCartOffer(offerId: Long)
}
