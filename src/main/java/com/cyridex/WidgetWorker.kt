package com.cyridex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

class WidgetWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    private val repository = ApiRepository()

    override suspend fun doWork(): Result {

        val sharedPref = applicationContext.getSharedPreferences("group.pathways", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPref.edit()

        // A missing key and the string "undefined" both become -1, and so does any value that is
        // not an integer. The guard below treats every id of 0 or less as meaning no kid is
        // selected.
        val kidIdStr: String = sharedPref.getString("kidId", "-1") ?: "-1"
        val kidId: Int = try {
            if (kidIdStr == "undefined") -1 else kidIdStr.toInt()
        } catch (e: NumberFormatException) {
            -1
        }

        // A null action gets past the guard only if a kid is selected. It then does an auth
        // refresh and returns success without calling any other API.
        val action = inputData.getString("action")

        // if no kid is selected, do nothing, unless user is just flipping widget to enabled
        if(kidId <= 0 && !action.equals("trackWidgetEnabled")) {
            return Result.success()
        }

        // The expiry is stored as a string. "-1" is the value used before any refresh has stored
        // one, and it is passed unchanged to refreshAuthIfNeeded.
        val expires = sharedPref.getString("authExpiry", "-1")!!.toLong()
        var accessToken = sharedPref.getString("accessToken", "") ?: ""
        val refreshToken = sharedPref.getString("refreshToken", "") ?: ""
        val apiUrl = sharedPref.getString("apiUrl", "https://api.widgetservice.example") ?: "https://api.widgetservice.example"
        val utcZone = TimeZone.getTimeZone("UTC")
        // UTC instant with milliseconds and a literal Z. It is sent as the toggle time and placed
        // in the fallback deep links.
        val fmt2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        fmt2.setTimeZone(utcZone)
        val timeString = fmt2.format(Date())


        // Explicit component so the broadcast reaches only the widget's receiver. Only the
        // getRunningTimer branch sends this instance.
        val intent = Intent(applicationContext, TummyTimeWidget::class.java)


        intent.action = "com.cyridex.widget.ACTION_DATA_UPDATED"
        intent.component = ComponentName(applicationContext, TummyTimeWidget::class.java)

        // auth refresh
        try {
            // If this throws, accessToken keeps the stored value and the API calls below still run
            // with it.
            val authJson = repository.refreshAuthIfNeeded(expires, accessToken, refreshToken)

            accessToken = authJson.getString("IdToken")
            // ExpiresIn is the epoch-second expiry. If it is absent, 3600 is used.
            val newExpires = authJson.optLong("ExpiresIn", 3600)
            editor.putString("accessToken", accessToken)
            editor.putString("authExpiry", newExpires.toString())
            // commit() writes synchronously, so the refreshed token is persisted before any API
            // call.
            editor.commit()

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // if string isn't null do an api call
        if (action != null) {
            // An action string that matches no branch does nothing and falls through to success.
            when (action) {
                "getRunningTimer" -> {
                    try {
                        val json = repository.getRunningTimer(kidId, accessToken, apiUrl)
                        val root = JSONObject(json)
                        val data = root.getJSONObject("data")

                        // Expected shape is {"data":{"getRunningTimer":...}}, where a JSON null
                        // means no timer.
                        if (data.isNull("getRunningTimer")) {
                            // No timer is running, so reset to 0
                            editor.putString("startTimeMilliseconds", "0")
                        } else {
                            val timerObj = data.getJSONObject("getRunningTimer")
                            var startTimeStr = timerObj.optString("startTime")

                            // An empty or missing startTime leaves the previously stored
                            // startTimeMilliseconds unchanged.
                            if (startTimeStr.length > 0) {
                                val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                                fmt.setTimeZone(utcZone)
                                // A string that does not match the pattern throws ParseException.
                                // The catch below handles it, so no broadcast is sent.
                                val startDate = fmt.parse(startTimeStr)
                                // Epoch milliseconds in UTC, which the widget reads back from the
                                // string preference.
                                val startTimeMilliseconds = startDate?.time ?: 0L
                                editor.putString("startTimeMilliseconds", startTimeMilliseconds.toString())
                            }

                        }
                        editor.commit()
                        applicationContext.sendBroadcast(intent)

                    } catch (e: Exception) {
                        Log.d("TTWIDGET", "Get running timer Error " + e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                "stopTimer" -> {
                    try {
                        // The boolean is true for stop and false for start.
                        repository.toggleTimer(kidId,true, accessToken, apiUrl, timeString)
                    } catch (e: Exception) {
                        Log.d("TTWIDGET", "Stop Timer Error " + e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                        // do startActivity one way or another as a backup plan
                        val intent = Intent(Intent.ACTION_VIEW)
                        // The kid id, the verb and the same timestamp travel in the path, so the
                        // app can perform the toggle at the time it was requested.
                        intent.data = Uri.parse("cyridex://tummy-timer/${kidId}/stop/${timeString}")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        applicationContext.startActivity(intent)
                    }
                }
                "startTimer" -> {
                    try {
                        repository.toggleTimer(kidId, false, accessToken, apiUrl, timeString)
                    } catch (e: Exception) {
                        Log.d("TTWIDGET", "Start Timer Error " + e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                        // do startActivity one way or another as a backup plan
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("cyridex://tummy-timer/${kidId}/start/${timeString}")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        applicationContext.startActivity(intent)
                    }
                }
                "listTummyTimeByDay" -> {
                    try {
                        val json = repository.listTummyTimeEntries(kidId, accessToken, apiUrl)
                        val root = JSONObject(json)
                        val data = root.getJSONObject("data")
                        val ttListByDay = data.getJSONArray("listTummyTimeByDay")
                        // The day is formatted in the device's default time zone, unlike the UTC
                        // timestamps, and must equal each item's "date" string exactly.
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

                        val dayStr = sdf.format(Date())
                        val count = ttListByDay.length()
                        for (i in 0 until count) {
                            val item = ttListByDay.getJSONObject(i)
                            if (item.optString("date", "") == dayStr) {
                                val secondsElapsed = item.optInt("timeSeconds", -1)
                                val running = item.optBoolean("running", false)
                                // A running entry or a missing timeSeconds keeps the earlier
                                // secondsElapsed. The loop stops at the first item for today
                                // either way.
                                if (secondsElapsed != -1 && running == false) {
                                    editor.putString("secondsElapsed", secondsElapsed.toString())
                                }
                                break
                            }
                        }
                        // write the entire json into the cache key
                        editor.putString("tummyTimeDays", json)
                        Log.d("TTWIDGET", "day string: " + dayStr)
                        editor.commit()
                        // build the intent to update the widget UI
                        val intent = Intent(applicationContext, TummyTimeWidget::class.java)
                        intent.action = "com.cyridex.widget.ACTION_DATA_UPDATED"
                        intent.component = ComponentName(applicationContext, TummyTimeWidget::class.java)
                        applicationContext.sendBroadcast(intent)

                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.d("TTWIDGET", "listByDay Error " + e)
                    }
                }

                "trackWidgetEnabled" -> {
                    try {
                        // This is the only action allowed through when no kid is selected, since
                        // it needs just the token and URL.
                        repository.trackTummyTimeWidgetEnabled(accessToken, apiUrl)
                    } catch (e : Exception) {
                        Log.d("TTWIDGET", "trackWidgetEnabled Error " + e)
                        FirebaseCrashlytics.getInstance().recordException(e)

                    }
                }
            }
        } else {
            // If action is null
            // Indicate whether the work finished successfully with the Result
            return Result.success()
        }
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
