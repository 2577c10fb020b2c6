/*
 * Runs the side menu drawer. It shows the current city's name and phone, builds a row of
 * social-network icons, and passes clicks on fixed menu items to a host delegate. City data goes
 * from the view model's LiveData into updateContentForCity. The view model is subscribed in
 * onStart and cleared in onStop, so the labels refresh only between those calls. View references
 * are set in onCreateView and set to null in onDestroyView, and every use goes through a safe
 * call, so calls made while no view exists do nothing.
 */
package ru.zalririx.mafia.ui.tabdrawer

import android.content.ActivityNotFoundException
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
import androidx.annotation.IdRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import java.lang.ref.WeakReference
import ru.zalririx.mafia.Configuration
import ru.zalririx.mafia.R
import ru.zalririx.mafia.extensions.setAllPadding
import ru.zalririx.mafia.extensions.toPx
import ru.zalririx.mafia.network.model.City
import ru.zalririx.mafia.network.model.Image
import ru.zalririx.mafia.network.model.SocialLinks
import ru.zalririx.mafia.util.Logger

class MenuDrawerFragment : Fragment() {

    interface MenuClickDelegate {
        fun onMenuDrawerItemClick(@IdRes id: Int, tag: Any? = null)
    }

    private val viewModel: MenuDrawerViewModel by viewModels { MenuDrawerViewModel.FACTORY.create() }
    /**
     * Held weakly, so the host must keep its own strong reference; if it is never set or has been
     * collected, menu clicks are dropped without notice.
     */
    private var delegate: WeakReference<MenuClickDelegate>? = null

    private var callCenterCallBtn: View? = null
    private var cityTv: TextView? = null
    private var phoneTv: TextView? = null
    private var socialLinksContainer: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        layoutInflater.inflate(R.layout.fragment_menu_drawer, container, false).also {
            bindViews(it)
            configureUI(it)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribes every time the fragment starts; onStop clears the subscription, so updates stop
        // while the fragment is stopped.
        viewModel.currentCity.observe(viewLifecycleOwner) { city -> updateContentForCity(city) }
    }

    override fun onStart() {
        super.onStart()
        viewModel.subscribeOnCityUpdates()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no references into a destroyed view hierarchy while it
        // lives on without a view.
        socialLinksContainer = null
        phoneTv = null
        cityTv = null
        callCenterCallBtn = null
        super.onDestroyView()
    }

    fun setDelegate(d: MenuClickDelegate?) {
        delegate = d?.let { WeakReference(it) }
    }

    /**
     * Keeps only entries whose key equals a textId in Configuration.permittedNetworks, drops null
     * values and sorts by order, so permitted entries with orders 2, 0, 1 appear as 0, 1, 2. A
     * null argument or no match gives an empty list and hides the container. The container is
     * emptied first, so repeated calls replace the icons instead of adding more.
     */
    fun updateSocialLinksVisibility(socialLinks: SocialLinks?) {
        val variants: List<SocialLinks.SocialVariants> = (socialLinks?.getMap()
            ?.filter { Configuration.permittedNetworks.map { it.textId }.contains(it.key) }
            ?.values
            ?.filterNotNull()
            ?.sortedBy { it.order }) ?: listOf()
        socialLinksContainer?.isVisible = variants.isNotEmpty()
        socialLinksContainer?.removeAllViews()

        variants.forEach {
            val imageView = ImageView(ContextThemeWrapper(context, R.style.SelectableItemBackground), null, 0).apply {
                // Zero width with weight 1 splits the row equally among the icons; the height is
                // 48 dp converted to pixels.
                layoutParams = LinearLayout.LayoutParams(0, 48f.toPx(context), 1f)
                Image.processLargeImage(it.imageUrl, this, true)
                setAllPadding(12f.toPx(context))
                // The link is kept in the tag for the click listener to read back; a tag that is
                // not a String becomes null, and openSocial then ignores it.
                tag = it.url
                setOnClickListener { v ->
                    openSocial(v.tag as? String)
                }
            }
            socialLinksContainer?.addView(imageView)
        }
    }

    private fun updateContentForCity(city: City?) {
        // A null city is ignored, and the labels keep their previous text.
        city ?: return
        Logger.d(message = "found selected city: ${city.textId}")

        this.cityTv?.text = city.cityName
        callCenterCallBtn?.isVisible = !TextUtils.isEmpty(city.phone)
        phoneTv?.text = if (!TextUtils.isEmpty(city.phone)) "+7\u00A0${city.phone}" else getString(R.string.no_phone)
    }

    private fun openSocial(link: String?) {
        link ?: return
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(link)
        }
        // If no installed app can handle the URI, the failure is only logged and nothing opens.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(message = "wrong url attached to socialLink=$link")
        }
    }

    private fun bindViews(root: View) {
        callCenterCallBtn = root.findViewById(R.id.phoneContainer)
        cityTv = root.findViewById(R.id.cityLbl)
        phoneTv = root.findViewById(R.id.phoneLbl)
        socialLinksContainer = root.findViewById(R.id.socialLinks)
    }

    /**
     * Each of the four views reports only its own view id, so the delegate tells them apart by id;
     * the tag argument is left at its default of null.
     */
    private fun configureUI(root: View) {
        listOf(
            root.findViewById<View>(R.id.phoneContainer),
            root.findViewById<View>(R.id.changeCity),
            root.findViewById<View>(R.id.delivery),
            root.findViewById<View>(R.id.news)
        ).forEach { it.setOnClickListener { view -> delegate?.get()?.onMenuDrawerItemClick(view.id) } }
    }
}
