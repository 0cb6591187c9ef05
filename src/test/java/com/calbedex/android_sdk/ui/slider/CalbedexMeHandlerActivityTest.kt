/*
 * Tests the activity that shows one story page for a handle in a WebView, driven as a host app
 * would drive it. The preview launcher is called from a plain host activity, and the activity is
 * built from the intent that launch recorded. The page's script side is played by calling the
 * CalbedexJsBridge registered as "Android" directly and then draining the main looper. That lets
 * the tests check stored analytics, seen state, saved slide progress and closing. A new StandInSdk
 * is started as each test instance is made and stopped after each test; it serves the story page
 * and supplies the database and the playback controller.
 */
package com.calbedex.android_sdk.ui.slider

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.almenia.CalbedexJsBridge
import app.almenia.StoryProgressTracker
import app.calbedex.CalbedexMe
import app.calbedex.StandInSdk
import app.config.PreferenceKeys
import app.params.RequestParams
import belnelin.model.DynamicIntegrationData
import belnelin.model.ResumeBehavior
import belnelin.model.StoryStartMode
import belnelin.model.Visibility
import com.calbedex.android_sdk.PreviewStoryByHandleLauncher
import entity.PresentationEntity
import entity.SeenEntity
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.R

@RunWith(RobolectricTestRunner::class)
class CalbedexMeHandlerActivityTest {
    /** A host app's screen, which the launcher is called from. */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val sdk = StandInSdk.start()

    @After
    fun stop() = StandInSdk.stop()

    /** Opens the handle as a host does, then starts the activity with the intent the launcher sent. */
    private fun open(handle: String, params: RequestParams? = null, resume: ResumeBehavior? = null, extras: Bundle = Bundle()) =
        PreviewStoryByHandleLauncher.INSTANCE.launch(host, handle, params, resume).let {
            // Extras are merged into the recorded intent before the activity is created, so it
            // reads them during its first setup.
            val intent = shadowOf(host).nextStartedActivity.putExtras(extras)
            Robolectric.buildActivity(CalbedexMeHandlerActivity::class.java, intent).setup().get()
        }

    /**
     * The shadow of the activity's WebView exposes the last loaded URL, the last evaluated script
     * and the registered JavaScript interfaces.
     */
    private val CalbedexMeHandlerActivity.page get() = shadowOf(findViewById<WebView>(R.id.webView))

