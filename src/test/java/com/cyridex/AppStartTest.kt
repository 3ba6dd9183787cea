package com.cyridex

import android.content.Intent
import androidx.work.WorkManager
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.lugg.RNCConfig.RNCConfigPackage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  @Test
  fun appStartsWithItsHostsAndShowsTheMainComponent() {
    val app = RuntimeEnvironment.getApplication()
    assertTrue(app is MainApplication)
    assertTrue(SoLoader.isInitialized())

    val host = (app as ReactApplication).reactNativeHost as DefaultReactNativeHost
    val packages = host.getPackages()
    assertTrue(packages.any { it is PathwaysPackage })
    assertTrue(packages.any { it is RNCConfigPackage })
    assertEquals("index", host.getJSMainModuleName())
    assertFalse(host.getUseDeveloperSupport())
    assertTrue(host.isHermesEnabled)
    assertFalse(host.isNewArchEnabled)

    val config = (app as androidx.work.Configuration.Provider).workManagerConfiguration
    assertEquals(android.util.Log.DEBUG, config.minimumLoggingLevel)
    WorkManager.getInstance(app)

    val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    assertEquals("CyriDex", root.getJSModuleName())
  }
}
