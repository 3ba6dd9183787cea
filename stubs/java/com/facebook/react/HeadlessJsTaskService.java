// Stand-in for React Native's HeadlessJsTaskService: a service that hands the task that
// getTaskConfig gives to JS. No JS engine runs here, so the hand-off is a log line (tag
// "ReactNativeJS") with the task's name and data.
package com.facebook.react;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

public abstract class HeadlessJsTaskService extends Service {
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    HeadlessJsTaskConfig taskConfig = getTaskConfig(intent);
    if (taskConfig == null) {
      return START_NOT_STICKY;
    }
    startTask(taskConfig);
    return START_REDELIVER_INTENT;
  }

  protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
    return null;
  }

  protected void startTask(HeadlessJsTaskConfig taskConfig) {
    Log.i("ReactNativeJS", "Running headless task " + taskConfig.getTaskKey() + " with "
        + taskConfig.getData());
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
