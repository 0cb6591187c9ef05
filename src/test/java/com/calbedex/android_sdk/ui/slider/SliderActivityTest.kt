/*
 * Tests the swipeable story player over widget 1's four demo stories. Each test fills
 * StoryHolder's shared list and optionally stores an AdConfig. It then starts the activity with a
 * bundle naming the widget, the story, seen marking, the experience type and the link behaviour,
 * and waits until the pager's current page exists. The page script is played by calling the
 * activity's JavaScript interface and draining the main looper. An Analytics listener, registered
 * before each test and removed after, records the seen, started and closed callbacks in told so
 * their order can be checked. Ads passed as extras end up in the holder's list, which ids() reads
 * back.
 */
package com.calbedex.android_sdk.ui.slider

import analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.ads.CustomAd
import app.almenia.StoryHolder
import app.almenia.StoryPageFragment
import app.almenia.StoryProgressTracker
import app.calbedex.CalbedexMe
import app.calbedex.StandInSdk
import app.calbedex.idleUntil
import app.config.PreferenceKeys
import app.config.Storage
import belnelin.model.AdProvider
import belnelin.model.AdType
import belnelin.model.MediaType
import belnelin.model.StoryStartMode
import belnelin.model.Visibility
import com.calbedex.android_sdk.ui.view.WebViewActivity
import entity.AdConfig
import entity.PresentationEntity
import entity.SeenEntity
import entity.Story
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import relation.StoryWithSeenState
import sdk.R

@RunWith(RobolectricTestRunner::class)
class SliderActivityTest {
    private lateinit var sdk: CalbedexMe
    private val keys = PreferenceKeys.INSTANCE
    private val told = mutableListOf<String>()
    private val widgets = object : Analytics.Listener {
        override fun onStorySeen(seen: SeenEntity) { told += "seen ${seen.storyId}" }
        override fun onStoryStarted(presentation: PresentationEntity) { told += "started ${presentation.storyId}" }
        override fun onStoryClosed(widgetId: Long, storyId: Long) { told += "closed $widgetId $storyId" }
    }

    @Before
    fun start() {
        sdk = StandInSdk.start()
        Analytics.register(widgets)
    }

    @After
    fun stop() {
        Analytics.unregister(widgets)
        StandInSdk.stop()
    }

    /**
     * Builds a holder row for widget 1 in the "all" group with AdType.DEFAULT, whose URL is the
     * page StandInSdk serves for handle.
     */
    private fun row(id: Long, handle: String) = StoryWithSeenState(
        Story(id, 1, "", emptyList(), "all", handle, handle, "${sdk.baseUrl}stories/demo/$handle", false, null, null,
            null, null, null, null, null, null, true, null, null, AdType.DEFAULT), null, null)

    /** Opens the player as the widget does, on the story with [storyId] of widget 1's four stories. */
    private fun open(storyId: Long, vararg extras: Pair<String, Any?>, ads: AdConfig? = null): SliderActivity {
        // The holder is a shared singleton, so it is refilled on every open, replacing any ads an
        // earlier open inserted.
        StoryHolder.instance.stories = arrayListOf(row(101, "welcome"), row(102, "live-match"), row(103, "new-arrivals"),
            row(104, "offers"))
        // The ad config is stored before the activity is created.
        ads?.let { runBlocking { sdk.database.widgetDao().insertAdConfig(it) } }
        // Caller extras come last in bundleOf, so a repeated key such as experience_type or the
        // link behaviour replaces the default given here.
        val bundle = bundleOf(keys.widgetIdKey() to 1L, "id" to storyId, "item_mark_as_seen" to true,
            "experience_type" to "STORY", keys.urlPresentationBehaviourKey() to "IN_APP_BROWSER", *extras)
        val intent = Intent(RuntimeEnvironment.getApplication(), SliderActivity::class.java).putExtra(keys.dataKey(), bundle)
        val activity = Robolectric.buildActivity(SliderActivity::class.java, intent).setup().get()
        // Waits until the fragment for the pager's current item exists, since pages are created
        // after setup returns.
        idleUntil { page(activity, pager(activity).currentItem) != null }
        return activity
    }

    private fun pager(activity: SliderActivity) = activity.findViewById<ViewPager2>(R.id.pager)!!

