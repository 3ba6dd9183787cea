/*
 * Checks the generated view bindings against their layouts. Each bound field must be the very view
 * that findViewById returns from the inflated root. Views inside an include are reached through
 * that include's nested binding, as in chronometerInclude.chronometer. Binding a root that lacks a
 * required view must fail with a NullPointerException whose message names the missing id in
 * package:id/name form.
 */
package com.cyridex

import android.view.LayoutInflater
import android.view.View
import com.cyridex.WidgetTestSupport.app
import com.cyridex.databinding.TummyTimeButtonBinding
import com.cyridex.databinding.TummyTimeChronometerBinding
import com.cyridex.databinding.TummyTimeDayBinding
import com.cyridex.databinding.TummyTimeWidgetBinding
import com.cyridex.databinding.TummyTimeWidgetMediumBinding
import com.cyridex.databinding.TummyTimeWidgetPreviewBinding
import com.cyridex.databinding.TummyTimeWidgetSmallBinding
import com.cyridex.databinding.WidgetDividerBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewBindingTest {
  private val inflater get() = LayoutInflater.from(app)

  /**
   * assertSame, not assertEquals: a field that pointed at a view from another tree with the same
   * id must fail.
   */
  private fun assertBound(root: View, id: Int, bound: View) = assertSame(root.findViewById<View>(id), bound)

  @Test
  fun eachBindingBindsTheViewsOfItsOwnLayout() {
    TummyTimeButtonBinding.inflate(inflater).run {
      assertBound(root, R.id.circularProgressbar, circularProgressbar)
      assertBound(root, R.id.playPauseButton, playPauseButton)
    }
    TummyTimeChronometerBinding.inflate(inflater).run {
      assertBound(root, R.id.chronometer, chronometer)
      assertBound(root, R.id.static_timer_display, staticTimerDisplay)
    }
    TummyTimeDayBinding.inflate(inflater).run {
      assertBound(root, R.id.day, day)
      assertBound(root, R.id.star, star)
      assertBound(root, R.id.time, time)
    }
    // The divider layout only has to inflate; none of its views are checked.
    WidgetDividerBinding.inflate(inflater).root
    TummyTimeWidgetSmallBinding.inflate(inflater).run {
      // widgetRoot is checked by id only. The small, medium and large widget layouts must all
      // carry R.id.widget_root.
      assertEquals(R.id.widget_root, widgetRoot.id)
      assertBound(root, R.id.kidName, kidName)
      assertBound(root, R.id.tummyTimeIcon, tummyTimeIcon)
    }
    TummyTimeWidgetMediumBinding.inflate(inflater).run {
      assertEquals(R.id.widget_root, widgetRoot.id)
      assertBound(root, R.id.chronometer, chronometerInclude.chronometer)
      assertBound(root, R.id.playPauseButton, tummyTimeButtonInclude.playPauseButton)
      assertBound(root, R.id.right_side_content, rightSideContent)
      assertBound(root, R.id.star, star)
      assertBound(root, R.id.tummyTimeDays, tummyTimeDays)
    }
    TummyTimeWidgetBinding.inflate(inflater).run {
      assertEquals(R.id.widget_root, widgetRoot.id)
      assertBound(root, R.id.today_container, todayContainer)
      assertBound(root, R.id.today_star, todayStar)
      assertBound(root, R.id.circularProgressbar, tummyTimeButtonInclude.circularProgressbar)
      assertBound(root, R.id.tummyTimeDays, tummyTimeDays)
    }
    // The preview layout combines the chronometer include's static display, the large layout's
    // today star and the included play/pause button.
    TummyTimeWidgetPreviewBinding.inflate(inflater).run {
      assertBound(root, R.id.static_timer_display, staticTimerDisplay)
      assertBound(root, R.id.today_star, todayStar)
      assertBound(root, R.id.playPauseButton, tummyTimeButtonInclude.playPauseButton)
    }
  }

  @Test
  fun bindingALayoutWithoutARequiredViewNamesIt() {
    val small = TummyTimeWidgetSmallBinding.inflate(inflater).root
    // The small layout has no view with the id today, so binding it as the large widget throws,
    // and the message names today.
    val missing = assertThrows(NullPointerException::class.java) { TummyTimeWidgetBinding.bind(small) }
    assertEquals("Missing required view with ID: com.cyridex:id/today", missing.message)

    // A missing view inside an include is named by the include's own binding.
    val medium = TummyTimeWidgetMediumBinding.inflate(inflater).root
    val chronometers = medium.findViewById<android.view.ViewGroup>(R.id.chronometerInclude)!!
    // Removing static_timer_display from inside the chronometer include makes the medium binding
    // fail, and the message names the inner view, not the include.
    chronometers.removeView(chronometers.findViewById(R.id.static_timer_display))
    val inner = assertThrows(NullPointerException::class.java) { TummyTimeWidgetMediumBinding.bind(medium) }
    assertEquals("Missing required view with ID: com.cyridex:id/static_timer_display", inner.message)
  }
}
