/*
 * Drives the widget's actions the way a user and the system would: tapping play/pause, sending
 * broadcasts to TummyTimeWidget, firing its alarm and starting TimerWidgetActionService. Each test
 * then checks the resulting preferences, alarms, enqueued work and started services. setUp
 * installs the test WorkManager, whose workers never finish so that enqueued work stays
 * inspectable, and signs in a kid; tearDown resets WorkManager. Both tap and broadcast idle the
 * main looper, so the effects are complete before anything is asserted.
 */
package com.cyridex

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.cyridex.WidgetTestSupport.app
import com.cyridex.WidgetTestSupport.broadcast
import com.cyridex.WidgetTestSupport.enqueuedActions
import com.cyridex.WidgetTestSupport.prefs
import com.cyridex.WidgetTestSupport.viewOf
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WidgetActionsTest {
  /**
   * A shadow of the app's AlarmManager, read afresh on every use, for inspecting and firing the
   * scheduled alarms.
   */
  private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

  @Before
  fun setUp() {
    WidgetTestSupport.startWorkManager()
    WidgetTestSupport.signIn()
  }

  @After
  fun tearDown() = WidgetTestSupport.stopWorkManager()

  private fun tap(widgetId: Int) {
    // performClick on the widget's button fires its pending intent, and the idle delivers that
    // intent to the app.
    viewOf(widgetId).findViewById<View>(R.id.playPauseButton)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun View.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

  @Test
  fun tapPlayStartsTheTimerEverywhere() {
    val widgetId = WidgetTestSupport.placeWidget()
    tap(widgetId)

    // After play, the test expects: paused set to "false"; a start time; one repeating 5-minute
    // ELAPSED_REALTIME_WAKEUP alarm carrying ACTION_AUTO_UPDATE; exactly one startTimer work
    // request; a service started with action play; and a visible chronometer.
    assertEquals("false", prefs().getString("paused", null))
    assertTrue(prefs().getString("startTimeMilliseconds", "0")!!.toLong() > 0)
    val alarm = alarms.scheduledAlarms.single()
    assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
    assertEquals(TimeUnit.MINUTES.toMillis(5), alarm.intervalMs)
    assertEquals(TummyTimeWidget.ACTION_AUTO_UPDATE, shadowOf(alarm.operation).savedIntent.action)
    assertEquals(1, enqueuedActions().count { it == "startTimer" })
    assertEquals("play", shadowOf(app).nextStartedService.getStringExtra("action"))
    assertTrue(viewOf(widgetId).visible(R.id.chronometer))
  }

  @Test
  fun tapPauseSavesWholeSecondsAndStopsOnce() {
    val widgetId = WidgetTestSupport.placeWidget()
    tap(widgetId)
    // Drops the play tap's service start, so nextStartedService below is the one started by the
    // pause.
    shadowOf(app).clearStartedServices()
    // The timer started 61.5 s ago with 10 s already stored. Pause adds only the whole 61 s,
    // giving 71 and the display 01:11, and resets the start time to "0".
    prefs().edit().putString("secondsElapsed", "10")
      .putString("startTimeMilliseconds", (System.currentTimeMillis() - 61_500).toString()).commit()
    tap(widgetId)

    assertEquals("71", prefs().getString("secondsElapsed", null))
    assertEquals("0", prefs().getString("startTimeMilliseconds", null))
    assertTrue(alarms.scheduledAlarms.isEmpty())
    assertEquals(1, enqueuedActions().count { it == "stopTimer" })
    val enqueued = enqueuedActions().size
    assertEquals("pause", shadowOf(app).nextStartedService.getStringExtra("action"))
    assertEquals("01:11", viewOf(widgetId).findViewById<TextView>(R.id.static_timer_display)!!.text)

    // A second pause while already paused must leave the seconds, the enqueued work and the
    // started services unchanged.
    broadcast("pause")
    assertEquals("71", prefs().getString("secondsElapsed", null))
    assertEquals(enqueued, enqueuedActions().size)
    assertNull(shadowOf(app).nextStartedService)
  }

  @Test
  fun refreshBroadcastsRedrawAndSyncAtMostOnceASecond() {
    fun syncs() = enqueuedActions().count { it == "getRunningTimer" }
    // Placing each widget sends an update broadcast; only the first one syncs within the second.
    val widgetIds = listOf(WidgetTestSupport.placeWidget(), WidgetTestSupport.placeWidget())
    fun shows(name: String) = widgetIds.all { viewOf(it).findViewById<TextView>(R.id.kidName)!!.text == name }
    assertEquals(1, syncs())
    tap(widgetIds[0])
    // lastRunnerTimerCheck is set just over a second back, yet the data-updated broadcast only
    // redraws the widgets; the sync count stays at 1.
    prefs().edit().putString("kidName", "Bea").putLong("lastRunnerTimerCheck", System.currentTimeMillis() - 1_001).commit()
    broadcast(TummyTimeWidget.ACTION_DATA_UPDATED)
    assertTrue(shows("Bea"))
    assertEquals(1, syncs())

    prefs().edit().putString("kidName", "Cy").commit()
    // The tap above scheduled the auto-update alarm. Firing it must redraw both widgets and add
    // the second getRunningTimer sync.
    alarms.fireAlarm(alarms.scheduledAlarms.single())
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(shows("Cy"))
    assertEquals(2, syncs())
  }

  @Test
  fun firstWidgetSchedulesSyncsAndLastOneCancelsThem() {
    val workManager = WorkManager.getInstance(app)
    val widgetId = WidgetTestSupport.placeWidget()
    val periodic = workManager.getWorkInfosForUniqueWork(TummyTimeWidget.HOURLY_SYNC_WORK_NAME).get().single()
    // The work is named the hourly sync, but the test expects a 15-minute repeat interval.
    assertEquals(Duration.ofMinutes(15).toMillis(), periodic.periodicityInfo!!.repeatIntervalMillis)
    assertEquals(1, workManager.getWorkInfosByTag("initialWidgetSync").get().size)
    // Placing the first widget enqueues getRunningTimer, listTummyTimeByDay twice, and
    // trackWidgetEnabled. The list is sorted because enqueuedActions has no set order.
    assertEquals(
      listOf("getRunningTimer", "listTummyTimeByDay", "listTummyTimeByDay", "trackWidgetEnabled"),
      enqueuedActions().sortedBy { it })

    broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
    // A second enable broadcast must keep the existing periodic work, with the same id.
    assertEquals(periodic.id, workManager.getWorkInfosForUniqueWork(TummyTimeWidget.HOURLY_SYNC_WORK_NAME).get().single().id)

    // Starting the timer schedules an alarm, so the disable broadcast has one to cancel alongside
    // the periodic and initial sync work.
    tap(widgetId)
    broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
    assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(periodic.id).get()!!.state)
    assertTrue(workManager.getWorkInfosByTag("initialWidgetSync").get().all { it.state == WorkInfo.State.CANCELLED })
    assertTrue(alarms.scheduledAlarms.isEmpty())
  }

  @Test
  fun actionServiceHandsTheTapToTheHeadlessTaskAndStopsAfterFiveSeconds() {
    tap(WidgetTestSupport.placeWidget())
    // The service is built with the intent the tap started, which carries action play. A later
    // start with an empty intent is handed over as toggle, and a null intent hands nothing over,
    // as the two log lines show.
    val controller = Robolectric.buildService(TimerWidgetActionService::class.java, shadowOf(app).nextStartedService)
    controller.create().startCommand(0, 1)
    controller.withIntent(Intent()).startCommand(0, 2)
    controller.get().onStartCommand(null, 0, 3)
    val handedOver = ShadowLog.getLogsForTag("ReactNativeJS").map { it.msg }
    assertEquals(listOf(
      "Running headless task TummyTimeWidgetTask with {action=play}",
      "Running headless task TummyTimeWidgetTask with {action=toggle}"), handedOver)

    // The service must not have stopped itself after 4.9 s of main-looper time and must have
    // stopped by 5 s.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_900))
    assertFalse(shadowOf(controller.get()).isStoppedBySelf)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    assertTrue(shadowOf(controller.get()).isStoppedBySelf)
  }
}
