/*
 * Runs the whole app under Robolectric against ApiStandIn and prints the application, activity and
 * widget state to standard output. A signed-in kid and a finished timer from yesterday are stored
 * first, so that the widget's first sync has data to fetch. The widget is then placed and resized
 * to the large layout. The test waits for the work tagged initialWidgetSync before it reads the
 * widget's views.
 */
package com.cyridex

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.work.WorkManager
import com.cyridex.WidgetTestSupport.app
import com.cyridex.stubs.ApiStandIn
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in its host, Robolectric, as a user would: MainApplication is created,
 * MainActivity launched and the widget placed, with the API stand-in serving a signed-in kid.
 * Prints what they show; asserts nothing. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() = ApiStandIn().start().use { api ->
    // What the JS app stores after sign-in, and a timer from yesterday.
    WidgetTestSupport.signIn(apiUrl = api.url)
    // Yesterday at 10:00 local time, lasting 754 s, so yesterday's day row should read 12:34 (12 ×
    // 60 + 34).
    val yesterday = LocalDate.now().minusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant()
    WidgetTestSupport.timer(api.url, yesterday, yesterday.plusSeconds(754))

    val host = (app as ReactApplication).reactNativeHost
    println("Application: ${app.javaClass.name}, React Native packages: ${host.getPackages().map { it.javaClass.simpleName }}")
    val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    println("Activity: ${activity.javaClass.name}, theme ${activity.resources.getResourceEntryName(activity.themeResId)}, component ${root.getJSModuleName()}")

    val widgetId = WidgetTestSupport.placeWidget()
    // 300 by 400 is the size the draw tests use for the large layout, the one with the seven-day
    // list and today's star.
    WidgetTestSupport.resize(widgetId, 300, 400)
    val firstSync = WorkManager.getInstance(app).getWorkInfosByTag("initialWidgetSync")
    val deadline = System.currentTimeMillis() + 10_000
    // Polls for up to 10 s. Each pass runs the main looper's queued tasks and sleeps 50 ms,
    // stopping once every initialWidgetSync request is finished; the idle after the loop delivers
    // whatever the last work posted.
    while (firstSync.get().any { !it.state.isFinished } && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()

    val widget = WidgetTestSupport.viewOf(widgetId)
    fun View.text(id: Int) = findViewById<TextView>(id)!!.text
    fun View.image(id: Int) = resources.getResourceEntryName(shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId)
    println("Widget: ${widget.text(R.id.kidName)} | ${widget.text(R.id.static_timer_display)} | button ${widget.image(R.id.playPauseButton)} | today ${widget.image(R.id.today_star)}")
    val days = widget.findViewById<ViewGroup>(R.id.tummyTimeDays)!!
    // The day list alternates day rows and dividers, so only the even indices are day rows.
    for (i in 0 until days.childCount step 2) {
      val day = days.getChildAt(i)
      println("  ${day.text(R.id.day)}  ${day.text(R.id.time)}  ${day.image(R.id.star)}")
    }
  }
}
