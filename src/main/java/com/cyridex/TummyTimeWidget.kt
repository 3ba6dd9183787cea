package com.cyridex

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.net.toUri
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class TummyTimeWidget : AppWidgetProvider() {

    companion object {
        const val ACTION_AUTO_UPDATE: String = "com.cyridex.widget.ACTION_AUTO_UPDATE"
        const val ACTION_DATA_UPDATED: String = "com.cyridex.widget.ACTION_DATA_UPDATED"
        const val ALARM_REQUEST_CODE: Int = 123
        const val HOURLY_SYNC_WORK_NAME: String = "hourlyTummyTimeSync"
    }

    // Override to handle resizing events
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // Uses the new size directly rather than reading the stored options again.
        updateAppWidgetLayout(context, appWidgetManager, appWidgetId, newOptions)
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    /**
     * Dynamically selects the layout based on widget size and updates the app widget.
     */
     private fun updateAppWidgetLayout(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        options: Bundle = appWidgetManager.getAppWidgetOptions(appWidgetId)
    ) {
        // 1. Get the dimensions in Density-Independent Pixels (DP)
        val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

        // Define thresholds (in DP) for selecting layouts.
        val smallThreshold = 230
        // For example, width 250 and height 280 give small, width 270 and height 280 give medium,
        // and width 240 and height 320 give large.
        val mediumThreshold = 264
        val largeThreshold = 300

        // 2. Select Layout
        val layoutId = when {
            // Narrow widgets use the small layout.
            minWidth < smallThreshold  -> R.layout.tummy_time_widget_small

            // Neither wide nor tall enough for more than the small layout.
            minWidth < mediumThreshold && maxHeight < largeThreshold -> R.layout.tummy_time_widget_small

            // Wide enough but not tall enough for the large layout.
            maxHeight < largeThreshold -> R.layout.tummy_time_widget_medium

            else -> R.layout.tummy_time_widget
        }

        // 3. Update the widget
        updateAppWidget(context, appWidgetManager, appWidgetId, layoutId)
    }

    // Override to handle widget updates
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidgetLayout(context, appWidgetManager, appWidgetId)
        }
    }

    // Called when the first widget is placed
    override fun onEnabled(context: Context) {
        val workManager = WorkManager.getInstance(context.applicationContext)

        // Create periodic background work request
        val workData = Data.Builder()
            .putString("action", "listTummyTimeByDay")
            .build()


        // 15 minutes is the shortest interval WorkManager allows for periodic work. With KEEP,
        // placing another widget does not restart an already scheduled sync.
        val periodicWorkRequest = PeriodicWorkRequestBuilder<WidgetWorker>(
            15, // repeat every 15 minutes
            TimeUnit.MINUTES
        ).setInputData(workData)
            .build()

        // Enqueue unique periodic work
        workManager.enqueueUniquePeriodicWork(
            HOURLY_SYNC_WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP, // keep existing if already running
            periodicWorkRequest
        )

        val dataUpdate = Data.Builder()
            .putString("action", "trackWidgetEnabled")
            .build()

        val trackWidgetEnabledRequest: OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<WidgetWorker>()
                .setInputData(dataUpdate)
                .build()

        workManager.enqueue(trackWidgetEnabledRequest)

        // Enqueue one-time work to get the list of tummy time by day.
        val workRequest = OneTimeWorkRequestBuilder<WidgetWorker>()
            .setInputData(workData)
            .addTag("initialWidgetSync")
            .build()

        // Tagged so onDisabled can cancel it if it has not run. The tracking request has no tag
        // and is not cancelled there.
        workManager.enqueue(workRequest)

    }

    // Called when the last widget is removed
    override fun onDisabled(context: Context) {
        val workManager = WorkManager.getInstance(context.applicationContext)

        // Cancel any background work
        workManager.cancelUniqueWork(HOURLY_SYNC_WORK_NAME)
        workManager.cancelAllWorkByTag("initialWidgetSync")

        // Stop any alarms
        cancelUpdateAlarm(context)
    }

    // Handles play/pause clicks and update broadcasts
    override fun onReceive(context: Context, intent: Intent) {
        // The base class routes the standard widget broadcasts to onUpdate, onEnabled, onDisabled
        // and onAppWidgetOptionsChanged.
        super.onReceive(context, intent)
        val sharedPrefs = context.getSharedPreferences("group.pathways", Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()
        var timerStateChanged = false
        val currentTime = System.currentTimeMillis()

        // Check if the intent is for an automatic or data update
        val isAutoOrDataUpdate = intent.action.equals(ACTION_AUTO_UPDATE) || intent.action.equals(ACTION_DATA_UPDATED)

        // Ask the Worker to sync the running timer state, at most once per second.
        if (!intent.action.equals(ACTION_DATA_UPDATED)
            && !intent.action.equals("play") && !intent.action.equals("pause") &&
            currentTime - sharedPrefs.getLong("lastRunnerTimerCheck", 0L) > 1000) {
            editor.putLong("lastRunnerTimerCheck", currentTime)

            val workData = Data.Builder()
                .putString("action", "getRunningTimer")
                .build()


            val getTimerWorkRequest: OneTimeWorkRequest =
                OneTimeWorkRequestBuilder<WidgetWorker>()
                    .setInputData(workData)
                    .build()

                WorkManager.getInstance(context.applicationContext).enqueue(getTimerWorkRequest)

        }

        // Read before any edits in this call, so it reflects the stored state when the broadcast
        // arrived.
        val isPaused = sharedPrefs.getString("paused", "true").toBoolean()

        if (intent.action.equals("play")) {
            if (isPaused) {
                timerStateChanged = true
                editor.putString("paused", "false")
                // secondsElapsed is not reset here, so a resumed session adds to the time saved at
                // the last pause.
                editor.putString("startTimeMilliseconds", currentTime.toString())
                // Tell Android to wake up and call us back every 5 minutes
                scheduleUpdateAlarm(context)
                // Start the timer in the Worker
                val workData = Data.Builder()
                    .putString("action", "startTimer")
                    .build()

                val startTimerWorkRequest: OneTimeWorkRequest =
                    OneTimeWorkRequestBuilder<WidgetWorker>()
                        .setInputData(workData)
                        .build()

                WorkManager.getInstance(context.applicationContext).enqueue(startTimerWorkRequest)

                // Also inform the app
                try {
                    val serviceIntent = Intent(context, TimerWidgetActionService::class.java)
                    serviceIntent.putExtra("action", "play")
                    // Failures to start the service are ignored, so the widget's own state change
                    // stands even if the app is not told.
                    context.startService(serviceIntent)
                } catch (e: Exception) { }
            }
        }
        else if (intent.action.equals("pause")) {
            if (!isPaused) {
                timerStateChanged = true
                // Calculate final time before pausing and save it
                editor.putString("paused", "true")
                // The editor has not been applied yet, so this still reads the stored start time
                // and earlier seconds. Truncating to whole seconds drops the sub-second part on
                // each pause, e.g. 61999 ms is saved as 61.
                val elapsedSeconds = calculateElapsedMilliseconds(context) / 1000
                editor.putString("secondsElapsed", elapsedSeconds.toString())
                editor.putString("startTimeMilliseconds", "0") // Clear start time
                // Tell Android to stop calling us
                cancelUpdateAlarm(context)
                // Stop the timer in the Worker
                val workData = Data.Builder()
                    .putString("action", "stopTimer")
                    .build()

                val stopTimerWorkRequest: OneTimeWorkRequest =
                    OneTimeWorkRequestBuilder<WidgetWorker>()
                        .setInputData(workData)
                        .build()

                WorkManager.getInstance(context.applicationContext).enqueue(stopTimerWorkRequest)

                // Also inform the app
                try {
                    val serviceIntent = Intent(context, TimerWidgetActionService::class.java)
                    serviceIntent.putExtra("action", "pause")
                    context.startService(serviceIntent)
                } catch (e: Exception) { }

            }
        }

        // apply() updates the in-memory preferences at once, so the onUpdate call below already
        // sees the new paused state and start time.
        editor.apply()

        if (timerStateChanged || isAutoOrDataUpdate) {
            // Get the AppWidgetManager
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            // Get all the IDs of the currently placed widgets
            val widgetComponent: ComponentName = ComponentName(context, TummyTimeWidget::class.java)
            val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(widgetComponent)
            onUpdate(context, appWidgetManager, appWidgetIds)
        }

    }

    private fun getPendingSelfIntent(context: Context, action: String): PendingIntent {
        val intent: Intent = Intent(context, TummyTimeWidget::class.java)
        intent.setAction(action)
        // Use FLAG_IMMUTABLE
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Converts milliseconds to a formatted MM:SS string.
     * @param millis The total milliseconds.
     * @return A string like "15:42" (minutes:seconds).
     */
    private fun formatMillisToMMSS(millis: Long): String {
        val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millis)
        // Minutes are not capped at 59, e.g. 3725000 ms gives "62:05".
        val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, seconds)
    }

     /**
     * Reads SharedPreferences to calculate the current total elapsed milliseconds.
     */
    private fun calculateElapsedMilliseconds(context: Context): Long {
        val sharedPrefs: SharedPreferences = context.getSharedPreferences("group.pathways", Context.MODE_PRIVATE)
        val currentTime: Long = System.currentTimeMillis()

        // 1. Get time from any previous session
        val secondsElapsedStr: String = sharedPrefs.getString("secondsElapsed", "0") ?: "0"
        val secondsElapsed: Long = secondsElapsedStr.toLongOrNull() ?: 0L
        val previousElapsedMillis: Long = secondsElapsed * 1000

        // 2. Get time from the current running session (if it's running)
        val startTimeMillisStr: String = sharedPrefs.getString("startTimeMilliseconds", "0") ?: "0"
        val startTimeMillis: Long = startTimeMillisStr.toLongOrNull() ?: 0L
        // A start time of 0 means no session is running; pause writes "0" so only the saved
        // seconds count.
        val currentSessionMillis: Long = if (startTimeMillis > 0) (currentTime - startTimeMillis) else 0L

        return previousElapsedMillis + currentSessionMillis
    }

    /**
     * Main function to update the widget UI.
     * It takes a layoutId parameter to load the correct widget layout (small, medium, or large).
     */
    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, layoutId: Int) {
        val sharedPrefs: SharedPreferences = context.getSharedPreferences("group.pathways", Context.MODE_PRIVATE)

        var kidId: String = sharedPrefs.getString("kidId", "-1") ?: "-1"
        // 1. Read data from SharedPreferences
        val targetSeconds: Long = sharedPrefs.getString("targetDurationSeconds", "3600")?.toLongOrNull() ?: 3600L

        val kidIdInt: Int = try {
            // "undefined", an empty value or any non-numeric id becomes -1. Then the buttons open
            // the app instead of toggling the timer.
            if (kidId != "undefined") kidId.toInt() else -1
        } catch (e: NumberFormatException) {
            -1
        }

        // 2. Calculate progress
        val targetMillis: Long = TimeUnit.SECONDS.toMillis(targetSeconds)
        val elapsedMillis: Long = calculateElapsedMilliseconds(context)

        // For example, 900000 ms elapsed of a 3600000 ms target gives 25. The result is clamped to
        // 0..100, and a target of zero or less shows 0.
        val progress: Int = if (targetMillis > 0) {
            ((elapsedMillis.toFloat() / targetMillis.toFloat()) * 100).toInt().coerceIn(0, 100)
        } else {
            0
        }
        val views: RemoteViews = RemoteViews(context.packageName, layoutId)
        var fontSize = 48f
        if( layoutId == R.layout.tummy_time_widget_small){
            fontSize = 22f
        } else if( layoutId == R.layout.tummy_time_widget_medium){
            fontSize = 22f
        }

        // Both views get the same size because which one is visible depends on the paused state.
        views.setTextViewTextSize(R.id.chronometer, TypedValue.COMPLEX_UNIT_SP, fontSize)
        views.setTextViewTextSize(R.id.static_timer_display, TypedValue.COMPLEX_UNIT_SP, fontSize)

        // --- Update Timer and Pause/Play Button ---
        val isPaused: Boolean = sharedPrefs.getString("paused", "true").toBoolean()


        // Intent that opens the tummy timer screen
        val launchAppIntent = Intent(Intent.ACTION_VIEW).apply {
            data = "cyridex://tummy-timer".toUri() // An easy-to-recognize, custom URI
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Important for starting from non-Activity context
        }

        // Create a fully-configured PendingIntent
        val mainForegroundIntent: PendingIntent = PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), launchAppIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)


        // Intent that just opens the app
        val launchBackgroundIntent = Intent(Intent.ACTION_VIEW).apply {
            data = "cyridex://".toUri() // An easy-to-recognize, custom URI
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // Important for starting from non-Activity context
        }

        // Create a fully-configured PendingIntent
        val mainBackgroundIntent: PendingIntent = PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), launchBackgroundIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        if (isPaused) {
            // State: PAUSED

            val finalTimeString: String = formatMillisToMMSS(elapsedMillis)
            views.setTextViewText(R.id.static_timer_display, finalTimeString)
            views.setViewVisibility(R.id.static_timer_display, View.VISIBLE)
            views.setViewVisibility(R.id.chronometer, View.GONE)

            if (kidIdInt != -1)
                views.setOnClickPendingIntent(R.id.playPauseButton, getPendingSelfIntent(context, "play"))
            else
                views.setOnClickPendingIntent(R.id.playPauseButton, mainBackgroundIntent)

            views.setImageViewResource(R.id.playPauseButton, R.drawable.ic_play_dark)
        } else {
            // State: RUNNING
            val phoneClockStartTime: Long = SystemClock.elapsedRealtime() - elapsedMillis
            views.setChronometer(R.id.chronometer, phoneClockStartTime, null, true)
            views.setViewVisibility(R.id.chronometer, View.VISIBLE)
            views.setViewVisibility(R.id.static_timer_display, View.GONE)
            if (kidIdInt != -1)
                views.setOnClickPendingIntent(R.id.playPauseButton, getPendingSelfIntent(context, "pause"))
            else
                views.setOnClickPendingIntent(R.id.playPauseButton, mainBackgroundIntent)
            views.setImageViewResource(R.id.playPauseButton, R.drawable.ic_pause_dark)
        }

        // --- Update Progress Bar and Star Visibility ---
        views.setProgressBar(R.id.circularProgressbar, 100, progress, false)

        // Only modify star if it's the large layout
        if (layoutId == R.layout.tummy_time_widget) {
            // The star fills once at least one second has been counted.
            val starResId: Int = if (elapsedMillis >= 1000) {
                R.drawable.ic_star_filled
            } else {
                R.drawable.ic_star_empty
            }
            views.setImageViewResource(R.id.today_star, starResId)
        }

        // ---- Populate Recent Tummy Time Days ----
        // Only update this section for medium and large layouts (where the container exists)
        if (layoutId != R.layout.tummy_time_widget_small) {
            // Expects {"data":{"listTummyTimeByDay":[{"date","timeSeconds"}...]}} in the array's
            // order.
            val tummyTimesJson: String = sharedPrefs.getString("tummyTimeDays", "") ?: ""
            if (tummyTimesJson.isNotEmpty()) {
                // Rows are cleared first so repeated updates don't pile up duplicates. With no
                // stored JSON, the container is left as it is.
                views.removeAllViews(R.id.tummyTimeDays)
                // The medium layout shows 2 past days, the large one 7.
                val numberOfDays = if (layoutId == R.layout.tummy_time_widget_medium) 2 else 7

                try {
                    val resJsonObj: JSONObject = JSONObject(tummyTimesJson)
                    val dataObj: JSONObject = resJsonObj.getJSONObject("data")
                    val listTummyTimeByDayArray: JSONArray = dataObj.getJSONArray("listTummyTimeByDay")
                    val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val currentDate: String = sdf.format(Date())
                    var daysShown: Int = 0

                    for (i in 0..<listTummyTimeByDayArray.length()) {
                        val dayObj: JSONObject = listTummyTimeByDayArray.getJSONObject(i)
                        val date: String = dayObj.optString("date", "")
                        // Dates are compared as strings, which orders them correctly only because
                        // "yyyy-MM-dd" is zero-padded. Only days strictly before today are shown,
                        // so today's and later entries are skipped without counting toward the
                        // limit.
                        if (date.compareTo(currentDate) < 0) {
                            if (daysShown >= numberOfDays) break
                            val timeSeconds: Int = dayObj.optInt("timeSeconds", 0)
                            val dayViews: RemoteViews = RemoteViews(context.getPackageName(), R.layout.tummy_time_day)
                            // Multiplying by 1000L widens to Long before the product can overflow
                            // Int.
                            val formattedTime: String = formatMillisToMMSS(timeSeconds * 1000L)
                            dayViews.setTextViewText(R.id.day, getWeekdayFromDate(date))
                            dayViews.setTextViewText(R.id.time, formattedTime)
                            val streakStarResId: Int = if (timeSeconds > 0) R.drawable.ic_star_filled else R.drawable.ic_star_empty
                            dayViews.setImageViewResource(R.id.star, streakStarResId)
                            views.addView(R.id.tummyTimeDays, dayViews)
                            daysShown++
                            if( daysShown < numberOfDays ) {
                                val dividerViews =
                                    RemoteViews(context.getPackageName(), R.layout.widget_divider)
                                views.addView(R.id.tummyTimeDays, dividerViews)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // On a parse error the rows added before the failure stay, so the list may be
                    // partial.
                    Log.e("TAG", "Error parsing tummyTimeDays JSON: " + e.message)
                }
            }
        }

        // --- Kid name header ---
        var kidName: String = sharedPrefs.getString("kidName", "Baby") ?: "Baby"
        if( kidName == "undefined" || kidName.isEmpty() ) kidName = "Baby"
        // The small layout has room only for the bare name.
        views.setTextViewText(R.id.kidName, if (layoutId == R.layout.tummy_time_widget_small) kidName else "$kidName's Tummy Time")



        if (kidIdInt == -1) {
            views.setOnClickPendingIntent(R.id.widget_root, mainBackgroundIntent)
        } else {
            views.setOnClickPendingIntent(R.id.widget_root, mainForegroundIntent)
        }

        // This replaces the widget's whole view, so every view set above must be set on each
        // update.
        appWidgetManager.updateAppWidget(appWidgetId, views)

    }

    /**
     * Returns the full weekday name in the default locale, or null if the date does not parse.
     */
    private fun getWeekdayFromDate(dateStr: String): String? {
        try {
            val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val localDate = LocalDate.parse(dateStr, dateFormatter)
            return localDate.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Schedules a repeating alarm to trigger every 5 minutes for UI updates.
     */
    private fun scheduleUpdateAlarm(context: Context) {
        val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent: Intent = Intent(context, TummyTimeWidget::class.java)
        intent.action = ACTION_AUTO_UPDATE
        // The request code, action and target component must match those in cancelUpdateAlarm, or
        // cancel() will not find this alarm.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Set an inexact repeating alarm that fires every 5 minutes.
        val interval: Long = TimeUnit.MINUTES.toMillis(5)
        // Elapsed-realtime alarms take their trigger time in the SystemClock.elapsedRealtime() time base.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pendingIntent)
    }

    private fun cancelUpdateAlarm(context: Context) {
        try {
            val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent: Intent = Intent(context, TummyTimeWidget::class.java)
            intent.action = ACTION_AUTO_UPDATE // Must be the same as scheduleUpdateAlarm
            // Builds the same PendingIntent identity as scheduleUpdateAlarm so the cancel matches
            // it. Without an alarm, this creates one just to cancel it.
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            alarmManager.cancel(pendingIntent)
            // Cancelling the PendingIntent as well means a later schedule gets a new
            // PendingIntent.
            pendingIntent.cancel() // Clean up the PendingIntent
        } catch (e: Exception) {
            Log.e("TAG", "Error cancelling widget update alarm: " + e.message)
        }
    }
}
