/*
 * Declares every backend operation as a plain Java method returning a Guava ListenableFuture, so
 * Kotlin and Java callers share one contract. A caller hands a returned future to invokeCall, and
 * its callback receives a kotlin.Result holding either the mapped value or the failure.
 * processPushNotification and updateUser return nothing, so they give a caller no future to pass
 * on and no result or error to watch. Order-related calls identify the order by a hash string, and
 * store-related calls by a store id or a Store.
 */
package ru.zalririx.mafia.network;

import android.location.Location;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ru.zalririx.mafia.db.domains.GiftAndProduct;
import ru.zalririx.mafia.network.domain.OnlinePaymentData;
import ru.zalririx.mafia.network.domain.ShortCityInfo;
import ru.zalririx.mafia.network.domain.UserInfo;
import ru.zalririx.mafia.network.model.Address;
import ru.zalririx.mafia.network.model.AddressSuggestion;
import ru.zalririx.mafia.network.model.ApplicationInfo;
import ru.zalririx.mafia.network.model.City;
import ru.zalririx.mafia.network.model.CityInfo;
import ru.zalririx.mafia.network.model.Country;
import ru.zalririx.mafia.network.model.DeliveryZone;
import ru.zalririx.mafia.network.model.GatewayMerchantId;
import ru.zalririx.mafia.network.model.GiftSelected;
import ru.zalririx.mafia.network.model.MenuCategory;
import ru.zalririx.mafia.network.model.Order;
import ru.zalririx.mafia.network.model.Product;
import ru.zalririx.mafia.network.model.ProductForOrder;
import ru.zalririx.mafia.network.model.SocialLinks;
import ru.zalririx.mafia.network.model.SpecialOffer;
import ru.zalririx.mafia.network.model.StaticPage;
import ru.zalririx.mafia.network.model.Store;
import ru.zalririx.mafia.network.model.User;
import ru.zalririx.mafia.network.model.UserBonuses;
import ru.zalririx.mafia.network.response.CalculateResponse;
import ru.zalririx.mafia.network.response.DeliveryCheckResponse;
import ru.zalririx.mafia.network.response.OrderResponse;
import ru.zalririx.mafia.network.response.SelfCateringCheckResponse;
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus;

/**
 * The backend calls the app makes, each returning a future of its mapped result. Kotlin callers
 * read the argument-less getters as properties (netLayer.countries, netLayer.user ...).
 * invokeCall attaches a callback that receives the result, or the error the backend's answer maps
 * to (ConnectionError when offline).
 */
public interface NetworkLayer {

    <R> void invokeCall(ListenableFuture<R> call, Function1<? super Result<? extends R>, Unit> callback);

    /**
     * Returns void, so neither success nor failure of this call can reach the caller through
     * invokeCall.
     */
    void processPushNotification(String pushId);

    ListenableFuture<Boolean> deleteAccount();

    ListenableFuture<Integer> validatePhone(String phoneNumber);

    ListenableFuture<UserInfo> registerOrAuthUser(String phoneNumber, String smsValidationCode);

    ListenableFuture<List<MenuCategory>> getMenu();

    ListenableFuture<List<Product>> getProducts();

    ListenableFuture<List<Country>> getCountries();

    ListenableFuture<List<City>> getCities();

    /**
     * The coordinates are primitive floats, so a caller holding Location doubles has to narrow
     * them first.
     */
    ListenableFuture<ShortCityInfo> getClosestCity(float latitude, float longitude, boolean parent);

    /** Null when neither the city nor the default city has coordinates. */
    ListenableFuture<CityInfo> getCityInfo(City city);

    ListenableFuture<List<Order>> getOrdersHistory();

    /**
     * The same orderHash string also keys getOnlinePaymentURL, checkPaymentStatus, googlePay and
     * getGatewayMerchantId below.
     */
    ListenableFuture<Order> getSingleOrder(String orderHash);

    ListenableFuture<List<Store>> getStores();

    /**
     * Unlike forwardGeoCode and reverseGeoCode, which each yield one suggestion, this yields a
     * list scoped to the given city.
     */
    ListenableFuture<List<AddressSuggestion>> suggestGeoCode(City city, String requestText);

    ListenableFuture<AddressSuggestion> forwardGeoCode(String requestText);

    ListenableFuture<AddressSuggestion> reverseGeoCode(Location coordinates);

    ListenableFuture<List<DeliveryZone>> getDeliveryZone();

    ListenableFuture<List<Long>> getFavorites();

    ListenableFuture<List<Address>> getDeliveryAddresses();

    /**
     * A Unit future carries no value, so only whether it completes or fails matters to the
     * callback.
     */
    ListenableFuture<Unit> updateDeliveryAddress(Address address);

    ListenableFuture<UserBonuses> getUserBonuses();

    ListenableFuture<OnlinePaymentData> getOnlinePaymentURL(String orderHash, String returnUrl);

    ListenableFuture<PaymentStatus> checkPaymentStatus(String orderHash);

    ListenableFuture<Boolean> googlePay(String orderHash, String paymentToken);

    ListenableFuture<List<SpecialOffer>> getActions();

    ListenableFuture<User> getUser();

    /**
     * Like processPushNotification, this returns void, so its outcome never comes back to the
     * caller.
     */
    void updateUser(User user);

    ListenableFuture<SocialLinks> getSocialLinks();

    ListenableFuture<StaticPage> getStaticPage(StaticPage.StaticPageKind kind);

    /**
     * The list is asked for one store at a time, by that store's id.
     */
    ListenableFuture<List<Long>> getStoppedProducts(long storeId);

    ListenableFuture<ApplicationInfo> getApplicationInfo(City city);

    ListenableFuture<GatewayMerchantId> getGatewayMerchantId(String orderHash);

    ListenableFuture<Unit> identifyDevice(String deviceToken, String pushToken);

    /**
     * orderSum is a primitive float and items is a list of ids, so neither argument can express
     * "unknown" with null.
     */
    ListenableFuture<DeliveryCheckResponse> deliveryCheck(Location latLng, float orderSum, List<Long> items);

    ListenableFuture<SelfCateringCheckResponse> selfCateringCheck(Store store, List<Long> items);

    ListenableFuture<CalculateResponse> calculate(String phoneNumber, List<ProductForOrder> items, String promoCode,
                                                  List<GiftSelected> giftsSelected, List<Long> giftsDeclined,
                                                  String deliveryDate);

    /**
     * The Integer and Long parameters are boxed, so Kotlin callers may pass null for them, unlike
     * the primitive arguments elsewhere in this interface.
     */
    ListenableFuture<OrderResponse> newOrder(Integer orderTypeId, City city, String satellite, String phone, String email,
                                             String name, String address, Location latLng, String street, String house,
                                             String building, Integer entrance, String apartment, Integer floor,
                                             Integer cutleryQty, Integer changeFrom, String paymentType,
                                             List<ProductForOrder> items, String deliveryDate, String promoCode,
                                             List<GiftSelected> giftsSelected, List<Long> giftsDeclined, Long storeId,
                                             String comment, String token, List<GiftAndProduct> personalGifts);
}
