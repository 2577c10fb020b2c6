/*
 * Declares the backend HTTP interface for Retrofit. Each method's annotation picks the verb and a
 * relative path built from the companion constants, and its parameters become query-string values
 * or a serialized body. City-scoped calls put API_LOCALE_CITY in front of a short endpoint suffix,
 * while constants that already begin with /api are used alone. Every method except processPush
 * returns a Guava ListenableFuture, so callers get an asynchronous result they can attach
 * callbacks to. The interface holds no state and needs no particular order of calls.
 */
package ru.zalririx.mafia.network

import com.google.common.util.concurrent.ListenableFuture

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.requestBody.CalculateBody
import ru.zalririx.mafia.network.requestBody.DeliveryCheckRequestBody
import ru.zalririx.mafia.network.requestBody.DeviceIdentityRequest
import ru.zalririx.mafia.network.requestBody.OrderBody
import ru.zalririx.mafia.network.requestBody.SelfCateringCheckRequestBody
import ru.zalririx.mafia.network.requestBody.UpdateUserRequest
import ru.zalririx.mafia.network.requestBody.UserRegistrationRequest
import ru.zalririx.mafia.network.response.ActionsResponse
import ru.zalririx.mafia.network.response.ApplicationInfoResponse
import ru.zalririx.mafia.network.response.CalculateResponse
import ru.zalririx.mafia.network.response.CheckPaymentStatusResponse
import ru.zalririx.mafia.network.response.CitiesResponse
import ru.zalririx.mafia.network.response.CityInfoResponse
import ru.zalririx.mafia.network.response.ClosestCityInfoResponse
import ru.zalririx.mafia.network.response.CountriesResponse
import ru.zalririx.mafia.network.response.DeleteAccountResponse
import ru.zalririx.mafia.network.response.DeliveryAddressesResponse
import ru.zalririx.mafia.network.response.DeliveryCheckResponse
import ru.zalririx.mafia.network.response.DeliveryZoneResponse
import ru.zalririx.mafia.network.response.FavoritesResponse
import ru.zalririx.mafia.network.response.GatewayMerchantIdResponse
import ru.zalririx.mafia.network.response.GooglePayResponse
import ru.zalririx.mafia.network.response.MenuCategoryDetailsResponse
import ru.zalririx.mafia.network.response.MenuResponse
import ru.zalririx.mafia.network.response.OnlinePaymentURLResponse
import ru.zalririx.mafia.network.response.OrderHistoryResponse
import ru.zalririx.mafia.network.response.OrderResponse
import ru.zalririx.mafia.network.response.OrdersHistoryResponse
import ru.zalririx.mafia.network.response.RegistrationResponse
import ru.zalririx.mafia.network.response.SelfCateringCheckResponse
import ru.zalririx.mafia.network.response.SocialLinksResponse
import ru.zalririx.mafia.network.response.StaticPageResponse
import ru.zalririx.mafia.network.response.StoppedProductsResponse
import ru.zalririx.mafia.network.response.StoresResponse
import ru.zalririx.mafia.network.response.ToggleFavoriteResponse
import ru.zalririx.mafia.network.response.UserBonusesResponse
import ru.zalririx.mafia.network.response.UserResponse
import ru.zalririx.mafia.network.response.ValidatePhoneResponse
import ru.zalririx.mafia.network.response.geoCoding.ForwardGeoCodeResponse
import ru.zalririx.mafia.network.response.geoCoding.SuggestGeoCodeResponse

/**
 * Retrofit builds the implementation at run time from these annotations; ListenableFuture return
 * types need a call adapter on the Retrofit instance that can produce them.
 */
interface BackendAPI {

