/*
 * Defines every navigation destination of the app as a Screen value that a navigator can turn into
 * an Android component. AppActivityScreen yields an Intent, and every other entry yields a fresh
 * Fragment each time createFragment is called. Entries with nothing to pass are singleton objects.
 * Entries that carry arguments are data classes that forward them to the fragment's newInstance
 * factory. Flow entries take a list of screens and hand it to setInitialStack on the new container
 * fragment before returning it. None of the factories use the FragmentFactory parameter.
 */
package ru.zalririx.mafia.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import androidx.fragment.app.FragmentFactory

import com.torvebex.navigation.ActivityScreen
import com.torvebex.navigation.FragmentScreen
import com.torvebex.navigation.Screen

import ru.zalririx.mafia.network.model.Address
import ru.zalririx.mafia.network.model.Order
import ru.zalririx.mafia.network.model.Product
import ru.zalririx.mafia.network.model.SpecialOffer
import ru.zalririx.mafia.ui.authflow.AuthFlowFragment
import ru.zalririx.mafia.ui.authflow.AuthType
import ru.zalririx.mafia.ui.authflow.Authorize1Fragment
import ru.zalririx.mafia.ui.authflow.Authorize2Fragment
import ru.zalririx.mafia.ui.catalogflow.CatalogFlowFragment
import ru.zalririx.mafia.ui.catalogflow.CatalogPagerFragment
import ru.zalririx.mafia.ui.catalogflow.productdetail.ProductDetailFragment
import ru.zalririx.mafia.ui.catalogflow.productdetail.ProductDetailsSheetFlowFragment
import ru.zalririx.mafia.ui.catalogflow.topping.ToppingsListFragment
import ru.zalririx.mafia.ui.checkoutflow.CheckoutFlowFragment
import ru.zalririx.mafia.ui.checkoutflow.cart.CartFragment
import ru.zalririx.mafia.ui.checkoutflow.ordercheckout.OrderCheckoutFragment
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentOnlineFragment
import ru.zalririx.mafia.ui.checkoutflow.payment.PaymentStatus
import ru.zalririx.mafia.ui.checkoutflow.postorder.PostOrderFragment
import ru.zalririx.mafia.ui.countrycityflow.CityListFragment
import ru.zalririx.mafia.ui.launchflow.LaunchFragment
import ru.zalririx.mafia.ui.mapsflow.MapFragment
import ru.zalririx.mafia.ui.mapsflow.MapState
import ru.zalririx.mafia.ui.mapsflow.MapsFlowFragment
import ru.zalririx.mafia.ui.offersflow.OfferFlowFragment
import ru.zalririx.mafia.ui.offersflow.OfferListFragment
import ru.zalririx.mafia.ui.offersflow.details.OfferDetailsFragment
import ru.zalririx.mafia.ui.profileflow.ProfileFlowFragment
import ru.zalririx.mafia.ui.profileflow.addresses.AddressListFragment
import ru.zalririx.mafia.ui.profileflow.addresses.AddressesListCaller
import ru.zalririx.mafia.ui.profileflow.addresses.edit.EditAddressFragment
import ru.zalririx.mafia.ui.profileflow.gifts.PersonalGiftListFragment
import ru.zalririx.mafia.ui.profileflow.info.ProfileInfoFragment
import ru.zalririx.mafia.ui.profileflow.legal.LegalPagesListFragment
import ru.zalririx.mafia.ui.profileflow.list.ProfileListFragment
import ru.zalririx.mafia.ui.profileflow.orders.OrderListFragment
import ru.zalririx.mafia.ui.profileflow.orders.details.OrderDetailsFragment
import ru.zalririx.mafia.ui.profileflow.promocode.PromoCodeListFragment
import ru.zalririx.mafia.ui.tabdrawer.MainFlowFragment
import ru.zalririx.mafia.ui.views.TransitionInfo

/**
 * The indentation suggests nesting by flow, but each entry closes its own braces. So every entry
 * is a direct member of Screens and is referenced as Screens.Catalog, Screens.OrderDetails and so
 * on, whatever its indent.
 */
object Screens {
    /**
     * This is an ActivityScreen rather than a FragmentScreen, so it produces an Intent built by
     * AppActivity.intent instead of a fragment.
     */
    object AppActivityScreen : ActivityScreen {
        override fun createIntent(context: Context): Intent {
            return AppActivity.intent(context)
        }
    }


