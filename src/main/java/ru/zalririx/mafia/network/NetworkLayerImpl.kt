/*
 * Wraps a Retrofit backend API in a network layer that hands callers Guava ListenableFutures
 * instead of raw responses. Most methods issue one API call and map the response on a two-thread
 * computation pool to a domain value, which may be null when the body is missing. invokeCall
 * attaches a caller's callback on a single-thread pool and turns each outcome into a Kotlin
 * Result. Along the way it translates server error codes into cart, SMS or TTL error types. The
 * Gson instance, HTTP client and Retrofit proxy are built lazily on first use, and connectivity is
 * checked before invokeCall and push registration.
 */
package ru.zalririx.mafia.network

import android.content.Context
import android.location.Location
import android.text.TextUtils
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.db.domains.GiftAndProduct
import ru.zalririx.mafia.network.base.BaseCallback
import ru.zalririx.mafia.network.base.ConnectionError
import ru.zalririx.mafia.network.base.ListenableFutureCallAdapterFactory
import ru.zalririx.mafia.network.base.NetBaseErrorResponse
import ru.zalririx.mafia.network.base.NetBaseResponse
import ru.zalririx.mafia.network.base.NetError
import ru.zalririx.mafia.network.base.OrderDeliveryNotAvailable
import ru.zalririx.mafia.network.base.OrderInsufficientSum
import ru.zalririx.mafia.network.base.OrderNeedPromoCode
import ru.zalririx.mafia.network.base.OrderNotDelivery
import ru.zalririx.mafia.network.base.OrderNotDeliveryUntil
import ru.zalririx.mafia.network.base.OrderNotFoundProduct
import ru.zalririx.mafia.network.base.OrderNotFoundTopping
import ru.zalririx.mafia.network.base.OrderPaymentOrderNotFound
import ru.zalririx.mafia.network.base.OrderPaymentTransactionExist
import ru.zalririx.mafia.network.base.OrderPhonePayCodeInvalid
import ru.zalririx.mafia.network.base.OrderPickupNotAvailable
import ru.zalririx.mafia.network.base.OrderPromoCodeInvalid
import ru.zalririx.mafia.network.base.OrderStoreNotWork
import ru.zalririx.mafia.network.base.ShoppingCartProcessError
import ru.zalririx.mafia.network.base.TtlNotExpiredError
import ru.zalririx.mafia.network.base.WrongSmsCodeError
import ru.zalririx.mafia.network.domain.OnlinePaymentData
import ru.zalririx.mafia.network.domain.ShortCityInfo
import ru.zalririx.mafia.network.domain.UserInfo
import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.AddressSuggestion
import ru.zalririx.mafia.network.model.ApplicationInfo
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.CityInfo
import ru.zalririx.mafia.network.model.Country
import ru.zalririx.mafia.network.model.DeliveryZone
import ru.zalririx.mafia.network.model.GatewayMerchantId
import ru.zalririx.mafia.network.model.GiftSelected
import ru.zalririx.mafia.network.model.MenuCategory
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.ProductForOrder
import ru.zalririx.mafia.network.model.SocialLinks
import ru.zalririx.mafia.network.model.SpecialOffer
import ru.zalririx.mafia.network.model.StaticPage
import ru.zalririx.mafia.network.model.Store
import ru.zalririx.mafia.network.model.ToppingForOrder
import ru.zalririx.mafia.network.model.User
import ru.zalririx.mafia.network.model.UserBonuses
import ru.zalririx.mafia.network.model.promoContructor.ProductInAction
import ru.zalririx.mafia.network.requestBody.CalculateBody
import ru.zalririx.mafia.network.requestBody.DeliveryCheckRequestBody
import ru.zalririx.mafia.network.requestBody.DeviceIdentityRequest
import ru.zalririx.mafia.network.requestBody.OrderBody
import ru.zalririx.mafia.network.requestBody.SelfCateringCheckRequestBody
import ru.zalririx.mafia.network.requestBody.UpdateUserRequest
import ru.zalririx.mafia.network.requestBody.UserRegistrationRequest
import ru.zalririx.mafia.network.response.CalculateResponse
import ru.zalririx.mafia.network.response.DeliveryCheckResponse
import ru.zalririx.mafia.network.response.DeliveryZoneResponse
import ru.zalririx.mafia.network.response.OrderBaseResponse
import ru.zalririx.mafia.network.response.OrderResponse
import ru.zalririx.mafia.network.response.SelfCateringCheckResponse
import ru.zalririx.mafia.network.response.ValidatePhoneResponse
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus
import ru.zalririx.mafia.util.Logger
import ru.zalririx.mafia.util.SingletonHolder

