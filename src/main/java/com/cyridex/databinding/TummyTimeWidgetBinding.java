/*
 * Binds the main widget layout, collecting typed references to the kidName text, today label and
 * container, today star, day list, icon, and an included play-pause button section. Inflation
 * routes to bind, which checks each child in a fixed order and reports the first missing ID
 * through a NullPointerException. The included button is bound by delegating to
 * TummyTimeButtonBinding.bind on the include's root, so its inner children are checked there.
 * widgetRoot is not looked up; it is the root view itself.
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

public final class TummyTimeWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final TextView today;

  @NonNull
  public final LinearLayout todayContainer;

  @NonNull
  public final ImageView todayStar;

  /**
   * This is a nested binding rather than a plain view; the progress bar and button are reached
   * through it.
   */
  @NonNull
  public final TummyTimeButtonBinding tummyTimeButtonInclude;

  @NonNull
  public final LinearLayout tummyTimeDays;

  @NonNull
  public final ImageView tummyTimeIcon;

  /**
   * Refers to the same view as rootView; bind assigns the cast root here instead of searching by
   * ID.
   */
  @NonNull
  public final RelativeLayout widgetRoot;

  private TummyTimeWidgetBinding(@NonNull RelativeLayout rootView, @NonNull TextView kidName,
      @NonNull TextView today, @NonNull LinearLayout todayContainer, @NonNull ImageView todayStar,
      @NonNull TummyTimeButtonBinding tummyTimeButtonInclude,
      @NonNull LinearLayout tummyTimeDays, @NonNull ImageView tummyTimeIcon,
      @NonNull RelativeLayout widgetRoot) {
    this.rootView = rootView;
    this.kidName = kidName;
    this.today = today;
    this.todayContainer = todayContainer;
    this.todayStar = todayStar;
    this.tummyTimeButtonInclude = tummyTimeButtonInclude;
    this.tummyTimeDays = tummyTimeDays;
    this.tummyTimeIcon = tummyTimeIcon;
    this.widgetRoot = widgetRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TummyTimeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TummyTimeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. When attachToParent is true it must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.tummy_time_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TummyTimeWidgetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.kidName;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.today_container;
      LinearLayout todayContainer = ViewBindings.findChildViewById(rootView, id);
      if (todayContainer == null) {
        break missingId;
      }

      id = R.id.today_star;
      ImageView todayStar = ViewBindings.findChildViewById(rootView, id);
      if (todayStar == null) {
        break missingId;
      }

      id = R.id.tummyTimeButtonInclude;
      // This is looked up as a plain View because the include's root is handed to the nested
      // binder, which casts it to RelativeLayout itself.
      View tummyTimeButtonInclude = ViewBindings.findChildViewById(rootView, id);
      if (tummyTimeButtonInclude == null) {
        break missingId;
      }
      // A missing progress bar or button inside the include throws from the nested bind with that
      // inner ID, before tummyTimeDays and tummyTimeIcon are checked.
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

      // Both widgetRoot and rootView hold this same cast object.
      RelativeLayout widgetRoot = (RelativeLayout) rootView;

      return new TummyTimeWidgetBinding((RelativeLayout) rootView, kidName, today, todayContainer,
          todayStar, binding_tummyTimeButtonInclude, tummyTimeDays, tummyTimeIcon, widgetRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
