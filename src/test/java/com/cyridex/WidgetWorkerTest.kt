/*
 * Runs WidgetWorker's actions directly against ApiStandIn and checks what reaches the preferences,
 * the API and the widget. Timers are created through ApiRepository, with token "token" for kid 7.
 * Each action builds a worker with TestListenableWorkerBuilder and awaits doWork. sentOperations
 * drains the requests the API received, pairing each operation name with its Authorization header.
 */
package com.cyridex

import android.os.Looper
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.cyridex.WidgetTestSupport.app
import com.cyridex.WidgetTestSupport.prefs
import com.cyridex.WidgetTestSupport.viewOf
import com.cyridex.stubs.ApiStandIn
import com.cyridex.stubs.CognitoStandIn
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WidgetWorkerTest {
  /**
   * JUnit creates a new instance for each test, so each test starts its own ApiStandIn, which
   * tearDown closes.
   */
  private val api = ApiStandIn().start()

  @Before
  fun setUp() {
    WidgetTestSupport.startWorkManager()
    WidgetTestSupport.signIn(apiUrl = api.url)
  }

  @After
  fun tearDown() {
    api.close()
    WidgetTestSupport.stopWorkManager()
  }

  private fun timer(start: Instant, end: Instant? = null) = WidgetTestSupport.timer(api.url, start, end)

  /** Runs WidgetWorker for one action, as WorkManager does, and delivers its broadcast. */
  private fun work(action: String): ListenableWorker.Result {
    val worker = TestListenableWorkerBuilder<WidgetWorker>(app).setInputData(workDataOf("action" to action)).build()
    // The idle after doWork delivers whatever the worker posted to the main looper, so the
    // widget's views are current when they are read.
    return runBlocking { worker.doWork() }.also { shadowOf(Looper.getMainLooper()).idle() }
  }

  /** The operations the app sent to the API stand-in since the last call, in order. */
  private fun sentOperations() = generateSequence { api.takeRequest() }
    .map { JSONObject(it.body.readUtf8()).getString("operationName") to it.getHeader("Authorization") }.toList()

  @Test
  fun runningTimerStartReachesTheWidget() {
    prefs().edit().putString("targetDurationSeconds", "900").commit()
    val widgetId = WidgetTestSupport.placeWidget()
    // A timer started 90 s ago: its start must land in startTimeMilliseconds, and 90 of the 900 s
    // target draws progress 10.
    val start = Instant.now().minusSeconds(90)
    timer(start)
    work("getRunningTimer")
    assertEquals(start.toEpochMilli().toString(), prefs().getString("startTimeMilliseconds", null))
    assertEquals(10, viewOf(widgetId).findViewById<ProgressBar>(R.id.circularProgressbar)!!.progress)

    timer(start, Instant.now())
    work("getRunningTimer")
    // Once the timer has an end, none is running, and the stored start time must go back to "0".
    assertEquals("0", prefs().getString("startTimeMilliseconds", null))
  }

  @Test
  fun startAndStopSendTheTapTimeOrOpenTheApp() {
    sentOperations()
    // startTimer must send a start time between this moment and the check below, that is, the time
    // of the work itself.
    val before = Instant.now().toEpochMilli()
    work("startTimer")
    val running = runBlocking { ApiRepository().getRunningTimer(7, "token", api.url) }!!
    val startTime = JSONObject(running).getJSONObject("data").getJSONObject("getRunningTimer").getString("startTime")
    assertTrue(Instant.parse(startTime).toEpochMilli() in before..Instant.now().toEpochMilli())

    work("stopTimer")
    val stopped = runBlocking { ApiRepository().getRunningTimer(7, "token", api.url) }!!
    assertTrue(JSONObject(stopped).getJSONObject("data").isNull("getRunningTimer"))
    // Each of start and stop is a single API operation; both GetRunningTimer entries come from the
    // test's own checks.
    assertEquals(listOf("StartTimer", "GetRunningTimer", "StopTimer", "GetRunningTimer"), sentOperations().map { it.first })

    // With the API closed, stopTimer must instead open the app at a deep link that holds kid 7 and
    // the stop time in UTC with milliseconds.
    api.close()
    work("stopTimer")
    val opened = shadowOf(app).nextStartedActivity.dataString!!
    assertTrue(opened, Regex("""cyridex://tummy-timer/7/stop/\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d\.\d{3}Z""").matches(opened))
  }

  @Test
  fun dayListFillsTheDayRowsAndTodaysFinishedTotal() {
    val zone = ZoneId.systemDefault()
    val today = LocalDate.now(zone)
    val yesterdayTen = today.minusDays(1).atTime(10, 0).atZone(zone).toInstant()
    timer(yesterdayTen, yesterdayTen.plusSeconds(1200))
    // Today's timer starts at most 5 minutes ago but never before midnight, so it lies wholly
    // within today.
    val todayStart = maxOf(today.atStartOfDay(zone).toInstant(), Instant.now().minusSeconds(300))
    val todayEnd = Instant.now()
    timer(todayStart, todayEnd)
    val widgetId = WidgetTestSupport.placeWidget()
    work("listTummyTimeByDay")
    val days = JSONObject(prefs().getString("tummyTimeDays", null)!!).getJSONObject("data").getJSONArray("listTummyTimeByDay")
    // The stored list holds 8 days, and secondsElapsed becomes the length of today's finished
    // timer.
    assertEquals(8, days.length())
    assertEquals(Duration.between(todayStart, todayEnd).seconds.toString(), prefs().getString("secondsElapsed", null))

    WidgetTestSupport.resize(widgetId, 270, 280)
    val rows = viewOf(widgetId).findViewById<ViewGroup>(R.id.tummyTimeDays)!!
    // In the medium layout, the first row is yesterday, whose 1200 s reads 20:00.
    assertEquals("20:00", rows.getChildAt(0).findViewById<TextView>(R.id.time)!!.text)

    // A timer still running today leaves the stored seconds alone.
    prefs().edit().putString("secondsElapsed", "5").commit()
    // A timer started a second ago with no end, so today's timer is still running.
    timer(Instant.now().minusSeconds(1))
    work("listTummyTimeByDay")
    assertEquals("5", prefs().getString("secondsElapsed", null))
  }

  @Test
  fun onlyTheWidgetTrackingWorksWithoutAKid() {
    // Without a kid, the timer and day queries send nothing, while tracking still goes out with
    // the stored token.
    prefs().edit().putString("kidId", "undefined").commit()
    sentOperations()
    work("getRunningTimer")
    work("listTummyTimeByDay")
    assertEquals(emptyList<Any>(), sentOperations())
    work("trackWidgetEnabled")
    assertEquals(listOf("TrackTummyTimeWidgetEnabled" to "Bearer token"), sentOperations())
  }

  @Test
  fun expiringTokenIsRefreshedBeforeTheCall() {
    CognitoStandIn().start().use {
      // The token expires in 3 s, within the 5 s margin, so CognitoStandIn refreshes it first. The
      // new id token and an expiry about an hour ahead are stored.
      prefs().edit().putString("authExpiry", (Instant.now().epochSecond + 3).toString()).commit()
      work("trackWidgetEnabled")
      assertEquals(listOf("TrackTummyTimeWidgetEnabled" to "Bearer id-1-for-refresh"), sentOperations())
      assertEquals("id-1-for-refresh", prefs().getString("accessToken", null))
      val expiry = prefs().getString("authExpiry", null)!!.toLong()
      assertTrue(expiry - Instant.now().epochSecond in 3590..3600)

      // Valid beyond 5 s: no refresh.
      work("trackWidgetEnabled")
      assertEquals(listOf("TrackTummyTimeWidgetEnabled" to "Bearer id-1-for-refresh"), sentOperations())

      // A refused refresh is recorded, and the call goes on with the stored token.
      prefs().edit().putString("authExpiry", "0").putString("refreshToken", "").commit()
      work("trackWidgetEnabled")
      assertEquals(listOf("TrackTummyTimeWidgetEnabled" to "Bearer id-1-for-refresh"), sentOperations())
      assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable.message!!.startsWith("Cognito API error") })
    }
  }
}
