// Stand-in for React Native's DefaultReactNativeHost: a ReactNativeHost that also says whether
// the new architecture and Hermes are on.
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

abstract class DefaultReactNativeHost protected constructor(application: Application) :
    ReactNativeHost(application) {
  open val isNewArchEnabled: Boolean
    get() = false

  open val isHermesEnabled: Boolean
    get() = true
}
