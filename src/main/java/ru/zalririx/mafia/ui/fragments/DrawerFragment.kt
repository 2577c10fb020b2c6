/*
 * Drawer menu fragment that inflates the drawer layout, keeps the city, phone and social-link
 * views, and sends menu clicks to the host activity through MenuClickDelegate. The host is held in
 * a WeakReference set in onAttach. The host pushes data in through updateContentForCity and
 * updateSocialLinksVisibility, and the view updates are skipped while the view fields are still
 * null. Social buttons are built at runtime, one ImageView per permitted network, and each opens
 * its URL with an ACTION_VIEW intent.
 */
package ru.zalririx.mafia.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import ru.zalririx.mafia.AppConstants
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.setPadding
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.SocialLinks
import ru.zalririx.mafia.util.Dispatching
import ru.zalririx.mafia.util.Logger

class DrawerFragment : Fragment() {

    interface MenuClickDelegate {

        /**
         * tag defaults to null; the drawer's own click handlers pass only the view id.
         */
        fun onMenuDrawerItemClick(id: Int, tag: Any? = null)
    }

    // FOR DESIGN
    private var callCenterCallBtn: View? = null

    private var cityTv: TextView? = null

    internal var socialLinksContainer: LinearLayout? = null

    private var phoneTv: TextView? = null

    // FOR COMMUNICATION
    private var delegate: WeakReference<MenuClickDelegate>? = null

    // Activity implements listener
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuClickDelegate. Because it is held weakly, clicks
        // are dropped once the activity has been collected.
        delegate = when (context) {
            is MenuClickDelegate -> WeakReference(context)
            else -> throw RuntimeException("$context must implement MenuClickDelegate")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = layoutInflater.inflate(R.layout.drawer_menu, container, false)
        bindViews(v)
        configureUI(v)
        return v
    }

    // -------------------
    // ACTIONS
    // -------------------

    fun updateContentForCity(city: City?) {
        // A null city leaves the previous content in place.
        if (city == null) return
        Logger.d(message = "found selected city: " + city.textId)
        // An empty or null phone hides the call button and shows the no_phone text; otherwise the
        // phone gets a "+7 " prefix, so "123" is shown as "+7 123".
        cityTv?.text = city.cityName

        // Call center
        callCenterCallBtn?.visibility = if (!TextUtils.isEmpty(city.phone)) View.VISIBLE else View.GONE
        // Phone
        phoneTv?.text = if (!TextUtils.isEmpty(city.phone)) "+7 " + city.phone else getString(R.string.no_phone)
    }

    fun updateSocialLinksVisibility(socialLinks: SocialLinks?) {
        // The work is posted to the main thread, so this may be called from any thread, but the
        // views change later.
        Dispatching.mainAsync {
            // Keeps only keys listed in AppConstants.permittedNetworks, drops null values and
            // sorts by order ascending; a null socialLinks or map gives an empty list, which hides
            // the container.
            val sortedLinks: List<SocialLinks.SocialVariants> = socialLinks?.map?.filterKeys {
                it in AppConstants.permittedNetworks
            }?.values?.filterNotNull()?.sortedBy { it.order } ?: emptyList()
            socialLinksContainer?.visibility = when (sortedLinks.isEmpty()) {
                true -> View.GONE
                else -> View.VISIBLE
            }

            // Clearing first keeps repeated calls from stacking duplicate buttons.
            socialLinksContainer?.removeAllViews()

            sortedLinks.forEach {
                // The themed wrapper gives each button the SelectableItemBackground style.
                val btnContext = ContextThemeWrapper(context, R.style.SelectableItemBackground)
                val btn = ImageView(btnContext, null, 0)
                // Zero width with weight 1 splits the row equally among the buttons; the 48 height
                // is converted to pixels for this context.
                val imgLp = LinearLayout.LayoutParams(0, 48f.toPx(btn.context), 1f)
                btn.layoutParams = imgLp
                Image.processLargeImage(it.imageUrl, btn, true)
                btn.setPadding(12f.toPx(btn.context))
                // The URL rides in the view tag and is read back on click; a non-String tag
                // becomes null, and openSocial then returns.
                btn.tag = it.url
                btn.setOnClickListener {
                    openSocial(it.tag as? String)
                }
                socialLinksContainer?.addView(btn)
            }
        }
    }

    /**
     * A null link is ignored, and a link that no installed app can open is logged instead of
     * crashing.
     */
    internal fun openSocial(link: String?) {
        link ?: return
        val openLinkIntent = Intent(Intent.ACTION_VIEW)
        openLinkIntent.data = Uri.parse(link)
        try {
            startActivity(openLinkIntent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(message = "wrong url attached to socialLink=$link")
        }
    }

    // -------------------
    // UI
    // -------------------

    private fun bindViews(root: View) {
        callCenterCallBtn = root.findViewById(R.id.phoneContainer)
        cityTv = root.findViewById(R.id.cityLbl)
        phoneTv = root.findViewById(R.id.phoneLbl)
        socialLinksContainer = root.findViewById(R.id.socialLinks)
    }

    private fun configureUI(root: View) {
        // openDB is hidden, though it still gets a click listener below.
        root.findViewById<View>(R.id.openDB).visibility = View.GONE
        arrayListOf(
            root.findViewById<View>(R.id.phoneContainer),
            root.findViewById<View>(R.id.changeCity),
            root.findViewById<View>(R.id.aboutFamily),
            root.findViewById<View>(R.id.delivery),
            root.findViewById<View>(R.id.news),
            root.findViewById<View>(R.id.openDB)
        ).forEach {
            // Only the clicked view's id is passed, so the delegate receives the default null tag.
            it.setOnClickListener { view -> delegate?.get()?.onMenuDrawerItemClick(view.id) }
        }
    }

}
