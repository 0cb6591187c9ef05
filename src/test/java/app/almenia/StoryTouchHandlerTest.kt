/*
 * Drives StoryTouchHandler and StoryTouchListener with built MotionEvent sequences on a
 * StorifymeWebView and checks which callbacks fire, in order: pause when a drag starts, close or
 * resume on release, and paging turned off and on through the container. drag turns a list of
 * points into a down event, moves and a final event, attaches the controller with its callbacks
 * writing into one list, then idles the main looper for a second so delayed work runs before the
 * list is returned. Since the tests compare whole lists, both the set and the order of callbacks
 * are checked.
 */
package app.almenia

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.calbedex.android_sdk.ui.view.StorifymeWebView
import java.lang.ref.WeakReference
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

    /** A page's container that allows swipes on every page and records when paging is turned off and on. */
    private class Container(val calls: MutableList<String>) : StoryInteractionListener {
        override fun disablePaging() { calls += "paging off" }
        override fun enablePaging() { calls += "paging on" }
        /**
         * Swipes are allowed on every page, so a drag is never refused by the container.
         */
        override fun isSwipeAllowed(pageIndex: Int) = true
        override fun closeStory(widgetId: Long, storyId: Long) {}
        override fun isTalkBackEnabled() = true
        override fun onPreviousStory() {}
        override fun onNextStory() {}
        override fun closeCurrentStory() {}
        override fun dispatchTouch(event: MotionEvent) {}
    }

    /**
     * Drags over the page at [index] through [points] (x, y) and ends with [end] (a release unless told otherwise);
     * [atEnd] looks at the page right after the last event. Returns what the page and its container were told.
     */
    private fun drag(controller: StoryTouchController, index: Int, vararg points: Pair<Float, Float>,
                     end: Int = MotionEvent.ACTION_UP, container: Boolean = false,
                     atEnd: (StorifymeWebView) -> Unit = {}): List<String> {
        // The callback lambdas and the container write into one list, so its order is the order of
        // calls across both.
        val calls = mutableListOf<String>()
        val webView = StorifymeWebView(RuntimeEnvironment.getApplication(), null)
        // Without container the listener is null, so "paging off" and "paging on" never appear in
        // the list.
        controller.attachTouchListener(webView, index, 1000f, 2000f, if (container) WeakReference(Container(calls)) else null,
            { calls += "pause" }, { calls += "resume" }, { calls += "close" })
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.size - 1 -> end
                else -> MotionEvent.ACTION_MOVE
            }
            // Events share one down time and are 1 ms apart.
            val consumed = webView.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0))
            // Every move of a drag must be consumed by the handler.
            if (action == MotionEvent.ACTION_MOVE) assertTrue("a drag's moves are the handler's", consumed)
        }
        atEnd(webView)
        // Advancing the main looper by one second runs callbacks posted with a delay up to that
        // long before the list is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return calls
    }

    @Test
    fun shortsPageClosesOnAPullDownOver500OrARightDragOver50() {
        // Trace: 100 to 700 is a 600 px pull, over 500, so it closes; 100 to 550 is 450, so it
        // resumes; on page 3 a 60 px right drag, over 50, closes.
        assertEquals(listOf("pause", "close"), drag(StoryTouchHandler(), 0, 100f to 100f, 100f to 400f, 100f to 700f, 100f to 700f))
        assertEquals(listOf("pause", "resume"), drag(StoryTouchHandler(), 0, 100f to 100f, 100f to 300f, 100f to 550f, 100f to 550f))
        assertEquals(listOf("pause", "close"), drag(StoryTouchHandler(), 3, 100f to 100f, 130f to 100f, 160f to 100f, 160f to 100f))
    }

    @Test
    fun storyPageClosesOnAPullDownOver400AndARightDragOnlyOnTheFirstStory() {
        // Trace: 100 to 550 is 450, over 400, so it closes; 100 to 390 is 290, so it resumes; a 60
        // px right drag closes on page 0.
        assertEquals(listOf("pause", "close"), drag(StoryTouchListener(), 2, 100f to 100f, 100f to 300f, 100f to 550f, 100f to 550f))
        assertEquals(listOf("pause", "resume"), drag(StoryTouchListener(), 2, 100f to 100f, 100f to 250f, 100f to 390f, 100f to 390f))
        assertEquals(listOf("pause", "close"), drag(StoryTouchListener(), 0, 100f to 100f, 130f to 100f, 160f to 100f, 160f to 100f))
    }

    @Test
    fun anUpwardDragOnALaterShortSnapsBackFromAbove() {
        // A 150 px upward drag on page 1.
        val calls = drag(StoryTouchHandler(), 1, 100f to 600f, 100f to 500f, 100f to 450f, 100f to 450f, container = true) {
            assertTrue("the snap-back starts where the page was dragged to", it.translationY < 0f)
        }
        // Paging goes off after the pause and back on before the resume.
        assertEquals(listOf("pause", "paging off", "paging on", "resume"), calls)
    }

    @Test
    fun aDragThatPausedResumesWhenCancelledOrBroughtBackToATap() {
        for (controller in listOf(StoryTouchHandler(), StoryTouchListener())) {
            // The drag goes 200 px down and is cancelled instead of released.
            val cancelled = drag(controller, 0, 100f to 100f, 100f to 300f, 100f to 300f, end = MotionEvent.ACTION_CANCEL, container = true)
            // On cancel the resume comes before paging is turned on, the reverse of the snap-back
            // order above.
            assertEquals(listOf("pause", "paging off", "resume", "paging on"), cancelled)
            // Dragged 200 px out and back to 2 px from the start, the release resumes instead of
            // closing.
            assertEquals(listOf("pause", "resume"), drag(controller, 0, 100f to 100f, 100f to 300f, 100f to 102f, 100f to 102f))
        }
    }

    @Test
    fun aTapReplaysItsOwnDownEventAfterTheFrameworkReusesTheObject() {
        for (controller in listOf(StoryTouchHandler(), StoryTouchListener())) {
            val webView = StorifymeWebView(RuntimeEnvironment.getApplication(), null)
            controller.attachTouchListener(webView, 0, 1000f, 2000f, null, {}, {}, {})
            val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40f, 60f, 0)
            webView.dispatchTouchEvent(down)
            // After recycle the event object may be handed out again by the next obtain.
            down.recycle()
            val up = MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 40f, 60f, 0)
            // The stored event is read before the up is dispatched, so it is the one kept after
            // the down.
            val stored = if (controller is StoryTouchHandler) controller.initialMotionEvent else (controller as StoryTouchListener).initialEvent
            webView.dispatchTouchEvent(up)
            // The stored event must still read as a down after the original was recycled and
            // another event obtained.
            assertEquals(MotionEvent.ACTION_DOWN, stored.action)
        }
    }
}
