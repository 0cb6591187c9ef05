package app.logging

import android.util.Log

/** The SDK's one log: its messages go to logcat under one tag. */
object Logger {
    /**
     * Every level uses this tag, so filtering logcat by it shows all SDK messages.
     */
    private const val TAG = "CalbedexMe"

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun error(message: String) {
        Log.e(TAG, message)
    }
}