    private fun page(activity: SliderActivity, position: Int) =
        activity.supportFragmentManager.findFragmentByTag("f$position") as StoryPageFragment?

    private fun web(activity: SliderActivity) = shadowOf(page(activity, pager(activity).currentItem)!!.webView)

    private fun send(activity: SliderActivity, json: String) {
        activity.storifymeJavaScriptInterface.executeAction(json)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ids() = StoryHolder.instance.stories.map { it.story.id }

    /**
     * Counts the rows a raw query returns on the SDK database.
     */
    private fun count(sql: String) = sdk.database.openHelper.readableDatabase.query(sql).use { it.count }

    @Test
    fun opensAtTheChosenStoryAndPagesByBridgeAndKeys() {
        val activity = open(102)
        // Story 102 is second in the holder, so the pager starts at position 1.
        assertEquals(1, pager(activity).currentItem)
        val url = web(activity).lastLoadedUrl
        assertEquals("${sdk.baseUrl}stories/demo/live-match?platform=android", url)
        assertTrue(URL(url).readText().contains("Live: the match"))

        send(activity, """{"action":"OPEN_NEXT_STORY"}""")
        // OPEN_NEXT_STORY moves the pager to position 2, and a DPAD_LEFT press and release moves
        // it back to 1.
        assertEquals(2, pager(activity).currentItem)
        idleUntil { page(activity, 2) != null }
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager(activity).currentItem)

        // An ESCAPE key-down alone finishes the player and reports a close for widget 1, story
        // 102.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE))
        assertTrue(activity.isFinishing)
        assertEquals(listOf("closed 1 102"), told)
    }

    @Test
    fun handlesWhatTheStoryPageSends() {
        // Progress tracking is opened with 1 and no resume behaviour before the player starts.
        StoryProgressTracker.instance.open(1, null)
        val activity = open(101)
        send(activity, """{"action":"STORY_SEEN","story":101}""")
        send(activity, """{"action":"STORY_ANALYTICS_EVENT","data":{"action":"story_started","story_id":101}}""")
        idleUntil { told.size == 2 }
        assertEquals(listOf("seen 101", "started 101"), told)
        assertEquals(1, count("SELECT * FROM seen WHERE storyId = 101"))
        assertEquals(1, count("SELECT * FROM presentation WHERE storyId = 101"))

        send(activity, """{"action":"STORY_SLIDE_OPEN","data":{"current":3}}""")
        // Slide 3 is kept for story 101 and comes back as its page query.
        assertEquals("page=3", StoryProgressTracker.instance.getPageQuery(101))

        send(activity, """{"action":"STORAGE_SET","data":{"key":"k","value":"v"}}""")
        send(activity, """{"action":"STORAGE_GET","data":{"key":"k","storyId":101}}""")
        // STORAGE_GET answers the page through onStorageGet with the key and the stored value.
        assertEquals("window.storifyme.helpers.onStorageGet(\"k\", \"v\")", web(activity).lastEvaluatedJavascript)
        send(activity, """{"action":"STORAGE_CLEAR","data":{"key":"k"}}""")
        // After STORAGE_CLEAR, the storage reads the key back as the string "null".
        assertEquals("null", Storage.getLazyInstance().value.getString("k"))

        send(activity, """{"action":"STORY_MUTED"}""")
        // Muting is stored in preferences under a key that ends with widget 1's id.
        assertTrue(sdk.preferences.getBoolean("calbedex_me_audio_muted_widgetId__1", false))

        send(activity, """{"action":"STORY_ACTION","data":{"type":"SHARE_STORY","data":{"url":"https://x/s","id":101}}}""")
        // SHARE_STORY starts a chooser whose wrapped intent carries the story URL as its text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://x/s", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        send(activity, """{"action":"STORY_CLOSED","widget":1,"story":101}""")
        assertTrue(activity.isFinishing)
        // STORY_CLOSED finishes the player and reports widget 1, story 101 as the last callback.
        assertEquals("closed 1 101", told.last())
    }

