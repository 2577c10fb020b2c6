/*
 * Gives typed access to the list_item_stop_list layout: an ImageView and two TextViews inside a
 * LinearLayout root. Both inflate overloads inflate R.layout.list_item_stop_list and hand the
 * result to bind. bind finds productImage, productTitle and productToppings in that order and
 * builds the binding, or throws a NullPointerException naming the first id it cannot find.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

/** A ViewBinding implementation for {@code list_item_stop_list.xml} layout file. */
@SuppressWarnings("unused")
public final class ListItemStopListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final TextView productTitle;

    @NonNull
    public final TextView productToppings;

    /**
     * Called only from bind, where every argument has already been checked against null.
     */
    private ListItemStopListBinding(@NonNull LinearLayout rootView, @NonNull ImageView productImage,
                                    @NonNull TextView productTitle, @NonNull TextView productToppings) {
        this.rootView = rootView;
        this.productImage = productImage;
        this.productTitle = productTitle;
        this.productToppings = productToppings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemStopListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the item root is inflated on its own and not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemStopListBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root. When attachToParent is
        // true, the root is added to parent afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.list_item_stop_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListItemStopListBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block and skips the constructor. The order below
        // decides which id is reported when several are missing.
        missingId:
        {
            id = R.id.productImage;
            ImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.productTitle;
            TextView productTitle = ViewBindings.findChildViewById(rootView, id);
            if (productTitle == null) {
                break missingId;
            }

            id = R.id.productToppings;
            TextView productToppings = ViewBindings.findChildViewById(rootView, id);
            if (productToppings == null) {
                break missingId;
            }

            return new ListItemStopListBinding((LinearLayout) rootView, productImage, productTitle,
                    productToppings);
        }
        // Example: a layout lacking productToppings passes the first two lookups and fails here,
        // with that id's resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
