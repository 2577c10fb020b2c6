/*
 * Shows the family screen with four tappable member views, each of which opens a detail screen.
 * Each click listener builds a FamilyMember from one drawable and three string resources for name,
 * role and description, then passes it to FamilyMemberActivity.newInstance, which displays those
 * values. The strings are looked up with getString only when the view is tapped.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.FamilyMember
import ru.zalririx.mafia.util.AppUtils

class FamilyActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family)
        AppUtils.initToolbar(this, R.string.family)

        // Inside the lambda, this is the activity, which serves as the Context for starting the
        // detail screen.
        findViewById<View>(R.id.carlo).setOnClickListener {
            // Argument order matters here: image id first, then name, role and description, which
            // is how FamilyMemberActivity reads the fields back.
            val familyMember = FamilyMember(
                R.drawable.moretti_carlo,
                getString(R.string.carlo),
                getString(R.string.role_сarlo),
                getString(R.string.carlo_description)
            )
            FamilyMemberActivity.newInstance(this, familyMember)
        }
        // Built the same way as the first listener, using this view's own drawable and strings.
        findViewById<View>(R.id.franco).setOnClickListener {
            val familyMember = FamilyMember(
                R.drawable.moretti_franco,
                getString(R.string.franco),
                getString(R.string.role_franco),
                getString(R.string.franco_description)
            )
            FamilyMemberActivity.newInstance(this, familyMember)
        }
        // Same pattern again; only the resource ids change.
        findViewById<View>(R.id.antonio).setOnClickListener {
            val familyMember = FamilyMember(
                R.drawable.moretti_antonio,
                getString(R.string.antonio),
                getString(R.string.role_antonio),
                getString(R.string.antonio_description)
            )
            FamilyMemberActivity.newInstance(this, familyMember)
        }
        // Last of the four listeners, built the same way with its own resources.
        findViewById<View>(R.id.natalina).setOnClickListener {
            val familyMember = FamilyMember(
                R.drawable.moretti_natalina,
                getString(R.string.natalina),
                getString(R.string.role_natalina),
                getString(R.string.natalina_description)
            )
            FamilyMemberActivity.newInstance(this, familyMember)
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, since the member data is built inside this activity
         * rather than passed in.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, FamilyActivity::class.java)
            context.startActivity(intent)
        }
    }
}
