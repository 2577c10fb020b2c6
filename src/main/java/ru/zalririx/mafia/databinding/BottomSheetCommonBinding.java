/*
 * Binds the bottom_sheet_common layout, whose LinearLayout root wraps a ConstraintLayout with id
 * bottom_sheet_container. The root object fills both rootView and bottomSheetCommon, so both
 * fields refer to the same view. inflate creates the view tree, attaches it only on request, and
 * then calls bind.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class BottomSheetCommonBinding implements ViewBinding {
    public final LinearLayout bottomSheetCommon;
    public final ConstraintLayout bottomSheetContainer;
    private final LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private BottomSheetCommonBinding(LinearLayout rootView, LinearLayout bottomSheetCommon, ConstraintLayout bottomSheetContainer) {
        this.rootView = rootView;
        this.bottomSheetCommon = bottomSheetCommon;
        this.bottomSheetContainer = bottomSheetContainer;
    }

    public static BottomSheetCommonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * addView is done manually instead of through the inflater, and only when attachToParent is
     * true. A null parent is allowed only when attachToParent is false.
     */
    public static BottomSheetCommonBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.bottom_sheet_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomSheetCommonBinding bind(View view) {
        // The root is cast before any lookup, so a non-LinearLayout root fails with
        // ClassCastException before the missing-child check runs.
        LinearLayout linearLayout = (LinearLayout) view;
        int id = R.id.bottom_sheet_container;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        // The single required child is bound; the root is passed twice to fill both rootView and
        // bottomSheetCommon.
        if (constraintLayout != null) {
            return new BottomSheetCommonBinding(linearLayout, linearLayout, constraintLayout);
        }
        // Reached only when bottom_sheet_container is absent below the root. The message carries
        // its resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