    /**
     * The values are const so they can be concatenated inside annotation arguments, which accept
     * only compile-time constants.
     */
    companion object {
        /**
         * Path prefix; with TOGGLE_FAVORITE_ENDPOINT it yields
         * /api/{locale}/{city}/product/toggle_favorite. Its placeholder names equal
         * LOCALE_SEGMENT_PATH and CITY_SEGMENT_PATH, so renaming one side alone leaves them
         * mismatched.
         */
        const val API_LOCALE_CITY = "/api/{locale}/{city}"
        /**
         * None of the methods in this interface refers to these two names.
         */
        const val LOCALE_SEGMENT_PATH = "locale"
        const val CITY_SEGMENT_PATH = "city"

        /**
         * Constants without a leading /api are suffixes meant to follow API_LOCALE_CITY; those
         * starting with /api are complete paths used on their own, as GET_USER_ENDPOINT is on
         * getUser.
         */
        const val TOGGLE_FAVORITE_ENDPOINT = "/product/toggle_favorite"
        const val MENU_ENDPOINT = "/menu/get_list"
        const val ACTIONS_ENDPOINT = "/stock"
        const val SOCIAL_LINKS_ENDPOINT = "/setting/social"
        const val CALCULATE_ENDPOINT = "/order2/calculate"
        const val NEW_ORDER_ENDPOINT = "/order2/create"
        const val CITIES_ENDPOINT = "/geo/list_city"
        const val DELIVERY_ZONE_ENDPOINT = "/geo/delivery_zone"
        const val COUNTRIES_ENDPOINT = "/geo/list_country"
        const val STORES_ENDPOINT = "/store/get_list_city"
        const val USER_BONUSES_ENDPOINT = "/user/get_bonuses"
        const val VALIDATE_PHONE_ENDPOINT = "/phone/validate"
        const val DELIVERY_CHECK_ENDPOINT = "/order2/delivery_check"
        /**
         * Ends in the same segments as STOPPED_PRODUCTS_ENDPOINT, but selfCateringCheck reaches it
         * under the locale/city prefix with a request body, while getStoppedProducts uses the
         * fixed /api path with a query parameter.
         */
        const val SELF_CATERING_CHECK_ENDPOINT = "/store/get_stopped_products"
        const val GET_FAVORITES_ENDPOINT = "/product/get_favorite"
        const val GET_ORDERS_ENDPOINT = "/order2/get_orders"
        const val GET_ORDER_ENDPOINT = "/order2/get_order"
        const val MENU_CATEGORIES_DETAILS_ENDPOINT = "/product/get_list"
        const val GET_DELIVERY_ADDRESSES_ENDPOINT = "/user/addresses"
        const val UPDATE_DELIVERY_ADDRESS_ENDPOINT = "/api/user/update_address"
        const val REGISTER_NEW_USER_ENDPOINT = "/user/register_or_auth"
        const val REGISTER_TRANSACTION_ENDPOINT = "/payment/register_transaction"
        const val CHECK_PAYMENT_STATUS_ENDPOINT = "/payment/check_payment_status"
        const val GOOGLE_PAY_ENDPOINT = "/api/payment/google_pay"
        const val GET_USER_ENDPOINT = "/api/user"
        const val APPLICATION_INFO_ENDPOINT = "/api/application/info"
        const val TAG_GET_LIST_ENDPOINT = "/api/tag/get_list"
        const val GATEWAY_MERCHANT_ID_ENDPOINT = "/api/payment/get_gateway_merchant_id"
        /**
         * One path serves geoCodeForward by POST and geoCodeReverse by GET, with different query
         * sets.
         */
        const val GEO_CODING_FORWARD_REVERSE_ENDPOINT = "/api/geo/get_address"
        const val GEO_CODING_SUGGEST_ENDPOINT = "/api/geo/suggest"
        const val PUSH_PROCESS_ENDPOINT = "/api/push/process"
        const val DEVICE_IDENTIFY_ENDPOINT = "/api/device/identify"
        const val STATIC_PAGE_ENDPOINT = "/static_page/index"
        const val STOPPED_PRODUCTS_ENDPOINT = "/api/store/get_stopped_products"
        const val CITY_INFO_ENDPOINT = "/geo/city_info"
        const val CLOSEST_CITY_ENDPOINT = "/geo/closest_city"
        const val UPDATE_USER_ENDPOINT = "/api/user/update"
        const val USER_DELETE_ENDPOINT = "/api/user/delete"
    }


    /**
     * Each relative URL starts with a slash, so Retrofit resolves it from the root of the base
     * URL's host and drops any path the base URL carries.
     */
    @GET("$API_LOCALE_CITY$SOCIAL_LINKS_ENDPOINT")
    fun getSocialLinks(): ListenableFuture<SocialLinksResponse>

    @GET("$API_LOCALE_CITY$GET_FAVORITES_ENDPOINT")
    fun getFavorites(): ListenableFuture<FavoritesResponse>


    /**
     * The id goes in the query string: toggleFavorite(42) requests the toggle path with
     * ?product_id=42.
     */
    @GET("$API_LOCALE_CITY$TOGGLE_FAVORITE_ENDPOINT")
    fun toggleFavorite(@Query("product_id")productId: Long) : ListenableFuture<ToggleFavoriteResponse>

    @GET("$API_LOCALE_CITY$ACTIONS_ENDPOINT")
    fun getActions(): ListenableFuture<ActionsResponse>

