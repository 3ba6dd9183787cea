/*
 * Binds the widget preview layout, which shows a static timer text instead of a chronometer,
 * alongside name, today, star, day list, icon and the included button. bind walks the required
 * children in a fixed order and throws a NullPointerException naming the first missing ID;
 * otherwise it builds the binding. Unlike the other widget bindings, it keeps no widgetRoot field,
 * so the root is available only through getRoot.
 */
package com.cyridex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridex.R;

public final class TummyTimeWidgetPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView kidName;

  /**
   * This is looked up directly as a TextView rather than through TummyTimeChronometerBinding.
   */
  @NonNull
  public final TextView staticTimerDisplay;

  @NonNull
  public final TextView today;

  @NonNull
  public final ImageView todayStar;

  /**
   * This is a nested binding for the included button; its progress bar and button are validated
   * inside TummyTimeButtonBinding.bind.
   */
  @NonNull
  public final TummyTimeButtonBinding tummyTimeButtonInclude;

  @NonNull
  public final LinearLayout tummyTimeDays;

  @NonNull
  public final ImageView tummyTimeIcon;

  private TummyTimeWidgetPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView kidName, @NonNull TextView staticTimerDisplay, @NonNull TextView today,
      @NonNull ImageView todayStar, @NonNull TummyTimeButtonBinding tummyTimeButtonInclude,
      @NonNull LinearLayout tummyTimeDays, @NonNull ImageView tummyTimeIcon) {
    this.rootView = rootView;
    this.kidName = kidName;
    this.staticTimerDisplay = staticTimerDisplay;
    this.today = today;
    this.todayStar = todayStar;
    this.tummyTimeButtonInclude = tummyTimeButtonInclude;
    this.tummyTimeDays = tummyTimeDays;
    this.tummyTimeIcon = tummyTimeIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TummyTimeWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TummyTimeWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout parameters. The
    // explicit addView then attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tummy_time_widget_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TummyTimeWidgetPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order kidName, static_timer_display, today, today_star, the include,
    // tummyTimeDays, tummyTimeIcon. The first null breaks out to the error path below.
    missingId: {
      id = R.id.kidName;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.static_timer_display;
      TextView staticTimerDisplay = ViewBindings.findChildViewById(rootView, id);
      if (staticTimerDisplay == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.today_star;
      ImageView todayStar = ViewBindings.findChildViewById(rootView, id);
      if (todayStar == null) {
        break missingId;
      }

      id = R.id.tummyTimeButtonInclude;
      // This is fetched as a View because its concrete type is checked by the nested binder's
      // cast.
      View tummyTimeButtonInclude = ViewBindings.findChildViewById(rootView, id);
      if (tummyTimeButtonInclude == null) {
        break missingId;
      }
      TummyTimeButtonBinding binding_tummyTimeButtonInclude =
          TummyTimeButtonBinding.bind(tummyTimeButtonInclude);

      id = R.id.tummyTimeDays;
      LinearLayout tummyTimeDays = ViewBindings.findChildViewById(rootView, id);
      if (tummyTimeDays == null) {
        break missingId;
      }

      id = R.id.tummyTimeIcon;
      ImageView tummyTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (tummyTimeIcon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root type fails this cast with
      // ClassCastException, and only after all lookups have succeeded.
      return new TummyTimeWidgetPreviewBinding((RelativeLayout) rootView, kidName,
          staticTimerDisplay, today, todayStar, binding_tummyTimeButtonInclude, tummyTimeDays,
          tummyTimeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
