package base

import androidx.appcompat.app.AppCompatActivity

/** The SDK's screens: AppCompat activities that close themselves with [finishActivity]. */
abstract class BaseActivity : AppCompatActivity() {

    /** Closes this screen. */
    fun finishActivity() {
        // Only finishes the activity; any result must be set before this call.
        finish()
    }
}
