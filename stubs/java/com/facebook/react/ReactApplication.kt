// Stand-in for React Native's ReactApplication (no React Native Android library can be had
// here): the application that hands the host its React Native hosts.
package com.facebook.react

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
  val reactHost: ReactHost?
}
