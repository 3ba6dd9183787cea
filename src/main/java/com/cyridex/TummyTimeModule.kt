/*
 * A React Native module named "TummyTime" whose refreshWidget method sends an explicit
 * APPWIDGET_UPDATE broadcast to TummyTimeWidget. The broadcast carries the IDs of all placed
 * instances of that widget, so each one is asked to redraw.
 */
package com.cyridex

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class TummyTimeModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "TummyTime"
  }

  @ReactMethod
  fun refreshWidget() {
    // Use the current activity's application context if available, otherwise fall back to the React application context
    val context = currentActivity?.applicationContext ?: reactApplicationContext

    // An explicit component target means only TummyTimeWidget receives this broadcast.
    val intent = Intent(context, TummyTimeWidget::class.java)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    // If no widget is placed, this is an empty array and the broadcast is still sent.
    val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
      ComponentName(
        context,
        TummyTimeWidget::class.java
      )
    )
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
    context.sendBroadcast(intent)
  }
}