    /**
     * A plain object because the city list needs no arguments; a new CityListFragment is created
     * on every call.
     */
    object CityList : FragmentScreen {
        override fun createFragment(factory: FragmentFactory): CityListFragment {
            return CityListFragment()
        }
    }

    object MainFlow : FragmentScreen {
        override fun createFragment(factory: FragmentFactory): MainFlowFragment {
            return MainFlowFragment()
        }
    }

        /**
         * The stack defaults to empty, so CatalogFlow() and CatalogFlow(emptyList()) are equal
         * data class values. Because stack is part of equality, two CatalogFlow values with
         * different stacks differ.
         */
        data class CatalogFlow(val stack: List<Screen> = emptyList()) : FragmentScreen {
            override fun createFragment(factory: FragmentFactory): CatalogFlowFragment {
                // apply runs setInitialStack on the newly built fragment and then returns that
                // same instance. The stack is therefore set before the navigator ever receives the
                // fragment.
                return CatalogFlowFragment().apply { setInitialStack(stack)}
            }
        }

            object Catalog : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): CatalogPagerFragment {
                    return CatalogPagerFragment()
                }
            }

                /**
                 * product and toppingsExtra are both captured in the screen value and passed
                 * unchanged to newInstance, including a null toppingsExtra.
                 */
                data class Toppings(private val product: Product, private val toppingsExtra: List<Product>?) : FragmentScreen {
                    override fun createFragment(factory: FragmentFactory): ToppingsListFragment {
                        return ToppingsListFragment.newInstance(product, toppingsExtra)
                    }
                }

            /**
             * The product may be null here, and that null is forwarded to
             * ProductDetailFragment.newInstance as is.
             */
            data class ProductDetails(private val product: Product?) : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): ProductDetailFragment {
                    return ProductDetailFragment.newInstance(product);
                }
            }

        /**
         * Works the same way as CatalogFlow: the optional stack is applied to a new
         * CheckoutFlowFragment before it is returned.
         */
        data class CheckoutFlow(val stack: List<Screen> = emptyList()) : FragmentScreen {
            override fun createFragment(factory: FragmentFactory): CheckoutFlowFragment {
                return CheckoutFlowFragment().apply { setInitialStack(stack) }
            }
        }

            object ShoppingCart : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): CartFragment {
                    return CartFragment()
                }
            }

            object OrderCheckout : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): OrderCheckoutFragment {
                    return OrderCheckoutFragment()
                }
            }

                /**
                 * All three arguments are nullable and passed positionally, so newInstance
                 * receives order, cityPhone and paymentStatus in exactly this order.
                 */
                data class PostOrder(private val order: Order?, private val cityPhone: String?, private val paymentStatus: PaymentStatus?) : FragmentScreen {
                    override fun createFragment(factory: FragmentFactory): PostOrderFragment {
                        return PostOrderFragment.newInstance(order, cityPhone, paymentStatus)
                    }
                }

                /**
                 * orderHash and url are forwarded in that order. Swapping the constructor
                 * arguments would still compile, because both are String?.
                 */
                data class PaymentOnline(private val orderHash: String?, private val url: String?) : FragmentScreen {
                    override fun createFragment(factory: FragmentFactory): PaymentOnlineFragment {
                        return PaymentOnlineFragment.newInstance(orderHash, url);
                    }
                }

        object Maps : FragmentScreen {
            override fun createFragment(factory: FragmentFactory): MapFragment {
                return MapFragment()
            }
        }

        /**
         * Unlike the other flows, the container needs a required MapState. It is built through
         * newInstance(mapState), and the stack is applied afterwards to the returned instance.
         */
        data class MapsFlow(val mapState: MapState, val stack: List<Screen> = emptyList()) :
            FragmentScreen {
            override fun createFragment(factory: FragmentFactory): MapsFlowFragment {
                return MapsFlowFragment.newInstance(mapState).apply { setInitialStack(stack) }
            }
        }

        object Launch : FragmentScreen {
            override fun createFragment(factory: FragmentFactory): LaunchFragment {
                return LaunchFragment()
            }
        }

        /**
         * Both parameters have defaults, so AuthFlow() means AuthType.SELF with an empty stack.
         * The authType goes through newInstance, while the stack is set with setInitialStack on
         * the result.
         */
        data class AuthFlow(val authType: AuthType = AuthType.SELF, val stack: List<Screen> = emptyList()) : FragmentScreen {
            override fun createFragment(factory: FragmentFactory): AuthFlowFragment {
                return AuthFlowFragment.newInstance(authType).apply { setInitialStack(stack) }
            }
        }

            object Auth1 : FragmentScreen {
                /**
                 * The expression body infers the return type as Authorize1Fragment, narrowing the
                 * FragmentScreen signature just as the explicit return types elsewhere do.
                 */
                override fun createFragment(factory: FragmentFactory) = Authorize1Fragment()
            }
            object Auth2 : FragmentScreen {
                override fun createFragment(factory: FragmentFactory) = Authorize2Fragment()
            }

        /**
         * The offers container starts with whatever stack is supplied, which is empty by default.
         */
        data class OffersFlow(val stack: List<Screen> = emptyList()) : FragmentScreen {
            override fun createFragment(factory: FragmentFactory): OfferFlowFragment {
                return OfferFlowFragment().apply { setInitialStack(stack)}
            }
        }

            /**
             * offerTextId is a public, nullable val, unlike the private arguments of most other
             * screens. Callers can read it back from the screen value, and null is passed straight
             * to newInstance.
             */
            data class Offers(val offerTextId: String?) : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): OfferListFragment {
                    return OfferListFragment.newInstance(offerTextId)
                }
            }

            /**
             * The screen holds the offer, optional transition info and an optional Drawable, all
             * three of which are handed to OfferDetailsFragment.newInstance. The Drawable object
             * itself is kept in the screen value and takes part in its equals and hashCode.
             */
            data class OfferDetails(private val offer: SpecialOffer, private val transitionInfo: TransitionInfo?, private val drawable: Drawable?) : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): OfferDetailsFragment {
                    return OfferDetailsFragment.newInstance(offer, transitionInfo, drawable)
                }
            }

        /**
         * The profile container follows the same pattern: it is created directly and then given
         * the optional initial stack.
         */
        data class ProfileFlow(val stack: List<Screen> = emptyList()) : FragmentScreen {
            override fun createFragment(factory: FragmentFactory): ProfileFlowFragment {
                return ProfileFlowFragment().apply { setInitialStack(stack)}
            }
        }

            object ProfileMain : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): ProfileListFragment {
                    return ProfileListFragment()
                }
            }

            object ProfileInfo : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): ProfileInfoFragment {
                    return ProfileInfoFragment()
                }
            }

            object OrderList : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): OrderListFragment {
                    return OrderListFragment()
                }
            }

                /**
                 * orderHash is non-nullable here, whereas PaymentOnline accepts a nullable one. A
                 * null hash cannot reach OrderDetailsFragment through this screen.
                 */
                data class OrderDetails(private val orderHash: String) : FragmentScreen {
                    override fun createFragment(factory: FragmentFactory): OrderDetailsFragment {
                        return OrderDetailsFragment.newInstance(orderHash)
                    }
                }

            /**
             * The caller value is passed to the list fragment's factory, so the same fragment type
             * can be opened from different callers.
             */
            data class AddressList(private val caller: AddressesListCaller) : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): AddressListFragment {
                    return AddressListFragment.newInstance(caller)
                }
            }

            /**
             * Requires a non-null Address, which is forwarded to EditAddressFragment.newInstance.
             */
            data class EditAddress(private val address: Address) : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): EditAddressFragment {
                    return EditAddressFragment.newInstance(address)
                }
            }

            /**
             * Needs no arguments, so a singleton object suffices; each call still builds a new
             * fragment.
             */
            object PersonalGiftList : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): PersonalGiftListFragment {
                    return PersonalGiftListFragment()
                }
            }

            object PromoCodeList : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): PromoCodeListFragment {
                    return PromoCodeListFragment()
                }
            }

            /**
             * The same argument-free pattern, producing a new LegalPagesListFragment each time.
             */
            object LegalList : FragmentScreen {
                override fun createFragment(factory: FragmentFactory): LegalPagesListFragment {
                    return LegalPagesListFragment()
                }
            }

    /**
     * A separate flow container for product details shown as a sheet. Like the other flows, it
     * applies its optional initial stack before being returned.
     */
    data class ProductDetailsSheetFlow(val stack: List<Screen> = emptyList()) : FragmentScreen {
        override fun createFragment(factory: FragmentFactory): ProductDetailsSheetFlowFragment {
            return ProductDetailsSheetFlowFragment().apply { setInitialStack(stack) }
        }
    }

}
