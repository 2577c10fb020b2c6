/*
 * Binds the list_item_static_page layout, a LinearLayout root with one ImageView and one TextView.
 * inflate builds the tree and calls bind. bind looks up rightImage and then rulesTitleView, and
 * returns a binding holding both only when each was found.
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

/** A ViewBinding implementation for {@code list_item_static_page.xml} layout file. */
@SuppressWarnings("unused")
public final class ListItemStaticPageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView rulesTitleView;

    /**
     * Private, so the only instances are those bind returns with both children resolved.
     */
    private ListItemStaticPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView rightImage,
                                      @NonNull TextView rulesTitleView) {
        this.rootView = rootView;
        this.rightImage = rightImage;
        this.rulesTitleView = rulesTitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemStaticPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemStaticPageBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Passing false keeps the inflater from attaching,
        // so the returned view is the item root itself.
        View root = inflater.inflate(R.layout.list_item_static_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemStaticPageBinding bind(@NonNull View rootView) {
        int id;
        // If either lookup returns null, the break leaves id set to the missing view's id, which
        // the code after the block turns into the exception message.
        missingId:
        {
            id = R.id.rightImage;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.rulesTitleView;
            TextView rulesTitleView = ViewBindings.findChildViewById(rootView, id);
            if (rulesTitleView == null) {
                break missingId;
            }

            // The cast comes last, after both lookups: a root that is not a LinearLayout passes
            // them and then throws ClassCastException.
            return new ListItemStaticPageBinding((LinearLayout) rootView, rightImage, rulesTitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
