/*
 * Tests the story platform view that the plugin's factory builds. Creation arguments become a
 * StoriesView's widget id, config and layout. The view's own channel answers open, setConfig and
 * load calls. The host is created lazily, so StandInSdk starts within each test. loaded() runs
 * init, creates view 0, loads it and waits until items show and Dart has received the view's size.
 * SDK and player events are checked as calls Dart receives.
 */
package app.stories2

import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calbedex.StandInSdk
import app.calbedex.idleUntil
import app.config.PreferenceKeys
import app.stories.StoriesView
import app.stories.WidgetLayout
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.view.StoryItem
import io.flutter.plugin.common.MethodChannel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.R

@RunWith(RobolectricTestRunner::class)
class StoryPlatformViewTest {
    private val host by lazy { StandInSdk.start(); FlutterHost() }

    @After
    fun stop() = StandInSdk.stop()

    /**
     * The platform view set as the activity's content, cast back to StoriesView.
     */
    private fun widget() = host.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as StoriesView

    private fun recycler() = host.activity.findViewById<RecyclerView>(R.id.recycler)!!

    /** Starts the SDK from Dart, makes view 0 with [args] and loads it. */
    private fun loaded(args: Map<String, Any>): MethodChannel {
        host.call("init", mapOf("accountId" to "demo", "apiKey" to "key"))
        val channel = host.createView(0, HashMap(args))
        assertEquals("success null", host.call("load", null, channel))
        // Items and the size message arrive separately, so both are awaited.
        idleUntil { recycler().childCount > 0 && host.received.any { it.startsWith("view 0 size") } }
        return channel
    }

    /** The id of the story the player was started on. */
    private fun opened() = shadowOf(host.activity).nextStartedActivity?.getBundleExtra(PreferenceKeys.INSTANCE.dataKey())?.getLong("id")

    @Test
    fun viewMadeFromCreationArgumentsShowsTheWidgetAndAnswersItsChannel() {
        val channel = loaded(mapOf("widgetId" to 1, "segments" to arrayListOf("news"), "queryParams" to hashMapOf("lang" to "en"),
            "customerId" to "c1", "showLoadingActivityIndicator" to false))
        // Without autoLayoutBehaviorType the view is FIXED.
        assertEquals(WidgetLayout.FIXED, widget().getWidgetLayout())
        // Segments, customer id and query params come back in that order, joined by &.
        assertEquals("segments=news&customer_id=c1&lang=en", widget().getConfig()!!.getParameters())

        assertEquals("success SUCCESS", host.call("openWidgetStoryByHandle", mapOf("handle" to "live-match"), channel))
        assertEquals(102L, opened())
        assertEquals("success SUCCESS", host.call("openWidgetStoryById", mapOf("id" to 103), channel))
        assertEquals(103L, opened())
        assertEquals("success SUCCESS", host.call("openWidgetStoryByPosition", mapOf("position" to 0), channel))
        assertEquals(101L, opened())
        // An id beyond Int range is still accepted as an id and just gives NOT_FOUND.
        assertEquals("success NOT_FOUND", host.call("openWidgetStoryById", mapOf("id" to 5_000_000_000L), channel))
        assertNull(opened())

        // setConfig treats keys other than segments as query params, so lang gives lang=de after
        // the segments.
        assertEquals("success null", host.call("setConfig", mapOf("segments" to arrayListOf("sport"), "lang" to "de"), channel))
        assertEquals("segments=sport&lang=de", widget().getConfig()!!.getParameters())
        // init belongs to the plugin channel, so the view channel does not implement it.
        assertEquals("notImplemented", host.call("init", null, channel))
    }

    @Test
    fun missingArgumentsGiveTheErrorsTheCodeNames() {
        val channel = loaded(mapOf("widgetId" to 1))
        // A non-string handle, an id sent as a string and a missing position each fail with their
        // own code.
        assertEquals("error HANDLE_UNDEFINED", host.call("openWidgetStoryByHandle", mapOf("handle" to 1), channel))
        assertEquals("error ID_NOT_DEFINED", host.call("openWidgetStoryById", mapOf("id" to "103"), channel))
        assertEquals("error POSITION_NOT_DEFINED", host.call("openWidgetStoryByPosition", emptyMap<String, Any>(), channel))
        // setConfig without segments fails with the code "error".
        assertEquals("error error", host.call("setConfig", mapOf("lang" to "de"), channel))
        assertNull(opened())

        // Without creation arguments the view is left as it comes.
        host.createView(1, null)
        assertEquals(0L, widget().getWidgetId())
        assertNull(widget().getConfig())
    }

