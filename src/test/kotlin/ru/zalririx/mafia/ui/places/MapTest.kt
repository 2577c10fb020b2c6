/*
 * Exercises the delivery map against the test backend. openMap goes through the Delivery tab and
 * the address dialog's positive button, then takes the GoogleMap from the SupportMapFragment
 * inside MapFragment. Camera moves are made with dragCameraTo, and the result is read from the
 * currentAddress label through address. The first test checks the drawn zone, the address found
 * for a point inside it, and the cart target and toast after choosing. The second checks that a
 * point outside keeps the old address and that a typed search moves the camera to the address it
 * finds.
 */
package ru.zalririx.mafia.ui.places

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ru.zalririx.mafia.AppHarness
import ru.zalririx.mafia.AppHarness.shown
import ru.zalririx.mafia.ApplicationProvider
import ru.zalririx.mafia.R
import ru.zalririx.mafia.di.shoppingcart.model.CartTarget
import ru.zalririx.mafia.ui.AppActivity
import ru.zalririx.mafia.ui.core.dialog.DialogMaterialButton
import ru.zalririx.mafia.ui.core.dialog.GeneralDialogFragment.DialogAction.ButtonRole
import ru.zalririx.mafia.ui.dialogs.ChangeDeliveryAddressDialog
import ru.zalririx.mafia.ui.mapsflow.MapFragment
import ru.zalririx.mafia.ui.mapsflow.MapsFlowFragment

/**
 * The delivery map from the Delivery tab: the city's zone drawn, the address under the centre looked up
 * while the centre is inside the zone, a typed address found, and the chosen one made the cart's target.
 */
@RunWith(RobolectricTestRunner::class)
class MapTest {

    @Test
    fun anAddressPickedInsideTheZoneBecomesTheDeliveryTarget() {
        val activity = startInSaintPetersburg()
        val map = openMap(activity)
        // the zone of data.json, as the map draws it
        assertEquals(1, map.polygons.size)
        // The polygon is closed: it has five points, and the last repeats the first. The corners
        // span latitudes 59.905 to 59.97 and longitudes 30.25 to 30.42.
        assertEquals(listOf(LatLng(59.905, 30.25), LatLng(59.97, 30.25), LatLng(59.97, 30.42), LatLng(59.905, 30.42), LatLng(59.905, 30.25)),
            map.polygons.single().points)
        // the map opens on the city, above a house of Nevsky prospect
        assertTrue(AppHarness.waitUntil { address(activity) == "Санкт-Петербург, Невский проспект, 20" })

        // This point is inside those bounds (59.905 ≤ 59.9455 ≤ 59.97 and 30.25 ≤ 30.3488 ≤
        // 30.42), so a new address lookup is expected.
        map.dragCameraTo(LatLng(59.9455, 30.3488))
        assertTrue(AppHarness.waitUntil { address(activity) == "Санкт-Петербург, Литейный проспект, 5" })
        activity.findViewById<View>(R.id.buttonChooseLocation)!!.performClick()

        // Choosing a location closes the maps flow. The cart target is read only after that, so it
        // reflects the choice.
        assertTrue(AppHarness.waitUntil { activity.shown<MapsFlowFragment>() == null })
        // The cast fails the test if the cart's target is anything but Delivery.
        val target = ApplicationProvider.appDic.shoppingCart.cartTargetFlow.value as CartTarget.Delivery
        // A tolerance of 1e-3 degrees allows for rounding of the stored location.
        assertEquals(59.9455, target.address!!.location!!.latitude, 1e-3)
        assertEquals(30.3488, target.address!!.location!!.longitude, 1e-3)
        // The toast only has to contain the street part of the chosen address.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Литейный проспект, 5"))
    }

    @Test
    fun outsideTheZoneNothingIsLookedUpAndATypedAddressIsFound() {
        val activity = startInSaintPetersburg()
        val map = openMap(activity)
        assertTrue(AppHarness.waitUntil { address(activity) == "Санкт-Петербург, Невский проспект, 20" })

        // north of the zone: the address shown before stays
        map.dragCameraTo(LatLng(59.99, 30.31))
        // 59.99 is north of the zone's top edge at 59.97. Waiting 1.5 s lets any lookup finish
        // before the test asserts that the text is unchanged.
        AppHarness.waitUntil(1_500) { false }
        assertEquals("Санкт-Петербург, Невский проспект, 20", address(activity))

        val search = activity.findViewById<EditText>(R.id.addressSearch)!!
        search.setText("Садовая 12")
        // onEditorAction runs the field's editor-action listener the same way the keyboard's
        // search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppHarness.waitUntil { address(activity) == "Санкт-Петербург, Садовая улица, 12" })
        // The camera is expected to be centred on the address the search found, within 1e-3
        // degrees.
        assertEquals(59.9334, map.cameraPosition.target.latitude, 1e-3)
        assertEquals(30.3199, map.cameraPosition.target.longitude, 1e-3)
    }

    /** Delivery tab -> "choose an address" dialog -> the map of the delivery flow, once it is ready. */
    private fun openMap(activity: AppActivity): GoogleMap {
        activity.findViewById<View>(R.id.delivery_frag)!!.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<ChangeDeliveryAddressDialog>()?.dialog?.isShowing == true })
        // The dialog's buttons live in its own window, not in the activity's view tree. That is
        // why the search walks the dialog window's decorView with allViews.
        val buttons = AppHarness.allFragments(activity.supportFragmentManager).filterIsInstance<ChangeDeliveryAddressDialog>().single()
            .dialog!!.window!!.decorView.allViews().filterIsInstance<DialogMaterialButton>()
        buttons.single { it.purpose == ButtonRole.POSITIVE }.performClick()
        assertTrue(AppHarness.waitUntil { activity.shown<MapFragment>()?.view != null })
        var map: GoogleMap? = null
        // getMapAsync hands the map over in a callback, so it is captured into a local variable
        // and polled.
        activity.shown<MapFragment>()!!.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single()
            .getMapAsync { map = it }
        // Drawn polygons show that the zone has loaded. The map is returned only once it is ready
        // for the camera and polygon checks.
        assertTrue(AppHarness.waitUntil { map?.polygons?.isNotEmpty() == true })
        return map!!
    }

    /**
     * Returns null while the label is missing or hidden. This keeps the waits from matching text
     * that is left over on an invisible view.
     */
    private fun address(activity: AppActivity): String? =
        activity.findViewById<TextView>(R.id.currentAddress)?.takeIf { it.isShown }?.text?.toString()
}
