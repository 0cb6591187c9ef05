/*
 * Checks, on a shown dialog under Robolectric, that DismissTouchListener gives false for an
 * ACTION_UP inside the content view and leaves the dialog up. The content position is shifted by
 * the Rect's 20-pixel insets. An up at (5, 5) is consumed instead, and the dialog closes.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DismissTouchListenerTest {

    @Test
    fun aTouchOutsideTheContentIsAnOutsideTouchOfTheDialog() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val dialog = Dialog(activity).apply {
            setContentView(View(activity))
            setCanceledOnTouchOutside(true)
            show()
        }
        // Runs the main-looper tasks queued by show() before the decor and content bounds are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = dialog.window!!.decorView
        val content = decor.requireViewById<View>(android.R.id.content)
        val listener = DismissTouchListener(dialog, Rect(20, 20, 20, 20))
        fun up(x: Float, y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)

        // The content's centre is shifted by the 20-pixel left and top insets, while (5, 5) lies
        // before them.
        assertFalse(listener.onTouch(decor, up(20f + content.left + content.width / 2, 20f + content.top + content.height / 2)))
        assertTrue(dialog.isShowing)
        assertTrue(listener.onTouch(decor, up(5f, 5f)))
        assertFalse(dialog.isShowing)
    }
}
