// Stand-in for React Native's DefaultNewArchitectureEntryPoint: the new architecture (Fabric) is
// not loaded, so it stays off.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  val fabricEnabled: Boolean = false
}
