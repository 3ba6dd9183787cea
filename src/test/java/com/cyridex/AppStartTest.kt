/*
 * Checks that the app starts under Robolectric with its React Native host, its WorkManager
 * configuration and its main activity. It also checks that the JS-facing native modules reach the
 * widget and the build config. The host getter reads the application's DefaultReactNativeHost on
 * every use. tearDown resets WorkManager after each test, including the one that starts the test
 * WorkManager through WidgetTestSupport.
 */
package com.cyridex

import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.work.WorkManager
import com.cyridex.WidgetTestSupport.app
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.lugg.RNCConfig.RNCConfigModule
import com.lugg.RNCConfig.RNCConfigPackage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  private val host get() = (app as ReactApplication).reactNativeHost as DefaultReactNativeHost

  @After
  fun tearDown() = WidgetTestSupport.stopWorkManager()

  @Test
  fun appStartsWithItsHostsAndShowsTheMainComponent() {
    assertTrue(app is MainApplication)
    assertTrue(SoLoader.isInitialized())
    val packages = host.getPackages()
    assertTrue(packages.any { it is PathwaysPackage })
    assertTrue(packages.any { it is RNCConfigPackage })
    assertEquals("index", host.getJSMainModuleName())
    // The host runs without developer support, with Hermes on and with the new architecture off.
    assertFalse(host.getUseDeveloperSupport())
    assertTrue(host.isHermesEnabled)
    assertFalse(host.isNewArchEnabled)

    // WorkManager has no initializer of its own here: it starts from the app's configuration.
    assertEquals(Log.DEBUG, WorkManager.getInstance(app).configuration.minimumLoggingLevel)

    val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    // The activity must come up in BootTheme, and its root view must be a ReactRootView running
    // the CyriDex component.
    assertEquals(R.style.BootTheme, activity.themeResId)
    val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    assertEquals("CyriDex", root.getJSModuleName())
  }

  @Test
  fun jsRefreshWidgetRedrawsPlacedWidgets() {
    WidgetTestSupport.startWorkManager()
    WidgetTestSupport.signIn()
    val widgetId = WidgetTestSupport.placeWidget()
    // The name is changed only after the widget has been placed, so "Bea" can appear only if the
    // native call redraws the widget.
    WidgetTestSupport.prefs().edit().putString("kidName", "Bea").commit()

    // Calls refreshWidget on the TummyTime module as the JS side would. The idle that follows runs
    // the redraw before the name is read.
    host.reactInstanceManager.callNativeMethod("TummyTime", "refreshWidget")
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    assertEquals("Bea", WidgetTestSupport.viewOf(widgetId).findViewById<TextView>(R.id.kidName)!!.text)
  }

  @Test
  fun jsReadsTheBuildConfigThroughReactNativeConfig() {
    // RNCConfigModule's constants must mirror the BuildConfig fields, so JS sees the same API_URL
    // and VERSION_NAME as the native code.
    val constants = (host.reactInstanceManager.getNativeModule("RNCConfigModule") as RNCConfigModule).constants
    assertEquals(BuildConfig.API_URL, constants["API_URL"])
    assertEquals(BuildConfig.VERSION_NAME, constants["VERSION_NAME"])
  }
}
