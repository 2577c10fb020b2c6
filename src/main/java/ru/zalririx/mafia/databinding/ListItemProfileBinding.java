/*
 * Gives typed access to the list_item_profile layout: a ConstraintLayout root with two ImageViews
 * and a TextView. Either inflate overload builds the tree and calls bind. bind resolves arrow_iv,
 * item_icon_iv and item_name_tv in that order and constructs the binding, or throws a
 * NullPointerException naming the first id it does not find.
 */
package ru.zalririx.mafia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalririx.mafia.R;

/**
 * A ViewBinding implementation for {@code list_item_profile.xml} layout file.
 */
@SuppressWarnings("unused")
public final class ListItemProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrowIv;

    @NonNull
    public final ImageView itemIconIv;

    @NonNull
    public final TextView itemNameTv;

    /**
     * Private, so instances come only from bind, after all three views are known to exist.
     */
    private ListItemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIv,
                                   @NonNull ImageView itemIconIv, @NonNull TextView itemNameTv) {
        this.rootView = rootView;
        this.arrowIv = arrowIv;
        this.itemIconIv = itemIconIv;
        this.itemNameTv = itemNameTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and attaching afterwards keeps the inflated root as the return value, so
        // bind receives the item view rather than parent.
        View root = inflater.inflate(R.layout.list_item_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemProfileBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block replaces nested ifs: each break skips the constructor call and lands on
        // the error path with id untouched.
        missingId:
        {
            id = R.id.arrow_iv;
            ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
            if (arrowIv == null) {
                break missingId;
            }

            id = R.id.item_icon_iv;
            ImageView itemIconIv = ViewBindings.findChildViewById(rootView, id);
            if (itemIconIv == null) {
                break missingId;
            }

            id = R.id.item_name_tv;
            TextView itemNameTv = ViewBindings.findChildViewById(rootView, id);
            if (itemNameTv == null) {
                break missingId;
            }

            return new ListItemProfileBinding((ConstraintLayout) rootView, arrowIv, itemIconIv,
                    itemNameTv);
        }
        // Example: if item_icon_iv is absent, the arrow_iv lookup succeeds and the second lookup
        // breaks out. The message then ends with the resource name of item_icon_iv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