    @Test
    fun dynamicLayoutSendsItsHeightAndKeepsItForGetWidgetCachedHeight() {
        // autoLayoutBehaviorType 2 makes the view DYNAMIC.
        loaded(mapOf("widgetId" to 1, "autoLayoutBehaviorType" to 2))
        assertEquals(WidgetLayout.DYNAMIC, widget().getWidgetLayout())
        // Pulls the size Dart received out of the logged arguments, written as {size=...}.
        val size = host.received.first { it.startsWith("view 0 size") }.substringAfter("{size=").substringBefore("}")
        // The lookup for the same widget and type returns that exact size, so the view stored what
        // it sent.
        assertEquals("success $size", host.call("getWidgetCachedHeight", mapOf("widgetId" to 1, "autoLayoutBehaviorType" to 2)))
        // After a second of looper time, the recycler's alpha has reached 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, recycler().alpha)
    }

    @Test
    fun sdkEventsReachDart() {
        val channel = loaded(mapOf("widgetId" to 1))
        // onLoad carries the stories as JSON, starting with welcome, followed by the widget id.
        assertTrue(host.received.any { it.startsWith("onLoad {stories=[{\"handle\":\"welcome\"") && it.endsWith("widgetId=1}") })
        // Each story's update time goes out whole, in epoch milliseconds (welcome: 2024-05-02T08:30:00Z).
        assertTrue(host.received.first { it.startsWith("onLoad") }.contains("\"id\":101,\"updated_at\":1714638600000,"))

        // A deep-link story opens only when Dart answers 0.
        recycler().scrollToPosition(3)
        idleUntil { recycler().findViewHolderForAdapterPosition(3) != null }
        val offers = (recycler().findViewHolderForAdapterPosition(3)!!.itemView as StoryItem).circleImageView
        // Replies 1 then 0 go through the same tap. The log is cleared after each so the next wait
        // sees a fresh call.
        for (reply in listOf(1, 0)) {
            host.deeplinkReply = reply
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                offers.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
            }
            idleUntil { host.received.any { it.startsWith("onStoryDeeplinkTriggered {story={\"handle\":\"offers\"") } }
            if (reply == 0) idleUntil { shadowOf(host.activity).peekNextStartedActivity() != null }
            assertEquals(if (reply == 0) 104L else null, opened())
            host.received.clear()
        }

        // Opening from Dart sends onStoryOpened as the only call Dart receives.
        host.call("openWidgetStoryByPosition", mapOf("position" to 1), channel)
        assertTrue(host.received.single().startsWith("onStoryOpened {story={\"handle\":\"live-match\""))
        // Builds the player from the intent that was just started, so its script interface can be
        // driven.
        val player = Robolectric.buildActivity(SliderActivity::class.java, shadowOf(host.activity).nextStartedActivity).setup().get()
        // Four JSON actions, each followed by an idle, come out in order as onAction, onEvent,
        // onStoryShared and onStoryClosed.
        for (action in listOf("""{"action":"STORY_ACTION","data":{"type":"OPEN_LINK"}}""",
            """{"action":"STORY_ANALYTICS_EVENT","data":{"action":"story_viewed"}}""",
            """{"action":"STORY_ACTION","data":{"type":"SHARE_STORY","data":{"url":"https://x/s","id":102}}}""",
            """{"action":"STORY_CLOSED","widget":1,"story":102}""")) {
            player.storifymeJavaScriptInterface.executeAction(action)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("onAction", "onEvent", "onStoryShared", "onStoryClosed"),
            host.received.takeLast(4).map { it.substringBefore(" ") })

        // Widget 99 is not served, so loading view 2 ends with onFail on its channel.
        val failing = host.createView(2, hashMapOf<String, Any>("widgetId" to 99))
        host.call("load", null, failing)
        idleUntil { host.received.last().startsWith("onFail") }
    }
}
