package ru.zalririx.mafia.ui

import ru.zalririx.mafia.enums.PromocodeCheckResult

/**
 * showDialog is true when an answer arrives before any completed check.
 */
interface OnPromocodeChecked {
    /**
     * @param promocodeCheckResult null, если предыдущий промокод удалён (или ошибка и лочить не нужно)
     */
    fun onPromoCodeChecked(showDialog: Boolean, promocodeCheckResult: PromocodeCheckResult?)
    fun onPromoCodeCleared()
}
