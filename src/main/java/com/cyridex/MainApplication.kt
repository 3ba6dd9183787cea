/*
 * Supplies the React Native host for the app: autolinked packages plus two added ones, the JS
 * entry module "index", developer support off, the old architecture, and Hermes. It also
 * implements Configuration.Provider, so WorkManager takes its configuration, with DEBUG logging,
 * from this class. onCreate sets up SoLoader so that native libraries can be loaded.
 */
package com.cyridex

import android.app.Application
import android.util.Log
import androidx.work.Configuration
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.PackageList
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.lugg.RNCConfig.RNCConfigPackage

class MainApplication : Application(), ReactApplication, Configuration.Provider {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> {
          // PackageList returns the autolinked packages, and apply appends the two extra packages
          // to that same list.
          return PackageList(this).packages.apply {
             add(PathwaysPackage())
             add(RNCConfigPackage())
          }
        }

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
      }

  /**
   * A getter, so the ReactHost is requested from DefaultReactHost with this reactNativeHost on
   * every access.
   */
  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override val workManagerConfiguration: Configuration
    get() = Configuration.Builder()
      .setMinimumLoggingLevel(Log.DEBUG)
      .build()

  override fun onCreate() {
    super.onCreate()
    // Must run before any React Native native library is loaded. The merged mapping lets SoLoader
    // find libraries merged into shared objects.
    SoLoader.init(this, OpenSourceMergedSoMapping)
  }
}
