/*
 * Checks what the widget draws from the shared preferences: which layout each size gets, the name,
 * the timer text or chronometer, and the play or pause icon. It also checks the progress ring
 * against the 600 s target set in setUp, the day rows and stars, and where taps lead. Each test
 * writes preferences, places the widget in its small layout, resizes it where needed, and reads
 * the views from Robolectric's widget host. Images are compared by the drawable resource they were
 * created from.
 */
package com.cyridex

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cyridex.WidgetTestSupport.app
import com.cyridex.WidgetTestSupport.prefs
import com.cyridex.WidgetTestSupport.resize
import com.cyridex.WidgetTestSupport.viewOf
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetDrawTest {
  @Before
  fun setUp() {
    WidgetTestSupport.startWorkManager()
    WidgetTestSupport.signIn()
    prefs().edit().putString("targetDurationSeconds", "600").commit()
  }

  @After
  fun tearDown() = WidgetTestSupport.stopWorkManager()

  /**
   * Stores the day list in the JSON shape the widget reads, data.listTummyTimeByDay. The argument
   * at index i is the seconds for i days ago, so storeDays(999, 0) means today 999 s and yesterday
   * 0 s.
   */
  private fun storeDays(vararg secondsByDaysAgo: Int) {
    val days = JSONArray()
    secondsByDaysAgo.forEachIndexed { daysAgo, seconds ->
      days.put(JSONObject().put("date", LocalDate.now().minusDays(daysAgo.toLong()).toString()).put("timeSeconds", seconds))
    }
    val json = JSONObject().put("data", JSONObject().put("listTummyTimeByDay", days))
    prefs().edit().putString("tummyTimeDays", json.toString()).commit()
  }

  private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
  private fun View.image(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId
  private fun View.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE
  private fun View.days() = findViewById<ViewGroup>(R.id.tummyTimeDays)!!

  @Test
  fun pausedSmallWidgetShowsNameTimeAndPlay() {
    // 125 s shows as 02:05, and 125 of the 600 s target is 20.8 %, drawn as progress 20.
    prefs().edit().putString("paused", "true").putString("secondsElapsed", "125").commit()
    val view = viewOf(WidgetTestSupport.placeWidget())

    assertNull(view.findViewById(R.id.tummyTimeDays))
    assertEquals("Ada", view.text(R.id.kidName))
    assertEquals("02:05", view.text(R.id.static_timer_display))
    assertEquals(false, view.visible(R.id.chronometer))
    assertEquals(R.drawable.ic_play_dark, view.image(R.id.playPauseButton))
    assertEquals(20, view.findViewById<ProgressBar>(R.id.circularProgressbar)!!.progress)
  }

  @Test
  fun runningMediumWidgetShowsChronometerPauseAndTwoPastDays() {
    // The timer has run for 60 s with 0 s stored, so progress is 60 of 600, which is 10 %, and the
    // chronometer replaces the static display.
    prefs().edit().putString("paused", "false").putString("secondsElapsed", "0")
      .putString("startTimeMilliseconds", (System.currentTimeMillis() - 60_000).toString()).commit()
    // In the medium rows, yesterday's 0 s shows 00:00 with an empty star and two days ago shows 75
    // s as 01:15 with a filled star. The 30 s from three days back gets no row in this layout.
    storeDays(999, 0, 75, 30)
    val widgetId = WidgetTestSupport.placeWidget()
    resize(widgetId, 270, 280)
    val view = viewOf(widgetId)

    assertNotNull(view.findViewById(R.id.right_side_content))
    // The medium layout shows the name as "Ada's Tummy Time", where the small one shows just
    // "Ada".
    assertEquals("Ada's Tummy Time", view.text(R.id.kidName))
    assertEquals(true, view.visible(R.id.chronometer))
    assertEquals(false, view.visible(R.id.static_timer_display))
    assertEquals(R.drawable.ic_pause_dark, view.image(R.id.playPauseButton))
    assertEquals(10, view.findViewById<ProgressBar>(R.id.circularProgressbar)!!.progress)
    // Yesterday, a divider, then the day before; today's 999 s is not a row.
    val days = view.days()
    assertEquals(3, days.childCount)
    val yesterday = LocalDate.now().minusDays(1).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
    assertEquals(yesterday, days.getChildAt(0).text(R.id.day))
    assertEquals("00:00", days.getChildAt(0).text(R.id.time))
    assertEquals(R.drawable.ic_star_empty, days.getChildAt(0).image(R.id.star))
    assertEquals("01:15", days.getChildAt(2).text(R.id.time))
    assertEquals(R.drawable.ic_star_filled, days.getChildAt(2).image(R.id.star))
  }

  @Test
  fun largeWidgetShowsSevenDaysWithDividersAndTodaysStar() {
    prefs().edit().putString("paused", "true").putString("secondsElapsed", "0").commit()
    // Nine days are stored. The large layout shows seven rows, one to seven days ago, with six
    // dividers, 13 children in all, so child 12 is seven days ago: 7 s, shown as 00:07.
    storeDays(0, 1, 2, 3, 4, 5, 6, 7, 8)
    val widgetId = WidgetTestSupport.placeWidget()
    resize(widgetId, 300, 400)
    var view = viewOf(widgetId)
    assertEquals(13, view.days().childCount)
    assertEquals(R.drawable.ic_star_empty, view.image(R.id.today_star))

    // Today's star follows secondsElapsed: it is empty at 0 and filled once the value is 1 and the
    // data-updated broadcast redraws the widget.
    prefs().edit().putString("secondsElapsed", "1").commit()
    WidgetTestSupport.broadcast(TummyTimeWidget.ACTION_DATA_UPDATED)
    view = viewOf(widgetId)
    assertEquals(R.drawable.ic_star_filled, view.image(R.id.today_star))
    assertEquals("00:07", view.days().getChildAt(12).text(R.id.time))
  }

  @Test
  fun resizingRedrawsInTheLayoutForTheNewSize() {
    // The test expects 270×280 to give the medium layout (right_side_content), 240×320 the large
    // one (today_container), and 250×280 the small one, which has no day list.
    val widgetId = WidgetTestSupport.placeWidget()
    resize(widgetId, 270, 280)
    assertNotNull(viewOf(widgetId).findViewById(R.id.right_side_content))
    resize(widgetId, 240, 320)
    assertNotNull(viewOf(widgetId).findViewById(R.id.today_container))
    resize(widgetId, 250, 280)
    assertNull(viewOf(widgetId).findViewById(R.id.tummyTimeDays))
  }

  @Test
  fun withoutAKidTheButtonAndRootOpenTheApp() {
    prefs().edit().putString("kidId", "undefined").putString("kidName", "undefined").commit()
    val view = viewOf(WidgetTestSupport.placeWidget())
    assertEquals("Baby", view.text(R.id.kidName))

    view.findViewById<View>(R.id.playPauseButton)!!.performClick()
    assertEquals("cyridex://", shadowOf(app).nextStartedActivity.dataString)
    view.performClick()
    assertEquals("cyridex://", shadowOf(app).nextStartedActivity.dataString)
  }

  @Test
  fun withAKidTheRootOpensTheTummyTimer() {
    viewOf(WidgetTestSupport.placeWidget()).performClick()
    // With a kid signed in, tapping the root opens the tummy-timer deep link instead.
    assertEquals("cyridex://tummy-timer", shadowOf(app).nextStartedActivity.dataString)
  }
}
