/*
 * Binds the button_animated_progress layout. A MaterialCardView root acts as the button and holds
 * a TextView, a MotionLayout and a ProgressBar. The root fills both rootView and button. inflate
 * creates the view tree, optionally attaches it, and then calls bind. bind finds the three
 * children in order and throws a NullPointerException naming the first one missing.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.zalririx.mafia.R;

public final class ButtonAnimatedProgressBinding implements ViewBinding {
    public final MaterialCardView button;
    public final TextView buttonText;
    public final MotionLayout motionLayout;
    public final ProgressBar progressBar;
    private final MaterialCardView rootView;

    @Override
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    private ButtonAnimatedProgressBinding(MaterialCardView rootView, MaterialCardView button, TextView buttonText, MotionLayout motionLayout, ProgressBar progressBar) {
        this.rootView = rootView;
        this.button = button;
        this.buttonText = buttonText;
        this.motionLayout = motionLayout;
        this.progressBar = progressBar;
    }

    public static ButtonAnimatedProgressBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attaching is done by addView after inflation and only on request. When attachToParent is
     * true, parent must not be null.
     */
    public static ButtonAnimatedProgressBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.button_animated_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonAnimatedProgressBinding bind(View view) {
        // The root is cast before any lookup, so a root that is not a MaterialCardView throws
        // ClassCastException before any child is checked.
        MaterialCardView materialCardView = (MaterialCardView) view;
        // The order is buttonText, motion_layout, progress_bar, and id tracks the current lookup.
        // For example, if the text and motion layout exist but the progress bar does not, the
        // message names progress_bar.
        int id = R.id.buttonText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.motion_layout;
            MotionLayout motionLayout = (MotionLayout) ViewBindings.findChildViewById(view, id);
            if (motionLayout != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                if (progressBar != null) {
                    // The root is passed twice, so button and rootView refer to the same card
                    // view.
                    return new ButtonAnimatedProgressBinding(materialCardView, materialCardView, textView, motionLayout, progressBar);
                }
            }
        }
        // Reached only after a failed lookup; getResourceName supplies the readable id.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