class NetworkLayerImpl(applicationContext: Context) : NetworkLayer {

    /**
     * The companion hands the constructor reference to SingletonHolder, which takes a Context as
     * the argument used to build the instance.
     */
    companion object : SingletonHolder<NetworkLayerImpl, Context>(::NetworkLayerImpl) {

        /**
         * Values are seconds and are applied in httpClient: connect and read get 10 s each, while
         * writing a request body may take up to 120 s.
         */
        private const val TIMEOUT_READ = 10L
        private const val TIMEOUT_CONNECT = 10L
        private const val TIMEOUT_WRITE = 120L

    }

    /**
     * One thread means completion callbacks added by invokeCall never run concurrently with each
     * other, and they run off the main thread, so callers that touch UI must switch threads
     * themselves.
     */
    private val processingExecutor = Executors.newFixedThreadPool(1)
    /**
     * Runs the mapping lambdas passed to transform, at most two at a time.
     */
    private val computationExecutor = Executors.newFixedThreadPool(2)


    /**
     * Retrofit's converter uses this instance, so a request body or response type needs its
     * serializer or deserializer registered here to be encoded or decoded with custom rules.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
                .setLenient()
                .registerTypeAdapter(CalculateBody::class.java, CalculateBody.Serializer())
                .registerTypeAdapter(OrderBody::class.java, OrderBody.Serializer())
                .registerTypeAdapter(DeliveryCheckRequestBody::class.java, DeliveryCheckRequestBody.Serializer())
                .registerTypeAdapter(SelfCateringCheckRequestBody::class.java, SelfCateringCheckRequestBody.Serializer())
                .registerTypeAdapter(ProductForOrder::class.java, ProductForOrder.Serializer())
                .registerTypeAdapter(ToppingForOrder::class.java, ToppingForOrder.Serializer())
                .registerTypeAdapter(ProductInAction::class.java, ProductInAction.Serializer())
                .registerTypeAdapter(GiftSelected::class.java, GiftSelected.Serializer())
                .registerTypeAdapter(UserBonuses.ProductGiftApi::class.java, UserBonuses.ProductGiftApi.Deserializer())
                .registerTypeAdapter(DeliveryZoneResponse::class.java, DeliveryZoneResponse.Deserializer())
                .registerTypeAdapter(ValidatePhoneResponse::class.java, ValidatePhoneResponse.Deserializer())
                .registerTypeAdapter(UserRegistrationRequest::class.java, UserRegistrationRequest.Serializer())
                .registerTypeAdapter(DeviceIdentityRequest::class.java, DeviceIdentityRequest.Serializer())
                .registerTypeAdapter(UpdateUserRequest::class.java, UpdateUserRequest.Serializer())
                .create()
    }

    /**
     * The first access also builds gson and httpClient through their own lazy delegates, so the
     * order in which the properties are declared does not matter.
     */
    private val retrofit: BackendAPI by lazy {
        val retrofit = Retrofit.Builder()
                .baseUrl(Configuration.serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(ListenableFutureCallAdapterFactory.create())
                .client(httpClient)
                .build()

        retrofit.create(BackendAPI::class.java)
    }

    private val httpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()

        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)


