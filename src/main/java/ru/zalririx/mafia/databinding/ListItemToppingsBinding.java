/*
 * Binds the list_item_toppings layout: a CounterButton and three TextViews under a LinearLayout
 * root. inflate creates the tree from R.layout.list_item_toppings and passes it to bind. bind
 * resolves counter, price, title and weightTopping in that order, then builds the binding. The
 * first absent id ends the call with a NullPointerException carrying its resource name.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.CounterButton;

/**
 * A ViewBinding implementation for {@code list_item_toppings.xml} layout file.
 */
@SuppressWarnings("unused")
public final class ListItemToppingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CounterButton counter;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView weightTopping;

    /**
     * The constructor is private, so every instance has all four references set by bind, and they
     * are never changed.
     */
    private ListItemToppingsBinding(@NonNull LinearLayout rootView, @NonNull CounterButton counter,
                                    @NonNull TextView price, @NonNull TextView title,
                                    @NonNull TextView weightTopping) {
        this.rootView = rootView;
        this.counter = counter;
        this.price = price;
        this.title = title;
        this.weightTopping = weightTopping;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemToppingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a standalone item: there is no parent for layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemToppingsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false gives the root layout params from parent
        // while still returning the root. The optional addView then attaches it, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.list_item_toppings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemToppingsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.counter;
            // The assignment fixes the expected type, so a view with id counter that is not a
            // CounterButton throws ClassCastException instead of reaching the null check.
            CounterButton counter = ViewBindings.findChildViewById(rootView, id);
            if (counter == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.weightTopping;
            TextView weightTopping = ViewBindings.findChildViewById(rootView, id);
            if (weightTopping == null) {
                break missingId;
            }

            return new ListItemToppingsBinding((LinearLayout) rootView, counter, price, title,
                    weightTopping);
        }
        // Reached only through a break. id then holds the first id whose lookup returned null, for
        // instance R.id.weightTopping when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
