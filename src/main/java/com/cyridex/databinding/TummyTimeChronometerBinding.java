/*
 * Binds the timer layout, exposing a running chronometer and a static text display. Inflation
 * hands the new tree to bind, which resolves both children by ID in a fixed order. It throws a
 * NullPointerException naming the first one absent, or returns a binding holding the root and both
 * children.
 */
package com.cyridex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyridex.R;

public final class TummyTimeChronometerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final TextView staticTimerDisplay;

  private TummyTimeChronometerBinding(@NonNull LinearLayout rootView,
      @NonNull Chronometer chronometer, @NonNull TextView staticTimerDisplay) {
    this.rootView = rootView;
    this.chronometer = chronometer;
    this.staticTimerDisplay = staticTimerDisplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TummyTimeChronometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TummyTimeChronometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView applies the parent's layout
    // parameters without attaching the view twice. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.tummy_time_chronometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TummyTimeChronometerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // chronometer is checked before static_timer_display, so a layout lacking both reports
    // chronometer.
    missingId: {
      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.static_timer_display;
      TextView staticTimerDisplay = ViewBindings.findChildViewById(rootView, id);
      if (staticTimerDisplay == null) {
        break missingId;
      }

      return new TummyTimeChronometerBinding((LinearLayout) rootView, chronometer,
          staticTimerDisplay);
    }
    // getResourceName yields the full package:type/entry name. If only the second lookup fails,
    // the message names static_timer_display in that form after "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