        // Application interceptors run in the order added, so the mock interceptor, present only
        // in debug builds, sees requests after the headers are set.
        builder.addInterceptor(HttpHeadersInterceptor())
        if (Configuration.isDebug) {
            builder.addInterceptor(MockClientInterceptor())
        }
        builder.build()
    }

    /**
     * Read from preferences on every access rather than cached, so a login or logout takes effect
     * immediately.
     */
    private val token: String?
        get() = ApplicationProvider.appDic.prefManager.getToken()


    /**
     * Reads the monitor through the shared dependency container's networkLayer rather than through
     * this instance directly.
     */
    private fun isConnected(): Boolean {
        return ApplicationProvider.appDic.networkLayer.connectionStateMonitor.isNetworkAvailable
    }

    /**
     * When offline the callback fails at once with ConnectionError on the caller's thread and the
     * future gets no listener. When online but either argument is null, nothing happens at all.
     */
    override fun <R> invokeCall(call: ListenableFuture<R>?, callback: ((Result<R>) -> Unit)?) {
        if (isConnected()) {
            if (call != null && callback != null) {
                Futures.addCallback(call, createFutureCallback(callback), processingExecutor)
            }
        } else {
            callback?.invoke(Result.Companion.failure(ConnectionError))
        }
    }

    /**
     * The lambda may receive null when the body is absent. A failed source is passed through
     * unchanged, so onFailure in createFutureCallback still sees the original exception.
     */
    private fun <I, O> transform(source: ListenableFuture<I>, transform: (I?) -> O?): ListenableFuture<O?> {
        return Futures.transform(source, { transform(it) }, computationExecutor)
    }

    /**
     * Fire-and-forget: offline calls are dropped silently, and a success is only logged.
     */
    override fun processPushNotification(pushId: String) {
        if (!isConnected()) {
            return
        }

        retrofit.processPush(pushId).enqueue(object : BaseCallback<NetBaseResponse>() {
            override fun processData(data: NetBaseResponse) {
                Logger.d(message = "push registered $pushId")
            }
        })
    }

    override fun deleteAccount(): ListenableFuture<Boolean?> = transform(retrofit.deleteAccount()) { it?.getSuccess() }

    /**
     * Resolves to the TTL carried by the validation response, or null without a body.
     */
    override fun validatePhone(phoneNumber: String): ListenableFuture<Int?> = transform(retrofit.validatePhone(phoneNumber)) { it?.ttl }

    /**
     * The resulting UserInfo is never null; when the body is missing, both its token and user are
     * null.
     */
    override fun registerOrAuthUser(phoneNumber: String, smsValidationCode: String): ListenableFuture<UserInfo?> {
        val request = UserRegistrationRequest(phoneNumber, smsValidationCode)
        return transform(retrofit.registerNewUser(request)) {
            UserInfo(it?.token, it?.user)
        }
    }

    override fun getMenu(): ListenableFuture<List<MenuCategory>?> = transform(retrofit.getMenu()) { it?.menuCategoriesList }

    override fun getProducts(): ListenableFuture<List<Product>?> = transform(retrofit.getMenuCategoryDetails()) { it?.products }

    override fun getCountries(): ListenableFuture<List<Country>?> = transform(retrofit.getCountries()) { it?.getCountries() }

    override fun getCities(): ListenableFuture<List<City>?> = transform(retrofit.getCities()) { it?.getCities() }

    /**
     * Always yields a ShortCityInfo object, whose fields are null when the response or its city
     * info is missing.
     */
    override fun getClosestCity(latitude: Float, longitude: Float, parent: Boolean)
            : ListenableFuture<ShortCityInfo?> = transform(retrofit.getClosestCity(latitude, longitude, parent)) { response ->
        val cityInfo = response?.getCityInfo()
        ShortCityInfo(
                name = cityInfo?.cityName,
                textId = cityInfo?.textId,
                countryId = cityInfo?.countryId
        )
    }

    /**
     * A null city falls back to City.default. If the chosen city lacks either coordinate, the
     * method returns null instead of a future, so callers must handle both.
     */
    override fun getCityInfo(city: City?): ListenableFuture<CityInfo?>? = (city ?: City.default).run {
        val latitude = lat
        val longitude = lon
        if (latitude != null && longitude != null) transform(retrofit.getCityInfo(latitude, longitude)) { it?.getCityInfoData() } else null
    }

    override fun getOrdersHistory(): ListenableFuture<List<Order>?> = transform(retrofit.getOrdersHistory()) { it?.orders }

    override fun getSingleOrder(orderHash: String): ListenableFuture<Order?> = transform(retrofit.getSingleOrder(orderHash)) {
        // Post-processes the order in place before it is handed out.
        it?.order?.apply { processCutleryToppingsAndHash() }
    }

    override fun getStores(): ListenableFuture<List<Store>?> = transform(retrofit.getStores()) { it?.stores }

    /**
     * Coordinates go out as longitude first: a city with lat 55.0 and lon 37.0 gives pos "37.0,
     * 55.0". The "1" and "3, 1.5" arguments are sent as fixed strings.
     */
    override fun suggestGeoCode(city: City?, requestText: String): ListenableFuture<List<AddressSuggestion>?> {
        val tempCity = city ?: City.default
        // Fallback coordinates when the city has none
        val lat = tempCity.lat ?: 59.93
        val lon = tempCity.lon ?: 30.31
        val pos = "$lon, $lat"

        return transform(retrofit.geoCodeSuggest(pos, "1", "3, 1.5", requestText, ApplicationProvider.appDic.localization.getAppApiLanguage())) {
            it?.addressSuggestions
        }
    }

    /**
     * Sends the fixed type "house" together with the free text and the app's API language.
     */
    override fun forwardGeoCode(requestText: String): ListenableFuture<AddressSuggestion?> = transform(retrofit.geoCodeForward("house", requestText, ApplicationProvider.appDic.localization.getAppApiLanguage())) {
        it?.address
    }

    override fun reverseGeoCode(coordinates: Location): ListenableFuture<AddressSuggestion?> {
        // Longitude first, as in suggestGeoCode; the same string fills both position arguments of
        // the call.
        val pos: String = "${coordinates.longitude}, ${coordinates.latitude}"

        return transform(retrofit.geoCodeReverse(pos, "1", "3, 1.5", pos, ApplicationProvider.appDic.localization.getAppApiLanguage())) {
            it?.address
        }
    }

    override fun getDeliveryZone(): ListenableFuture<List<DeliveryZone>?> = transform(retrofit.getDeliveryZone()) { it?.getZones() }

    override fun getFavorites(): ListenableFuture<List<Long>?> = transform(retrofit.getFavorites()) { it?.getProductIds() }

    override fun getDeliveryAddresses(): ListenableFuture<List<Address>?> = transform(retrofit.getDeliveryAddresses()) { it?.getAddresses() }

    /**
     * Maps the body to Unit, so only completion or failure of the future matters.
     */
    override fun updateDeliveryAddress(address: Address): ListenableFuture<Unit?> =
            transform(retrofit.updateDeliveryAddress(address)) { }

    override fun getUserBonuses(): ListenableFuture<UserBonuses?> = transform(retrofit.getUserBonuses()) { it?.userBonuses }

    /**
     * A response flagged hasUrl is assumed to carry a non-null url. A null response or one without
     * a URL yields OnlinePaymentData.failed() rather than null.
     */
    override fun getOnlinePaymentURL(orderHash: String, returnUrl: String): ListenableFuture<OnlinePaymentData?> {
        return transform(retrofit.getOnlinePaymentURL(orderHash, returnUrl)) {
            when {
                it?.hasUrl == true -> OnlinePaymentData(it.url!!, orderHash)
                else -> OnlinePaymentData.failed()
            }
        }
    }

    override fun checkPaymentStatus(orderHash: String): ListenableFuture<PaymentStatus?> {
        return transform(retrofit.checkPaymentStatus(orderHash)) { it?.getStatus() }
    }

    override fun googlePay(orderHash: String, paymentToken: String)
            : ListenableFuture<Boolean?> = transform(retrofit.googlePay(orderHash, paymentToken)) { it?.isComplete() }

    override fun getActions(): ListenableFuture<List<SpecialOffer>?> = transform(retrofit.getActions()) { it?.getActions() }

    override fun getUser(): ListenableFuture<User?> = transform(retrofit.getUser()) { it?.user }

    /**
     * Does nothing unless the network is available, a non-empty token is stored and user is
     * non-null.
     */
    override fun updateUser(user: User?) {
        if (isConnected() && !TextUtils.isEmpty(token) && user != null)
            retrofit.updateUser(UpdateUserRequest(user))

    }

    override fun getSocialLinks(): ListenableFuture<SocialLinks?> = transform(retrofit.getSocialLinks()) { it?.socialLinks }

    /**
     * Only the first returned page is used; an empty or missing list gives null.
     */
    override fun getStaticPage(kind: StaticPage.StaticPageKind)
            : ListenableFuture<StaticPage?> = transform(retrofit.getStaticPage(kind.raw)) { it?.pages?.firstOrNull() }

    override fun getStoppedProducts(storeId: Long)
            : ListenableFuture<List<Long>?> = transform(retrofit.getStoppedProducts(storeId)) { it?.stoppedProducts }

    /**
     * Falls back to the default city's textId both when city is null and when its textId is null.
     */
    override fun getApplicationInfo(city: City?): ListenableFuture<ApplicationInfo?> {
        val codeName = city?.textId ?: City.default.textId
        return transform(retrofit.getApplicationInfo(codeName, ApplicationProvider.appDic.localization.getAppApiLanguage())) { it?.getAppInfo() }
    }

    override fun getGatewayMerchantId(orderHash: String): ListenableFuture<GatewayMerchantId?> {
        return transform(retrofit.getGatewayMerchantId(orderHash)) {
            it?.getGatewayMerchantId()
        }
    }

    /**
     * The device token, the app's API language and the nullable push token are packed into one
     * request body; the result carries only completion.
     */
    override fun identifyDevice(deviceToken: String, pushToken: String?)
            : ListenableFuture<Unit?> = transform(retrofit.identifyDevice(DeviceIdentityRequest(deviceToken, ApplicationProvider.appDic.localization.getAppApiLanguage(), pushToken))) { }

    /**
     * These cart methods return raw futures with no transform, so invokeCall's onSuccess can
     * inspect their error codes.
     */
    override fun deliveryCheck(latLng: Location, orderSum: Float, items: List<Long>)
            : ListenableFuture<DeliveryCheckResponse> {
        // Whole sums drop the fraction: 350.0f becomes "350", while 350.5f stays "350.5".
        val orderSumString = if (orderSum % 1 == 0f) orderSum.toInt().toString() else orderSum.toString()
        val body = DeliveryCheckRequestBody(latLng, items, orderSumString)
        return retrofit.deliveryCheck(body)
    }

    override fun selfCateringCheck(store: Store, items: List<Long>): ListenableFuture<SelfCateringCheckResponse> {
        return retrofit.selfCateringCheck(SelfCateringCheckRequestBody(store.id, items))
    }

    override fun calculate(phoneNumber: String?, items: List<ProductForOrder>, promoCode: String?,
                           giftsSelected: List<GiftSelected>?, giftsDeclined: List<Long>?,
                           deliveryDate: String?)
            : ListenableFuture<CalculateResponse> {
        val body = CalculateBody(phoneNumber, items, promoCode, giftsSelected, giftsDeclined, deliveryDate)

        return retrofit.calculate(body)
    }

    /**
     * Builds one OrderBody from checkout fields. satellite replaces the city name when it is
     * non-empty.
     */
    override fun newOrder(orderTypeId: Int?, city: City?, satellite: String?, phone: String, email: String,
                          name: String, address: String, latLng: Location, street: String, house: String,
                          building: String, entrance: Int?, apartment: String, floor: Int?, cutleryQty: Int?,
                          changeFrom: Int?, paymentType: String, items: List<ProductForOrder>, deliveryDate: String?,
                          promoCode: String?, giftsSelected: List<GiftSelected>?, giftsDeclined: List<Long>?,
                          storeId: Long?, comment: String, token: String?, personalGifts: List<GiftAndProduct>)
            : ListenableFuture<OrderResponse> {
        val tempCity = city ?: City.default
        // Shadows the parameter: entries with a null gift or a countInCart of 0 or less are
        // dropped. For example, gifts counted 2 and 0 leave a single PersonalGift with quantity 2.
        val personalGifts = personalGifts.map { with(it) { gift?.takeIf { it.countInCart > 0 }?.run { OrderBody.PersonalGift(id, countInCart) } } }.filterNotNull()

        val body = OrderBody(
                phone = phone,
                name = name,
                email = email,
                address = address,
                latLng = latLng,
                street = street,
                house = house,
                building = building,
                entrance = entrance,
                apartment = apartment,
                floor = floor,
                cutleryQty = cutleryQty,
                changeFrom = changeFrom,
                paymentType = paymentType,
                items = items,
                promo_code = promoCode,
                selectedCartOffers = giftsSelected,
                declinedCartOfferIds = giftsDeclined,
                city = if (satellite.isNullOrEmpty()) tempCity.cityName else satellite!!,
                comment = comment,
                deliveryDate = deliveryDate,
                storeId = storeId,
                personalGifts = personalGifts
        )

        return retrofit.newOrder(body)
    }

    /**
     * Success and failure are both turned into Result, so the callback is invoked exactly once per
     * future.
     */
    private fun <R> createFutureCallback(callback: ((Result<R>) -> Unit)?): FutureCallback<R> {
        return object : FutureCallback<R> {
            override fun onSuccess(result: R) {
                // These four response types can report a cart problem in a successful HTTP
                // response, so their code is checked before success is reported; any other type
                // passes straight through.
                when (result) {
                    is CalculateResponse,
                    is DeliveryCheckResponse,
                    is OrderResponse,
                    is SelfCateringCheckResponse -> {
                        // A result that is not an OrderBaseResponse becomes null here, and
                        // extraction of null yields no error.
                        val cartError = extractShoppingCartError(result as? OrderBaseResponse<*>)
                        if (cartError != null) {
                            callback?.invoke(Result.Companion.failure(cartError))
                            return
                        }
                    }
                }

                callback?.invoke(Result.Companion.success(result))
            }

            /**
             * Maps a cart response code to its error type. A null body or an unrecognised code
             * gives null, meaning "no cart error".
             */
            private fun extractShoppingCartError(errorBody: OrderBaseResponse<*>?): ShoppingCartProcessError? {
                val stoppedProducts = errorBody?.stoppedProducts

                return when (errorBody?.code) {
                    // errorOrderMin takes priority. After it comes openTime, parsed with the
                    // device's default locale and time zone; only when neither is present is the
                    // plain OrderNotDelivery returned.
                    ShoppingCartProcessError.ErrorCode.ORDER_NOT_DELIVERY.rawValue -> when {
                        errorBody?.errorOrderMin != null -> OrderInsufficientSum(errorBody.errorOrderMin!!)
                        errorBody?.openTime != null -> {
                            // FIXME Exception handling?.
                            val clientOpenTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                    .parse(errorBody.openTime!!)
                            when {
                                clientOpenTime != null -> OrderNotDeliveryUntil(clientOpenTime)
                                else -> OrderNotDelivery
                            }
                        }
                        else -> OrderNotDelivery
                    }
                    ShoppingCartProcessError.ErrorCode.ORDER_STORE_NOT_WORK.rawValue -> OrderStoreNotWork
                    // Codes that name unavailable products carry the response's stoppedProducts,
                    // which may be null.
                    ShoppingCartProcessError.ErrorCode.ORDER_NOT_FOUND_PRODUCT.rawValue -> OrderNotFoundProduct(stoppedProducts)
                    ShoppingCartProcessError.ErrorCode.ORDER_NOT_FOUND_TOPPING.rawValue -> OrderNotFoundTopping
                    ShoppingCartProcessError.ErrorCode.ORDER_PAYMENT_ORDER_NOT_FOUND.rawValue -> OrderPaymentOrderNotFound
                    ShoppingCartProcessError.ErrorCode.ORDER_PAYMENT_TRANSACTION_EXIST.rawValue -> OrderPaymentTransactionExist
                    ShoppingCartProcessError.ErrorCode.ORDER_PAYMENT_TRANSACTION_REGISTER_ERROR.rawValue -> OrderPaymentTransactionExist
                    ShoppingCartProcessError.ErrorCode.ORDER_PICKUP_NOT_AVAILABLE.rawValue -> OrderPickupNotAvailable(stoppedProducts)
                    ShoppingCartProcessError.ErrorCode.ORDER_DELIVERY_NOT_AVAILABLE.rawValue -> when {
                        // Lists of stopped products only produce the specific error when
                        // non-empty; otherwise the generic OrderNotDelivery is used.
                        stoppedProducts != null && stoppedProducts.isNotEmpty() -> OrderDeliveryNotAvailable(stoppedProducts)
                        else -> OrderNotDelivery
                    }
                    ShoppingCartProcessError.ErrorCode.ORDER_NEED_PROMO_CODE.rawValue -> OrderNeedPromoCode(stoppedProducts)
                    ShoppingCartProcessError.ErrorCode.ORDER_PHONE_PAY_CODE_INVALID.rawValue -> OrderPhonePayCodeInvalid
                    ShoppingCartProcessError.ErrorCode.ORDER_PROMO_CODE_INVALID.rawValue -> OrderPromoCodeInvalid
                    else -> null
                }
            }

            /**
             * The original throwable is reported unless it is a NetError carrying a base error
             * body that maps to a more specific type.
             */
            override fun onFailure(throwable: Throwable) {
                var errorToReport: Throwable = throwable

                try {
                    val base = (throwable as? NetError)?.baseError
                    if (base != null) {
                        // Both branches yield a NetBaseResponse, so the code field can be read
                        // either way.
                        val networkError = base as? NetBaseErrorResponse ?: base

                        // Compares exact runtime classes, so subclasses of the listed types fall
                        // through and keep the original throwable.
                        when (base::class) {
                            CalculateResponse::class,
                            DeliveryCheckResponse::class,
                            OrderResponse::class,
                            SelfCateringCheckResponse::class -> {
                                // An unrecognised cart code leaves errorToReport as the original
                                // throwable.
                                prepareShoppingCartErrorResponse(networkError)?.let { errorToReport = it }
                            }
                            // Any error body of this type becomes TtlNotExpiredError, whatever its
                            // code; ttl is null when the cast fails.
                            ValidatePhoneResponse::class -> {
                                val ttl = (networkError as? ValidatePhoneResponse)?.ttl
                                errorToReport = TtlNotExpiredError(ttl, networkError)
                            }
                            // The wrong-SMS code is checked first; other codes are tried against
                            // the cart mapping.
                            NetBaseErrorResponse::class -> {
                                if (networkError.code == WrongSmsCodeError.ErrorCode.rawValue) {
                                    errorToReport = WrongSmsCodeError(networkError)
                                } else {
                                    prepareShoppingCartErrorResponse(networkError)?.let { errorToReport = it }
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any exception thrown while mapping, such as a failed openTime parse, is
                    // logged, and the original throwable is still reported.
                    Logger.recordException(Exception("Weird error?", ex))
                }

                callback?.invoke(Result.Companion.failure(errorToReport))
            }

            /**
             * Copies payload, code and data into a fresh OrderBaseResponse so the same mapping
             * used on success applies to error bodies. A body that is not a NetBaseErrorResponse
             * gets an empty payload.
             */
            private fun prepareShoppingCartErrorResponse(baseError: NetBaseResponse): ShoppingCartProcessError? {
                val cartResponse = OrderBaseResponse<OrderBaseResponse.Data>()
                cartResponse.rawPayload = ((baseError as? NetBaseErrorResponse)
                        ?.payload) ?: emptyMap()
                cartResponse.code = baseError.code
                cartResponse.data = (baseError as? OrderBaseResponse<*>)?.data
                return extractShoppingCartError(cartResponse)
            }
        }
    }
}
