package ru.zalririx.mafia.network

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalririx.mafia.network.base.toHashMap
import ru.zalririx.mafia.network.response.OrderBaseResponse

@RunWith(RobolectricTestRunner::class)
class OrderBaseResponseTest {

    /** The stopped products of a cart error whose "data" is read the way BaseCallback reads an error body. */
    private fun stoppedProducts(data: String) =
        OrderBaseResponse<OrderBaseResponse.Data>().apply { rawPayload = JSONObject(data).toHashMap() }.stoppedProducts

    @Test
    fun stoppedProductsComeFromTheErrorsOfAnErrorBody() {
        assertEquals(listOf(3L, 4L), stoppedProducts("""{"errors":{"products":[3,4]}}"""))
        assertEquals(listOf(7L), stoppedProducts("""{"errors":{"product_ids":[7]}}"""))
        assertEquals(listOf(5L), stoppedProducts("""{"errors":[5]}"""))
    }
}
