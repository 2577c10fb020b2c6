/*
 * Displays one family member passed in by the launching intent: an image, name, role and
 * description. newInstance stores the FamilyMember under the FAMILY_MEMBER key, and onCreate reads
 * it back with the getParcelableExtra overload that fits the running API level.
 */
package ru.zalririx.mafia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ru.zalririx.mafia.R
import ru.zalririx.mafia.network.model.FamilyMember
import ru.zalririx.mafia.util.AppUtils

class FamilyMemberActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_member)

        // If the extra is missing, onCreate returns before the toolbar and views are set, so the
        // layout keeps its default content.
        val familyMember = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(FAMILY_MEMBER, FamilyMember::class.java)
        } else {
            intent.getParcelableExtra(FAMILY_MEMBER)
        } ?: return

        AppUtils.initToolbar(this, R.string.family)

        // imageId is a drawable resource id, resolved to a Drawable through ContextCompat.
        val image = ContextCompat.getDrawable(this, familyMember.imageId)
        findViewById<ImageView>(R.id.image).setImageDrawable(image)
        findViewById<TextView>(R.id.name).text = familyMember.name
        findViewById<TextView>(R.id.role).text = familyMember.role
        findViewById<TextView>(R.id.description).text = familyMember.description
    }

    companion object {
        /**
         * Both newInstance and onCreate use this key; if they differed, the member would not
         * arrive.
         */
        private const val FAMILY_MEMBER = "familyMember"

        fun newInstance(context: Context, familyMember: FamilyMember) {
            val intent = Intent(context, FamilyMemberActivity::class.java)
            intent.putExtra(FAMILY_MEMBER, familyMember)
            context.startActivity(intent)
        }
    }
}
