/*
 * Holds one Promo passed through the fragment arguments and inflates fragment_promo for it.
 * onCreate reads the Parcelable with the typed getter on API 33 and later, and with the deprecated
 * getter on earlier versions. initUi returns early when there is no context or the promo has no
 * image; otherwise it sets a click listener on the root view.
 */
package ru.zalririx.mafia.ui.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.Promo

class PromoFragment : Fragment() {
    private var promo: Promo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                promo = getParcelable(PROMO, Promo::class.java)
            } else {
                @Suppress("DEPRECATION")
                promo = getParcelable(PROMO)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_promo, container, false)
        initUi(view)
        return view
    }

    private fun initUi(root: View?) {
        context ?: return
        if (promo?.image == null) return
        root?.setOnClickListener {
        }
    }

    companion object {
        const val FRAGMENT_TAG = "ru.zalririx.mafia.ui.fragments.PromoFragment"

        private const val PROMO = "promo"

        /**
         * Stores the promo under PROMO, the key onCreate reads it back from.
         */
        fun newInstance(promo: Promo) = PromoFragment().apply {
            arguments = Bundle().also {
                it.putParcelable(PROMO, promo)
            }
        }
    }
}
