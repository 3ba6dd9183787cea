/*
 * Inflates the small tummy time widget layout and exposes its views as typed fields. Both inflate
 * overloads lead into bind, which finds each required child by id and throws if any is absent. The
 * root view is also the widget root, so getRoot() and widgetRoot are the same RelativeLayout.
 */
package com.cyridex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridex.R;

/**
 * View binding for the tummy_time_widget_small layout: a RelativeLayout root
 * holding the child's name TextView and the tummy time icon ImageView.
 */

public final class TummyTimeWidgetSmallBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView kidName;

    @NonNull
    public final ImageView tummyTimeIcon;

    @NonNull
    public final RelativeLayout widgetRoot;

    private TummyTimeWidgetSmallBinding(@NonNull RelativeLayout rootView, @NonNull TextView kidName,
            @NonNull ImageView tummyTimeIcon, @NonNull RelativeLayout widgetRoot) {
        this.rootView = rootView;
        this.kidName = kidName;
        this.tummyTimeIcon = tummyTimeIcon;
        this.widgetRoot = widgetRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TummyTimeWidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TummyTimeWidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards means root is always the
        // layout's own root, not the parent. When attachToParent is true, parent must be non-null,
        // or addView throws.
        View root = inflater.inflate(R.layout.tummy_time_widget_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TummyTimeWidgetSmallBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still holding the id it failed on. Since kidName is
        // checked before tummyTimeIcon, the exception names the first missing view.
        missingId: {
            id = R.id.kidName;
            TextView kidName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (kidName == null) {
                break missingId;
            }

            id = R.id.tummyTimeIcon;
            ImageView tummyTimeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tummyTimeIcon == null) {
                break missingId;
            }

            // The root view itself serves as the widget root
            RelativeLayout widgetRoot = (RelativeLayout) rootView;

            // This cast throws ClassCastException if the given root is not a RelativeLayout.
            return new TummyTimeWidgetSmallBinding((RelativeLayout) rootView, kidName,
                    tummyTimeIcon, widgetRoot);
        }
        // getResourceName gives the full package:type/entry name, so the message shows which id
        // was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
