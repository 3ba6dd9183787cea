package com.cyridex

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The app's own native package: hands TummyTimeModule ("TummyTime") to React Native.
 */
class PathwaysPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(TummyTimeModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager> =
    emptyList()
}
