// Stand-in for Firebase Crashlytics, which can't be had here: a recorded exception goes to the
// log (tag "FirebaseCrashlytics") instead of a crash-reporting service.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
  fun recordException(throwable: Throwable) {
    Log.e("FirebaseCrashlytics", "Recorded exception", throwable)
  }

  companion object {
    private val instance = FirebaseCrashlytics()

    @JvmStatic
    fun getInstance(): FirebaseCrashlytics = instance
  }
}
