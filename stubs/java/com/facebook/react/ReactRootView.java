// Stand-in for React Native's ReactRootView: the view that a JS component renders into. No JS
// engine runs here, so it stays empty and only knows which component it runs.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private String jsModuleName;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager instanceManager, String moduleName) {
    jsModuleName = moduleName;
  }

  public String getJSModuleName() {
    return jsModuleName;
  }
}