    /** What the page's script would call on the bridge it is given, then the main thread's work. */
    private fun CalbedexMeHandlerActivity.send(message: String) {
        (page.getJavascriptInterface("Android") as CalbedexJsBridge).executeAction(message)
        // Idling runs whatever the bridge posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchOpensTheStoryPageOfTheHandleFromTheSdkBaseUrlAndUncoversItOnceLoaded() {
        val activity = open("welcome")
        val url = activity.page.lastLoadedUrl
        // A fresh open loads stories/demo/<handle> under the SDK base URL and adds
        // show_tutorial=true.
        assertEquals("${sdk.baseUrl}stories/demo/welcome?platform=android&show_tutorial=true", url)
        assertTrue(URL(url).readText().contains("<h1>Welcome</h1>"))
        // onPageFinished is called by hand. After one second of main-looper time, the cover image
        // is hidden.
        activity.page.webViewClient.onPageFinished(activity.findViewById(R.id.webView), url)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, activity.imageView.visibility)
    }

    @Test
    fun whatThePageSendsIsStoredAndTheNextOpenResumesAtTheSavedSlide() {
        val told = mutableSetOf<String>()
        val listener = object : Analytics.Listener {
            override fun onStorySeen(seen: SeenEntity) = told.plusAssign("seen ${seen.storyId}")
            override fun onStoryStarted(presentation: PresentationEntity) = told.plusAssign("started ${presentation.storyId}")
            override fun onStoryClosed(widgetId: Long, storyId: Long) {}
        }
        Analytics.register(listener)
        val first = open("welcome")
        first.send("""{"action":"STORY_ANALYTICS_EVENT","data":{"action":"story_started","story_id":101}}""")
        first.send("""{"action":"STORY_SEEN","story":101}""")
        first.send("""{"action":"STORY_SLIDE_OPEN","data":{"current":3}}""")
        // Waits up to 200 rounds of 20 ms, about 4 s, for both callbacks, idling the main looper
        // on each round.
        repeat(200) {
            if (told.size < 2) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
        }
        assertEquals(setOf("seen 101", "started 101"), told)
        // One query joins the storyId from seen and from presentation, so "101 101" shows both
        // rows were stored.
        sdk.database.query("SELECT (SELECT storyId FROM seen) || ' ' || (SELECT storyId FROM presentation)", null).use {
            it.moveToFirst()
            assertEquals("101 101", it.getString(0))
        }
        first.send("""{"action":"STORY_CLOSED"}""")
        assertTrue(first.isFinishing)

        val second = open("welcome")
        // The second open resumes at slide 3, saved by STORY_SLIDE_OPEN, and no longer adds
        // show_tutorial.
        assertEquals("${sdk.baseUrl}stories/demo/welcome?platform=android&page=3", second.page.lastLoadedUrl)
        second.send("""{"action":"OPEN_NEXT_STORY"}""") // the only story has ended
        assertTrue(second.isFinishing)
        val restarted = open("welcome", resume = ResumeBehavior.RESTART_STORIES_WHEN_OPEN)
        // RESTART_STORIES_WHEN_OPEN asks for page 1 even though slide 3 is saved.
        assertTrue(restarted.page.lastLoadedUrl.endsWith("?platform=android&page=1"))
        Analytics.unregister(listener)
    }

    @Test
    fun theHostsPlaybackControllerPausesResumesAndClosesTheOpenStory() {
        val activity = open("welcome")
        // Records the script evaluated after each Visibility and then each StoryStartMode, in
        // declaration order: four scripts in all.
        val scripts = Visibility.values().map {
            sdk.playbackController.onOpen(it)
            activity.page.lastEvaluatedJavascript
        } + StoryStartMode.values().map {
            sdk.playbackController.onSelect(it)
            activity.page.lastEvaluatedJavascript
        }
        assertEquals(
            listOf("pauseStoryAndHideControls()", "pauseStory()", "resumeStoryAndShowControls(true)", "resumeStoryAndShowControls()"),
            scripts.map { it.substringAfter(".helpers.") },
        )
        sdk.playbackController.onClose()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageUrlAddsAccessibilityModeDynamicDataAndTheRequestParams() {
        // A font scale of 1.3 makes the page URL carry accessibility_mode=true.
        RuntimeEnvironment.setFontScale(1.3f)
        val params = RequestParams.StoryConfigBuilder().setSegments(listOf("a", "b")).setCustomerId("c").build()
        val data = arrayListOf(DynamicIntegrationData("poll", JSONObject("""{"votes":2}""")))
        // Dynamic data travels as a parcelable list under the SDK's dynamic data key, added to the
        // intent as an extra.
        val extras = Bundle().apply { putParcelableArrayList(PreferenceKeys.INSTANCE.dynamicDataKey(), data) }
        assertEquals(
            "${sdk.baseUrl}stories/demo/welcome?platform=android&accessibility_mode=true&show_tutorial=true" +
                """&dynamic-data=[{"poll":{"votes":2}}]&segments=a,b&customer_id=c""",
            open("welcome", params, extras = extras).page.lastLoadedUrl,
        )
    }

    @Test
    fun beforeTheSdkIsInitializedTheLauncherOpensNothingAndTheActivityCloses() {
        // Clears CalbedexMe's static instance by reflection, so the SDK counts as not initialized.
        CalbedexMe::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        PreviewStoryByHandleLauncher.INSTANCE.launch(host, "welcome")
        // Without an instance, launch starts no activity.
        assertNull(shadowOf(host).nextStartedActivity)
        val controller = Robolectric.buildActivity(CalbedexMeHandlerActivity::class.java, Intent().putExtra("handle", "welcome")).create()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        // The page query still starts a restarted story at its first slide, with nowhere to save it.
        val progress = StoryProgressTracker().apply { open(5, ResumeBehavior.RESTART_STORIES_WHEN_OPEN) }
        assertEquals("page=1", progress.getPageQuery(7))
    }
}
