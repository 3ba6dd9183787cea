package com.cyridex

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the JS app and the widget host leave behind, and what the widget then shows. */
object WidgetTestSupport {
  val app: Application get() = RuntimeEnvironment.getApplication()

  fun prefs() = app.getSharedPreferences("group.pathways", Context.MODE_PRIVATE)

  /** Kid 7, Ada, signed in with a token valid for an hour, as the JS app leaves them. */
  fun signIn(apiUrl: String = "") {
    prefs().edit().putString("kidId", "7").putString("kidName", "Ada")
      .putString("accessToken", "token").putString("refreshToken", "refresh")
      .putString("authExpiry", (System.currentTimeMillis() / 1000 + 3600).toString())
      .putString("apiUrl", apiUrl).commit()
  }

  /** A timer the JS app started (and stopped) earlier for kid 7, sent through the app's client. */
  fun timer(apiUrl: String, start: Instant, end: Instant? = null) = runBlocking {
    val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    ApiRepository().toggleTimer(7, false, "token", apiUrl, utc.format(Date.from(start)))
    if (end != null) ApiRepository().toggleTimer(7, true, "token", apiUrl, utc.format(Date.from(end)))
  }

  /** WorkManager as the app configures it, whose work is held running instead of run. */
  fun startWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
    app, Configuration.Builder((app as Configuration.Provider).workManagerConfiguration)
      .setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor())
      .setWorkerFactory(object : WorkerFactory() {
        override fun createWorker(context: Context, name: String, params: WorkerParameters) =
          object : ListenableWorker(context, params) {
            override fun startWork() = SettableFuture.create<Result>()
          }
      }).build()
  )

  fun stopWorkManager() {
    WorkManagerTestInitHelper.closeWorkDatabase()
    WorkManagerImpl.setDelegate(null)
  }

  /** The action of every work request enqueued so far, in no set order. */
  fun enqueuedActions(): List<String?> {
    val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
    return dao.getAllWorkSpecIds().map { dao.getWorkSpec(it)!!.input.getString("action") }
  }

  fun placeWidget(): Int {
    val manager = shadowOf(AppWidgetManager.getInstance(app))
    manager.setAlwaysRecreateViewsDuringUpdate(true)
    return manager.createWidget(TummyTimeWidget::class.java, R.layout.tummy_time_widget_small)
  }

  fun viewOf(widgetId: Int): View = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)

  /** The widget host's resize: new options, then the options-changed broadcast. */
  fun resize(widgetId: Int, minWidth: Int, maxHeight: Int) {
    val options = Bundle().apply {
      putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth)
      putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight)
    }
    AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, options)
    broadcast(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED, Bundle().apply {
      putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
      putBundle(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options)
    })
  }

  /** Sends a broadcast to the widget's receiver, as Android and the app do, and delivers it. */
  fun broadcast(action: String, extras: Bundle = Bundle()) {
    app.sendBroadcast(Intent(app, TummyTimeWidget::class.java).setAction(action).putExtras(extras))
    shadowOf(Looper.getMainLooper()).idle()
  }
}