    @Test
    fun hostPausesResumesNotifiesAndCloses() {
        val activity = open(103)
        sdk.playbackController.onOpen(Visibility.HIDDEN)
        assertEquals("window.storifyme.helpers.pauseStoryAndHideControls()", web(activity).lastEvaluatedJavascript)
        sdk.playbackController.onSelect(StoryStartMode.FROM_BEGINNING)
        assertEquals("window.storifyme.helpers.resumeStoryAndShowControls(true)", web(activity).lastEvaluatedJavascript)
        sdk.showNotification("Sale", "today", 2.0)
        // showNotification passes the title, the text and the number on to the page script as
        // given.
        assertEquals("window.storifyme.helpers.showNotification(\"Sale\", \"today\", 2.0)", web(activity).lastEvaluatedJavascript)
        sdk.playbackController.onClose()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksOpenAsTheWidgetSays() {
        val link = "${sdk.baseUrl}stories/demo/offers"
        // A tap on another demo story's page: a main-frame GET request with a user gesture.
        val tap = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Runs once per link setting. The in-app browser starts WebViewActivity with the URL in
        // extra_url, and the external browser sends ACTION_VIEW with the URL as its data.
        for ((setting, check) in listOf<Pair<String, (Intent) -> Unit>>(
            "IN_APP_BROWSER" to { assertEquals(WebViewActivity::class.java.name, it.component!!.className)
                assertEquals(link, it.getStringExtra("extra_url")) },
            "EXTERNAL_BROWSER" to { assertEquals(Intent.ACTION_VIEW, it.action)
                assertEquals(link, it.dataString) })) {
            val activity = open(104, keys.urlPresentationBehaviourKey() to setting)
            // Story 104 is fourth, so its page is at position 3.
            val web = page(activity, 3)!!.webView
            // A true result means the WebView does not load the link itself, and the player starts
            // an activity for it instead.
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, tap))
            check(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun adsGoInFromTheStartEveryFrequencyUpToTheMaximum() {
        // Builds an ad story of type AD whose content is a small HTML paragraph.
        val ad = { id: Long -> app.ads.Story(id, "ad$id", "Ad", null, null, null, null, null, null, null, "<p>ad</p>", null,
            null, true, null, null, emptyList(), AdType.AD) }
        val activity = open(103, keys.adsKey() to arrayOf(ad(901), ad(902), ad(903)),
            ads = AdConfig(1, AdProvider.ADMANAGER, 1, 2, 2, true, "Ad", "#000", "#fff", true, 5, 10, "/1/ads"))
        // With these settings, the first ad goes in after one story and the next one two stories
        // later, stopping at two of the three ads. The result is 101, 901, 102, 902, 103, 104.
        assertEquals(listOf(101L, 901, 102, 902, 103, 104), ids())
        // Story 103 moves from index 2 to 4 behind the two ads, and the pager still opens on it.
        assertEquals(4, pager(activity).currentItem)
    }

    @Test
    fun customAdsArePagesOfTheirCreative() {
        val custom = CustomAd(7, "Shop", MediaType.DISPLAY, null, "https://img/1.png", null, "https://shop/")
        val activity = open(101, keys.customAdsKey() to arrayOf(custom),
            ads = AdConfig(1, AdProvider.CUSTOM, 1, 1, 1, true, "Ad", "#000", "#fff", true, 5, 10, ""))
        // The custom ad, with id 7, goes in after the first story, and only one is inserted.
        assertEquals(listOf(101L, 7, 102, 103, 104), ids())
        pager(activity).setCurrentItem(1, false)
        idleUntil { page(activity, 1) != null }
        // The custom ad's page loads HTML directly: its image is wrapped in a link to the
        // click-through URL.
        assertTrue(web(activity).lastLoadDataWithBaseURL.data.contains("<a href=\"https://shop/\"><img src=\"https://img/1.png\""))
    }

    @Test
    fun shortsPageVertically() {
        val activity = open(101, "experience_type" to "SHORTS")
        // The SHORTS experience turns the pager vertical.
        assertEquals(ViewPager2.ORIENTATION_VERTICAL, pager(activity).orientation)
    }

    @Test
    fun beforeTheSdkIsInitializedThePlayerClosesAndIsDestroyed() {
        // Clears CalbedexMe's static instance by reflection, so the player is created with no SDK.
        CalbedexMe::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val controller = Robolectric.buildActivity(SliderActivity::class.java).create()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}
