/*
 * Binds the medium widget layout, which adds an included chronometer section and a right-side
 * content column to the name, today, star, day list, icon and button parts. bind resolves children
 * in a fixed order, starting with the chronometer include, and throws a NullPointerException
 * naming the first missing ID. Both includes are bound by delegating to their own binding classes,
 * whose bind methods check their inner views and throw on their own misses. widgetRoot is the root
 * view itself rather than a looked-up child.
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

public final class TummyTimeWidgetMediumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This nested binding gives access to the chronometer and staticTimerDisplay inside the include.
   */
  @NonNull
  public final TummyTimeChronometerBinding chronometerInclude;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final LinearLayout rightSideContent;

  @NonNull
  public final ImageView star;

  @NonNull
  public final TextView today;

  @NonNull
  public final TummyTimeButtonBinding tummyTimeButtonInclude;

  @NonNull
  public final LinearLayout tummyTimeDays;

  @NonNull
  public final ImageView tummyTimeIcon;

  @NonNull
  public final RelativeLayout widgetRoot;

  private TummyTimeWidgetMediumBinding(@NonNull RelativeLayout rootView,
      @NonNull TummyTimeChronometerBinding chronometerInclude, @NonNull TextView kidName,
      @NonNull LinearLayout rightSideContent, @NonNull ImageView star, @NonNull TextView today,
      @NonNull TummyTimeButtonBinding tummyTimeButtonInclude, @NonNull LinearLayout tummyTimeDays,
      @NonNull ImageView tummyTimeIcon, @NonNull RelativeLayout widgetRoot) {
    this.rootView = rootView;
    this.chronometerInclude = chronometerInclude;
    this.kidName = kidName;
    this.rightSideContent = rightSideContent;
    this.star = star;
    this.today = today;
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
  public static TummyTimeWidgetMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TummyTimeWidgetMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tummy_time_widget_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TummyTimeWidgetMediumBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.chronometerInclude;
      // This is checked first, so a layout missing both this include and kidName reports
      // chronometerInclude.
      View chronometerInclude = ViewBindings.findChildViewById(rootView, id);
      if (chronometerInclude == null) {
        break missingId;
      }
      // This delegates validation of the include's chronometer and static timer text. A miss there
      // throws before kidName is ever looked up.
      TummyTimeChronometerBinding binding_chronometerInclude =
          TummyTimeChronometerBinding.bind(chronometerInclude);

      id = R.id.kidName;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.right_side_content;
      LinearLayout rightSideContent = ViewBindings.findChildViewById(rootView, id);
      if (rightSideContent == null) {
        break missingId;
      }

      // This layout uses the star ID where TummyTimeWidgetBinding uses today_star, so the two
      // bindings expect different child IDs.
      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.today;
      TextView today = ViewBindings.findChildViewById(rootView, id);
      if (today == null) {
        break missingId;
      }

      id = R.id.tummyTimeButtonInclude;
      View tummyTimeButtonInclude = ViewBindings.findChildViewById(rootView, id);
      if (tummyTimeButtonInclude == null) {
        break missingId;
      }
      // This is the same nested button binding as in the other widget layouts; an inner miss
      // reports the button's own ID.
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

      // The root doubles as widgetRoot, and no ID lookup is made for it.
      RelativeLayout widgetRoot = (RelativeLayout) rootView;

      return new TummyTimeWidgetMediumBinding((RelativeLayout) rootView, binding_chronometerInclude,
          kidName, rightSideContent, star, today, binding_tummyTimeButtonInclude, tummyTimeDays,
          tummyTimeIcon, widgetRoot);
    }
    // id still holds the last ID tried, which is the missing one, because each lookup assigns id
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
