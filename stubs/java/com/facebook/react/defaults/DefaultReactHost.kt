// Stand-in for React Native's DefaultReactHost: gives the one ReactHost of the process, built
// for the given ReactNativeHost.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

object DefaultReactHost {
  private class HostOf(val reactNativeHost: ReactNativeHost) : ReactHost

  private var reactHost: ReactHost? = null

  @JvmStatic
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
      reactHost ?: HostOf(reactNativeHost).also { reactHost = it }
}
