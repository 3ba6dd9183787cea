/*
 * Runs the headless JS task "TummyTimeWidgetTask", passing it the intent's action extra.
 * onStartCommand stores the action before super.onStartCommand, which is what calls getTaskConfig,
 * so the task map carries the current start's action. A main-thread handler stops the service 5
 * seconds after creation, and onDestroy cancels that timer.
 */
package com.cyridex

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.HeadlessJsTaskService
import com.facebook.react.bridge.Arguments
import com.facebook.react.jstasks.HeadlessJsTaskConfig

class TimerWidgetActionService : HeadlessJsTaskService() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Acts as a watchdog that stops the service if it is still running when the limit is reached.
     */
    private val timeoutRunnable = Runnable {
        Log.w("TimerWidgetActionService", "Task timeout reached, stopping service")
        stopSelf()
    }

    private var action: String = ""

    override fun onCreate() {
        super.onCreate()
        // The timer starts once per service instance, so a later start of the same running service
        // does not extend it.
        handler.postDelayed(timeoutRunnable, MAX_EXECUTION_TIME_MS)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without the extra, or a null intent, sets the action to "toggle".
        action = intent?.getStringExtra("action") ?: "toggle"
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Removing the callback keeps the watchdog from calling stopSelf on a service that is
        // already destroyed.
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    override fun getTaskConfig(intent: Intent?): HeadlessJsTaskConfig? {
        if (intent == null) {
            return null // If the intent is null, just return null.
        }

        val taskData = Arguments.createMap().apply {
            putString("action", action)
        }

        return HeadlessJsTaskConfig(
            "TummyTimeWidgetTask",
            taskData,
            MAX_EXECUTION_TIME_MS, // Timeout for the task
            true // Allow the task to run in the foreground
        )
    }

    companion object {
        /**
         * The same 5000 ms limit serves as both the watchdog delay and the task's timeout.
         */
        private const val MAX_EXECUTION_TIME_MS = 5000L
    }
}
