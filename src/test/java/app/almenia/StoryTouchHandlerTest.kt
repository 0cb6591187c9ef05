package app.almenia

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.calbedex.android_sdk.ui.view.StorifymeWebView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoryTouchHandlerTest {

    /** Drags over the page at [index] through [points] (x, y) and releases; returns what the page was told. */
    private fun drag(controller: StoryTouchController, index: Int, vararg points: Pair<Float, Float>): List<String> {
        val calls = mutableListOf<String>()
        val webView = StorifymeWebView(RuntimeEnvironment.getApplication(), null)
        controller.attachTouchListener(webView, index, 1000f, 2000f, null, { calls += "pause" }, { calls += "resume" },
            { calls += "close" })
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.size - 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            val consumed = webView.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0))
            if (action == MotionEvent.ACTION_MOVE) assertTrue("a drag's moves are the handler's", consumed)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return calls
    }

    @Test
    fun shortsPageClosesOnAPullDownOver500OrARightDragOver50() {
        assertEquals(listOf("pause", "close"), drag(StoryTouchHandler(), 0, 100f to 100f, 100f to 400f, 100f to 700f, 100f to 700f))
        assertEquals(listOf("pause", "resume"), drag(StoryTouchHandler(), 0, 100f to 100f, 100f to 300f, 100f to 550f, 100f to 550f))
        assertEquals(listOf("pause", "close"), drag(StoryTouchHandler(), 3, 100f to 100f, 130f to 100f, 160f to 100f, 160f to 100f))
    }

    @Test
    fun storyPageClosesOnAPullDownOver400AndARightDragOnlyOnTheFirstStory() {
        assertEquals(listOf("pause", "close"), drag(StoryTouchListener(), 2, 100f to 100f, 100f to 300f, 100f to 550f, 100f to 550f))
        assertEquals(listOf("pause", "resume"), drag(StoryTouchListener(), 2, 100f to 100f, 100f to 250f, 100f to 390f, 100f to 390f))
        assertEquals(listOf("pause", "close"), drag(StoryTouchListener(), 0, 100f to 100f, 130f to 100f, 160f to 100f, 160f to 100f))
    }
}
