/*
 * Binds the add_to_cart_bottom layout to typed fields. inflate builds the view tree without
 * attaching it, attaches it only if asked, then passes the root to bind. bind looks up each
 * required child by id and stores the results in final fields. The root ConstraintLayout fills
 * both rootView and bottomContainer. The included button is bound through ButtonCommonBinding, so
 * its root must pass that class's own check.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;
import ru.zalririx.mafia.ui.views.CounterButton;

public final class AddToCartBottomBinding implements ViewBinding {
    public final Barrier barrier;
    public final ConstraintLayout bottomContainer;
    public final CounterButton counterBtn;
    public final ButtonCommonBinding intoTheBasket;
    private final ConstraintLayout rootView;
    public final TextView price;

    private AddToCartBottomBinding(ConstraintLayout rootView, Barrier barrier, ConstraintLayout bottomContainer, CounterButton counterBtn, ButtonCommonBinding intoTheBasket, TextView price) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.bottomContainer = bottomContainer;
        this.counterBtn = counterBtn;
        this.intoTheBasket = intoTheBasket;
        this.price = price;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static AddToCartBottomBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The layout is always inflated with attach set to false, and addView is called separately, so
     * parent only supplies layout params and the view is added at most once. Passing
     * attachToParent true with a null parent fails at addView.
     */
    public static AddToCartBottomBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.add_to_cart_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddToCartBottomBinding bind(View view) {
        // id is reassigned before each lookup, so on failure it holds the first id that was not
        // found. For example, if barrier is present but counter_btn is absent, the message names
        // counter_btn.
        int id = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, id);
        if (barrier != null) {
            // The cast runs only after barrier is found, and it throws ClassCastException if the
            // root is not a ConstraintLayout.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.counter_btn;
            CounterButton counterButton = (CounterButton) ViewBindings.findChildViewById(view, id);
            if (counterButton != null) {
                id = R.id.intoTheBasket;
                View intoTheBasketView = ViewBindings.findChildViewById(view, id);
                if (intoTheBasketView != null) {
                    // The included view's root goes to ButtonCommonBinding.bind, which casts it to
                    // MaterialButton.
                    ButtonCommonBinding intoTheBasket = ButtonCommonBinding.bind(intoTheBasketView);
                    id = R.id.price;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        return new AddToCartBottomBinding(constraintLayout, barrier, constraintLayout, counterButton, intoTheBasket, textView);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // full resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
