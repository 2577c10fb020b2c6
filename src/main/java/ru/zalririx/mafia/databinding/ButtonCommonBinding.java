/*
 * Binds the button_common layout, whose root is itself a MaterialButton. That one view fills both
 * rootView and mainBtn, so bind looks up no children. bind checks only that the view is non-null
 * and casts it. This class is also used to bind button views included in other layouts.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.zalririx.mafia.R;

public final class ButtonCommonBinding implements ViewBinding {
    public final MaterialButton mainBtn;
    private final MaterialButton rootView;

    @Override
    public MaterialButton getRoot() {
        return this.rootView;
    }

    private ButtonCommonBinding(MaterialButton rootView, MaterialButton mainBtn) {
        this.rootView = rootView;
        this.mainBtn = mainBtn;
    }

    public static ButtonCommonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ButtonCommonBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.button_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the other binders, bind has no id lookup. A null view gives
     * NullPointerException("rootView"), and a non-MaterialButton view gives ClassCastException.
     */
    public static ButtonCommonBinding bind(View view) {
        if (view != null) {
            MaterialButton materialButton = (MaterialButton) view;
            return new ButtonCommonBinding(materialButton, materialButton);
        }
        throw new NullPointerException("rootView");
    }
}
