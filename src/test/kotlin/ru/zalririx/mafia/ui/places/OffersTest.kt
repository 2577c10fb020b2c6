/*
 * Walks through the Offers tab. The local functions offers and products look up the shown fragment
 * again on every call, so waits still see views that were recreated after navigation. The test
 * expects two offers with loaded pictures. It opens the first, checks that its products include
 * two named pizzas in order, checks that tapping the picture starts an activity for the shop page,
 * and checks that back returns to the list of two.
 */
package ru.zalririx.mafia.ui.places

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.rows
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.AppHarness.texts
import ru.zalririx.mafia.R
import ru.zalririx.mafia.ui.offersflow.OfferListFragment
import ru.zalririx.mafia.ui.offersflow.details.OfferDetailsFragment

@RunWith(RobolectricTestRunner::class)
class OffersTest {

    @Test
    fun theOffersTabListsTheStockAndAnOfferShowsItsProductsThenBackLeadsToTheList() {
        val activity = startInSaintPetersburg()
        activity.findViewById<android.view.View>(R.id.offers_frag)!!.performClick()
        fun offers() = activity.shown<OfferListFragment>()?.view?.findViewById<RecyclerView>(R.id.offers_list_id)?.rows().orEmpty()
        // Waits for exactly two rows. A partly filled adapter would fail the later index and size
        // checks.
        assertTrue(AppHarness.waitUntil { offers().size == 2 })
        // the rows are the offers' pictures, loaded from the backend (its placeholder PNG is 64 px wide)
        fun picture(row: android.view.View) = (row.findViewById<ImageView>(R.id.offer_image_view).drawable as? BitmapDrawable)?.bitmap?.width
        // A drawable that is not a BitmapDrawable gives null. The wait therefore lasts until every
        // row holds a decoded bitmap of the expected width.
        assertTrue(AppHarness.waitUntil { offers().all { picture(it) == 64 } })

        offers()[0].performClick()
        fun products() = activity.shown<OfferDetailsFragment>()?.view?.findViewById<RecyclerView>(R.id.productsList)
            ?.takeIf { it.isShown }?.rows().orEmpty().flatMap { it.texts() }
        // The products list counts only while it is shown, and the texts of all its rows are
        // flattened into one list.
        assertTrue(AppHarness.waitUntil { products().isNotEmpty() })
        AppHarness.printScreen("offer details", activity)
        // Filtering keeps just the two names, so other texts in the rows don't matter, but their
        // order does.
        assertEquals(listOf("Маргарита", "Пепперони"), products().filter { it == "Маргарита" || it == "Пепперони" })

        // the offer's picture opens its page on the shop's site
        activity.shown<OfferDetailsFragment>()!!.requireView().findViewById<android.view.View>(R.id.image).performClick()
        // nextStartedActivity takes the first activity started since the test began, which is
        // expected to be the offer's web page.
        assertEquals("https://shop.example/stock/pizza-day", shadowOf(activity).nextStartedActivity.dataString)

        activity.onBackPressedDispatcher.onBackPressed()
        // Back has to remove the details and also leave a list that again holds two rows.
        assertTrue(AppHarness.waitUntil { activity.shown<OfferDetailsFragment>() == null && offers().size == 2 })
    }
}
