/*
 * Binds the balloon layout, a CardView root holding an address line and two working-time
 * TextViews. The inflate methods create the view tree and then delegate to bind. bind collects the
 * three children in a fixed order and builds an immutable holder. Any absent child stops binding
 * with a NullPointerException naming that child's id.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class BalloonBinding implements ViewBinding {
    public final TextView firstLineAddressTv;
    private final CardView rootView;
    public final TextView workTimeFrom;
    public final TextView workTimeTo;

    private BalloonBinding(CardView cardView, TextView firstLineAddressTv, TextView workTimeFrom, TextView workTimeTo) {
        this.rootView = cardView;
        this.firstLineAddressTv = firstLineAddressTv;
        this.workTimeFrom = workTimeFrom;
        this.workTimeTo = workTimeTo;
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }

    public static BalloonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation never attaches directly; the manual addView runs only when attachToParent is true,
     * and in that case parent must be non-null.
     */
    public static BalloonBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.balloon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BalloonBinding bind(View view) {
        // Lookups run in the order first_line_address_tv, workTimeFrom, workTimeTo, and stop at
        // the first miss. id tracks the current lookup so the error message names the right view.
        int id = R.id.first_line_address_tv;
        TextView firstLineAddressTv = (TextView) ViewBindings.findChildViewById(view, id);
        if (firstLineAddressTv != null) {
            id = R.id.workTimeFrom;
            TextView workTimeFrom = (TextView) ViewBindings.findChildViewById(view, id);
            if (workTimeFrom != null) {
                id = R.id.workTimeTo;
                TextView workTimeTo = (TextView) ViewBindings.findChildViewById(view, id);
                if (workTimeTo != null) {
                    // The root is cast to CardView only once all three children are found. A
                    // different root type throws ClassCastException.
                    return new BalloonBinding((CardView) view, firstLineAddressTv, workTimeFrom, workTimeTo);
                }
            }
        }
        // Reached only when one of the nested checks failed. id still holds the view that was not
        // found.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
