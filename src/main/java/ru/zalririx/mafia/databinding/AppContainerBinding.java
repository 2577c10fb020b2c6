/*
 * Binds the app_container layout, whose InsetFrameLayout root holds a FragmentContainerView with
 * id container. inflate creates the view tree without attaching it, adds it to the parent only on
 * request, and then calls bind. bind requires the container child and throws a
 * NullPointerException naming its id when the child is missing.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.InsetFrameLayout;

public final class AppContainerBinding implements ViewBinding {
    public final FragmentContainerView container;
    private final InsetFrameLayout rootView;

    @Override
    public InsetFrameLayout getRoot() {
        return this.rootView;
    }

    private AppContainerBinding(InsetFrameLayout insetFrameLayout, FragmentContainerView fragmentContainerView) {
        this.rootView = insetFrameLayout;
        this.container = fragmentContainerView;
    }

    public static AppContainerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent can provide layout params even when the view is not attached. If attachToParent
     * is true, parent must be non-null.
     */
    public static AppContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.app_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppContainerBinding bind(View view) {
        int id = R.id.container;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        // The resource name, not the raw integer, goes into the message, so the failure points
        // straight at the missing view.
        if (fragmentContainerView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast only after the child lookup succeeds, so a root of the wrong type
        // surfaces as a ClassCastException.
        return new AppContainerBinding((InsetFrameLayout) view, fragmentContainerView);
    }
}
