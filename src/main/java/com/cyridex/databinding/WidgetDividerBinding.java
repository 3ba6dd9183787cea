/*
 * Binds the widget_divider layout, whose root is itself the only view, so there are no children to
 * look up. Both inflate overloads lead into bind, which just checks the root and wraps it.
 */
package com.cyridex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyridex.R;

/**
 * View binding for the widget_divider layout, whose root is a single ImageView.
 */
public final class WidgetDividerBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    private WidgetDividerBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Adding the view by hand after inflating with attach false keeps root as the layout's own
        // ImageView. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.widget_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetDividerBinding bind(@NonNull View rootView) {
        // Without a child lookup nothing else would touch rootView, so this check makes a null
        // root fail here with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not an ImageView.
        return new WidgetDividerBinding((ImageView) rootView);
    }
}
