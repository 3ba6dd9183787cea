// Stand-in for React Native's DefaultReactHost: gives the process's one ReactHost. The new
// architecture it serves is off here, so nothing is asked of that host.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

object DefaultReactHost {
  private val reactHost = object : ReactHost {}

  @JvmStatic
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost = reactHost
}