    @GET("$API_LOCALE_CITY$MENU_ENDPOINT")
    fun getMenu(): ListenableFuture<MenuResponse>

    @GET("$API_LOCALE_CITY$CITIES_ENDPOINT")
    fun getCities(): ListenableFuture<CitiesResponse>

    @GET("$API_LOCALE_CITY$DELIVERY_ZONE_ENDPOINT")
    fun getDeliveryZone(): ListenableFuture<DeliveryZoneResponse>

    @GET("$API_LOCALE_CITY$COUNTRIES_ENDPOINT")
    fun getCountries(): ListenableFuture<CountriesResponse>

    @GET("$API_LOCALE_CITY$STORES_ENDPOINT")
    fun getStores(): ListenableFuture<StoresResponse>

    @GET("$API_LOCALE_CITY$USER_BONUSES_ENDPOINT")
    fun getUserBonuses(): ListenableFuture<UserBonusesResponse>

    @POST("$API_LOCALE_CITY$VALIDATE_PHONE_ENDPOINT")
    fun validatePhone(@Query("phone") phone: String): ListenableFuture<ValidatePhoneResponse>

    @POST("$API_LOCALE_CITY$DELIVERY_CHECK_ENDPOINT")
    fun deliveryCheck(@Body deliveryCheckRequestBody: DeliveryCheckRequestBody): ListenableFuture<DeliveryCheckResponse>

    @POST("$API_LOCALE_CITY$CALCULATE_ENDPOINT")
    fun calculate(@Body calculateBody: CalculateBody): ListenableFuture<CalculateResponse>

    @POST("$API_LOCALE_CITY$SELF_CATERING_CHECK_ENDPOINT")
    fun selfCateringCheck(
        @Body selfCateringCheckRequestBody: SelfCateringCheckRequestBody
    ): ListenableFuture<SelfCateringCheckResponse>

    @GET("$API_LOCALE_CITY$GET_ORDERS_ENDPOINT")
    fun getOrdersHistory(): ListenableFuture<OrdersHistoryResponse>

    /**
     * The same order_hash query name also appears on getOnlinePaymentURL, checkPaymentStatus,
     * googlePay and getGatewayMerchantId.
     */
    @GET("$API_LOCALE_CITY$GET_ORDER_ENDPOINT")
    fun getSingleOrder(@Query("order_hash") orderHash: String): ListenableFuture<OrderHistoryResponse>

    @GET("$API_LOCALE_CITY$MENU_CATEGORIES_DETAILS_ENDPOINT")
    fun getMenuCategoryDetails(): ListenableFuture<MenuCategoryDetailsResponse>

    @GET("$API_LOCALE_CITY$GET_DELIVERY_ADDRESSES_ENDPOINT")
    fun getDeliveryAddresses(): ListenableFuture<DeliveryAddressesResponse>

    /**
     * Fixed /api path without locale or city segments; the whole Address is the body and the
     * generic NetBaseResponse comes back.
     */
    @POST(UPDATE_DELIVERY_ADDRESS_ENDPOINT)
    fun updateDeliveryAddress(
        @Body updatedAddress: Address
    ): ListenableFuture<NetBaseResponse>

    @POST("$API_LOCALE_CITY$NEW_ORDER_ENDPOINT")
    fun newOrder(
        @Body orderBody: OrderBody
    ): ListenableFuture<OrderResponse>

    @POST("$API_LOCALE_CITY$REGISTER_NEW_USER_ENDPOINT")
    fun registerNewUser(
        @Body body: UserRegistrationRequest
    ): ListenableFuture<RegistrationResponse>

    /**
     * Both values are query parameters, e.g. hash abc and return URL x give
     * ?order_hash=abc&return_url=x, and the POST body stays empty.
     */
    @POST("$API_LOCALE_CITY$REGISTER_TRANSACTION_ENDPOINT")
    fun getOnlinePaymentURL(
        @Query("order_hash") orderHash: String,
        @Query("return_url") returnUrl: String
    ): ListenableFuture<OnlinePaymentURLResponse>

    @POST("$API_LOCALE_CITY$CHECK_PAYMENT_STATUS_ENDPOINT")
    fun checkPaymentStatus(
        @Query("order_hash") orderHash: String
    ): ListenableFuture<CheckPaymentStatusResponse>

    /**
     * Sends the payment token as a query parameter on a fixed /api path, outside the locale/city
     * prefix.
     */
    @POST(GOOGLE_PAY_ENDPOINT)
    fun googlePay(
        @Query("order_hash") orderHash: String,
        @Query("payment_token") paymentToken: String
    ): ListenableFuture<GooglePayResponse>

