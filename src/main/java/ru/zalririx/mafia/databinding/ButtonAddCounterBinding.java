/*
 * Binds the button_add_counter layout, a ConstraintLayout root holding a CounterButton and a
 * MaterialButton. The inflate methods create the view tree and delegate to bind. bind looks up
 * counter_layout and then main_btn, and keeps the views in final fields. The first missing child
 * ends binding with a NullPointerException carrying its resource name.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.CounterButton;

public final class ButtonAddCounterBinding implements ViewBinding {
    public final CounterButton counterLayout;
    public final MaterialButton mainBtn;
    private final ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ButtonAddCounterBinding(ConstraintLayout constraintLayout, CounterButton counterButton, MaterialButton materialButton) {
        this.rootView = constraintLayout;
        this.counterLayout = counterButton;
        this.mainBtn = materialButton;
    }

    public static ButtonAddCounterBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater never attaches; addView runs only for attachToParent true, and parent must then
     * be non-null.
     */
    public static ButtonAddCounterBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.button_add_counter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonAddCounterBinding bind(View view) {
        // The counter is looked up first, so if both children are missing, only counter_layout is
        // reported.
        int id = R.id.counter_layout;
        CounterButton counterButton = (CounterButton) ViewBindings.findChildViewById(view, id);
        if (counterButton != null) {
            id = R.id.main_btn;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (materialButton != null) {
                // The root is cast to ConstraintLayout only after both lookups succeed. Another
                // root type throws ClassCastException here.
                return new ButtonAddCounterBinding((ConstraintLayout) view, counterButton, materialButton);
            }
        }
        // id holds whichever lookup failed, counter_layout or main_btn. That id is resolved to its
        // name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
