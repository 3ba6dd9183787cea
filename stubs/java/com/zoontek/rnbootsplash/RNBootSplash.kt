// Stand-in for react-native-bootsplash's RNBootSplash, whose Android library needs far more of
// React Native than can be had here: init applies the splash theme to the activity before its
// views are made.
package com.zoontek.rnbootsplash

import android.app.Activity

object RNBootSplash {
  @JvmStatic
  fun init(activity: Activity, themeResId: Int) {
    activity.setTheme(themeResId)
  }
}