    @GET(GET_USER_ENDPOINT)
    fun getUser(): ListenableFuture<UserResponse>

    /**
     * City and language go as query parameters here because this path has no locale/city segments.
     */
    @GET(APPLICATION_INFO_ENDPOINT)
    fun getApplicationInfo(
        @Query("city") city: String,
        @Query("lang") locale: String
    ): ListenableFuture<ApplicationInfoResponse>

    @GET(GATEWAY_MERCHANT_ID_ENDPOINT)
    fun getGatewayMerchantId(
        @Query("order_hash") order_hash: String
    ): ListenableFuture<GatewayMerchantIdResponse>

    /**
     * Forward and reverse both decode into ForwardGeoCodeResponse; keys such as kind and geocode
     * pass through as written.
     */
    @POST(GEO_CODING_FORWARD_REVERSE_ENDPOINT)
    fun geoCodeForward(
        @Query("kind") kind: String,
        @Query("geocode") geocode: String,
        @Query("lang") lang: String
    ): ListenableFuture<ForwardGeoCodeResponse>

    /**
     * ll receives the lngLat string exactly as given; the interface does no coordinate formatting,
     * so the caller decides the text.
     */
    @GET(GEO_CODING_FORWARD_REVERSE_ENDPOINT)
    fun geoCodeReverse(
        @Query("ll") lngLat: String,
        @Query("rspn") rspn: String,
        @Query("spn") spn: String,
        @Query("geocode") geocode: String,
        @Query("lang") lang: String
    ): ListenableFuture<ForwardGeoCodeResponse>

    /**
     * Takes the same five query keys as geoCodeReverse but is sent by POST to the suggest path.
     */
    @POST(GEO_CODING_SUGGEST_ENDPOINT)
    fun geoCodeSuggest(
        @Query("ll") lngLat: String,
        @Query("rspn") rspn: String,
        @Query("spn") spn: String,
        @Query("geocode") geocode: String,
        @Query("lang") lang: String
    ): ListenableFuture<SuggestGeoCodeResponse>

    /**
     * Returns a plain Retrofit Call: nothing is sent until the caller runs execute or enqueue, and
     * one Call can run only once, so a retry needs clone.
     */
    @POST(PUSH_PROCESS_ENDPOINT)
    fun processPush(
        @Query("uuid") pushId: String
    ): Call<NetBaseResponse>

    /**
     * Fixed /api path; the device details go entirely in the body.
     */
    @POST(DEVICE_IDENTIFY_ENDPOINT)
    fun identifyDevice(
        @Body body: DeviceIdentityRequest
    ): ListenableFuture<NetBaseResponse>

    /**
     * POST under the locale/city prefix carrying only the text_id query, so its body is empty.
     */
    @POST("$API_LOCALE_CITY$STATIC_PAGE_ENDPOINT")
    fun getStaticPage(
        @Query("text_id") textId: String
    ): ListenableFuture<StaticPageResponse>

    /**
     * Retrofit leaves out a null query value, so a null storeId omits store_id altogether; storeId
     * 7 gives ?store_id=7.
     */
    @POST(STOPPED_PRODUCTS_ENDPOINT)
    fun getStoppedProducts(
        @Query("store_id") storeId: Long?
    ): ListenableFuture<StoppedProductsResponse>

    /**
     * With the default string conversion the coordinates use toString, so 55.75 becomes
     * latitude=55.75.
     */
    @GET("$API_LOCALE_CITY$CITY_INFO_ENDPOINT")
    fun getCityInfo(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): ListenableFuture<CityInfoResponse>

    /**
     * Unlike getCityInfo, the coordinates are Float here, and parent is sent as true or false.
     */
    @GET("$API_LOCALE_CITY$CLOSEST_CITY_ENDPOINT")
    fun getClosestCity(
        @Query("latitude") latitude: Float,
        @Query("longitude") longitude: Float,
        @Query("parent") parent: Boolean
    ): ListenableFuture<ClosestCityInfoResponse>

    /**
     * Fixed /api path; the changed user fields go in the body and only the generic NetBaseResponse
     * returns.
     */
    @POST(UPDATE_USER_ENDPOINT)
    fun updateUser(
        @Body body: UpdateUserRequest
    ): ListenableFuture<NetBaseResponse>

    /**
     * GET with no parameters or body; nothing in this declaration names which account is deleted.
     */
    @GET(USER_DELETE_ENDPOINT)
    fun deleteAccount(): ListenableFuture<DeleteAccountResponse>


}
