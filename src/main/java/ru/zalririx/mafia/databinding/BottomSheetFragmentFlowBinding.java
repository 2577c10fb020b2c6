/*
 * Binds the bottom_sheet_fragment_flow layout. Its LinearLayout root contains a
 * FragmentContainerView (container) and a FrameLayout (outer_container). The root object fills
 * both rootView and bottomSheetCommon. inflate creates the view tree without attaching it,
 * attaches it on request, and then calls bind, which needs both children to be present.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

public final class BottomSheetFragmentFlowBinding implements ViewBinding {
    public final LinearLayout bottomSheetCommon;
    public final FragmentContainerView container;
    public final FrameLayout outerContainer;
    private final LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private BottomSheetFragmentFlowBinding(LinearLayout rootView, LinearLayout bottomSheetCommon, FragmentContainerView container, FrameLayout outerContainer) {
        this.rootView = rootView;
        this.bottomSheetCommon = bottomSheetCommon;
        this.container = container;
        this.outerContainer = outerContainer;
    }

    public static BottomSheetFragmentFlowBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attachment happens through addView and not through the inflater. When attachToParent is
     * true, parent must be non-null.
     */
    public static BottomSheetFragmentFlowBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.bottom_sheet_fragment_flow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomSheetFragmentFlowBinding bind(View view) {
        // The root is cast before the lookups, so a wrong root type throws ClassCastException even
        // if both children exist.
        LinearLayout linearLayout = (LinearLayout) view;
        // container is checked before outer_container, and id is updated before each lookup. If
        // container exists but outer_container does not, the message names outer_container.
        int id = R.id.container;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (fragmentContainerView != null) {
            id = R.id.outer_container;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                // The root is passed twice, so rootView and bottomSheetCommon are the same
                // LinearLayout.
                return new BottomSheetFragmentFlowBinding(linearLayout, linearLayout, fragmentContainerView, frameLayout);
            }
        }
        // Reached only when a lookup returned null. getResourceName converts the id held at that
        // point into a readable name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
