// Stand-in for React Native's ReactActivityDelegate: starts the main component in a React root
// view, from the application's React Native host, and shows it.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    ReactInstanceManager instanceManager =
        ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    instanceManager.getCurrentReactContext().onHostResume(activity);
    ReactRootView rootView = new ReactRootView(activity);
    rootView.startReactApplication(instanceManager, mainComponentName);
    activity.setContentView(rootView);
  }
}
