/*
 * Drives StoriesView inside a Robolectric activity sized w600dp-h400dp, against the SDK that
 * StandInSdk starts. In that setup widget 1 holds stories 101 to 104 as a carousel and widget 2 is
 * a grid. The show helper sets the widget id, runs the caller's setup, attaches the view and only
 * then calls load, so every setting reaches the first request. Tests wait for the recycler's
 * children, then read titles, layout managers, accessibility text and started player intents. They
 * also read the cached rows through the SDK's DAOs. StoryHolder's shared list is emptied before
 * each test.
 */
package app.stories

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.almenia.StoryHolder
import app.almenia.StoryProgressTracker
import app.ads.CustomAd
import app.calbedex.CalbedexMe
import app.calbedex.ErrorRecorder
import app.calbedex.PageChangeListener
import app.calbedex.StandInSdk
import app.calbedex.idleUntil
import app.config.PreferenceKeys
import app.params.RequestParams
import belnelin.model.AudioState
import belnelin.model.BrowserType
import belnelin.model.ChangeScope
import belnelin.model.MediaType
import belnelin.model.OperationResult
import belnelin.model.ResumeBehavior
import belnelin.model.StoryAdjustment
import belnelin.model.StoryPresentationFlag
import com.calbedex.android_sdk.ui.slider.SliderActivity
import com.calbedex.android_sdk.ui.view.AsymmetricGridLayoutManager
import com.calbedex.android_sdk.ui.view.StoryItem
import entity.PresentationEntity
import entity.SeenEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import relation.StoryWithSeenState
import sdk.R

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h400dp")
class StoriesViewTest {
    private lateinit var sdk: CalbedexMe
    private lateinit var activity: Activity
    private val keys = PreferenceKeys.INSTANCE

    @Before
    fun start() {
        sdk = StandInSdk.start()
        // StoryHolder.instance outlives a single test, so stories left by an earlier one are
        // cleared here.
        StoryHolder.instance.setStories(ArrayList())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    }

    @After
    fun stop() = StandInSdk.stop()

    /** A widget for [widgetId] on the screen, set up by [setUp] before load(). */
    private fun show(widgetId: Long, setUp: StoriesView.() -> Unit = {}) = StoriesView(activity).apply {
        setWidgetId(widgetId)
        setUp()
        activity.setContentView(this)
        load()
    }

    private val StoriesView.recycler get() = findViewById<RecyclerView>(R.id.recycler)!!
    private val StoriesView.error get() = findViewById<TextView>(R.id.tvErrorMsg)!!
    private val StoriesView.title get() = findViewById<TextView>(R.id.tvTitle)!!
    /**
     * Polls until the recycler has laid out at least one child; apply returns the view so calls
     * can chain.
     */
    private fun StoriesView.loaded() = apply { idleUntil { recycler.childCount > 0 } }
    /**
     * Indexes laid-out children, not adapter positions, so it matches a story only while the first
     * item is on screen.
     */
    private fun StoriesView.item(position: Int) = recycler.getChildAt(position) as StoryItem
    private fun StoriesView.story(position: Int) = (recycler.adapter as StoryProvider).getItem(position)!!

    /**
     * A down then an up at (5, 5) on the item's image, together read as a tap.
     */
    private fun tap(item: StoryItem) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        item.circleImageView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, 5f, 5f, 0))
    }

    /**
     * Robolectric's nextStartedActivity removes what it returns, so each call gives the next
     * intent and null once none are left.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity
    private val Intent.bundle: Bundle get() = getBundleExtra(keys.dataKey())!!

    /** Stores widget 1's cached rows (loaded before) as widget [widgetId], which the stand-in doesn't serve. */
    private fun cacheWidget1As(widgetId: Long) = runBlocking {
        // Reads widget 1 under the same key values ("", "all", "demo") its earlier load cached it
        // under.
        val widget = sdk.database.widgetDao().loadWidget(1, "", "all", "demo")!!
        val stories = sdk.database.storyDao().getStories(1, "", "all").map { it.copy(widgetId = widgetId) }
        // Rewrites the widget, its configuration and each story under the new id, so a load of
        // that id finds all of them.
        sdk.database.widgetDao().replaceDatabaseItem(widget.widgetEntity!!.copy(id = widgetId),
            widget.configuration!!.copy(widgetId = widgetId), stories, null, null)
    }

    @Test
    fun loadShowsTheServersWidgetStyledByItsConfigurationAsACarousel() {
        val view = show(1).loaded()
        // All four stories of widget 1 fit on screen in the horizontal carousel at this width.
        assertEquals(4, view.recycler.childCount)
        // Item 1 is the second story; the description counts from 1 and starts with its unread
        // state.
        assertTrue(view.item(1).contentDescription.startsWith("Unread, story 2 of 4. Live: the match"))
        assertEquals(View.VISIBLE, view.title.visibility)
        assertEquals("Latest stories", view.title.text)
        // The title's text, colour and gravity all come from the widget configuration the server
        // sent.
        assertEquals(0xFF111111.toInt(), view.title.currentTextColor)
        assertEquals(Gravity.START or Gravity.CENTER_VERTICAL, view.title.gravity)
        assertEquals(LinearLayoutManager.HORIZONTAL, (view.recycler.layoutManager as LinearLayoutManager).orientation)
        assertEquals(View.GONE, view.error.visibility)
    }

    @Test
    fun aGridHasTheWidgetsColumnCountOrTheFirstStoryTallerOrOneRowWhenFixed() {
        // Widget 2 is served as a grid without a title, with two columns.
        val grid = show(2).loaded()
        assertEquals(View.GONE, grid.title.visibility)
        val columns = grid.recycler.layoutManager as GridLayoutManager
        assertEquals(2, columns.spanCount)
        assertEquals(RecyclerView.VERTICAL, columns.orientation)

        // A FirstStoryHeight adjustment set before load swaps in the asymmetric manager, carrying
        // its 1.5 scale.
        val asymmetric = show(2) { setGridCollectionViewBehavior(StoryAdjustment.FirstStoryHeight(1.5f)) }.loaded()
        assertEquals(1.5f, (asymmetric.recycler.layoutManager as AsymmetricGridLayoutManager).firstItemScale)

        // The FIXED layout turns the same grid into a single horizontal row.
        val fixed = show(2) { setWidgetLayout(WidgetLayout.FIXED) }.loaded()
        assertEquals(LinearLayoutManager.HORIZONTAL, (fixed.recycler.layoutManager as LinearLayoutManager).orientation)
    }

    @Test
    fun theHostsTitleStyleOverridesTheServers() {
        // The host's style wins over the server's title and colour.
        val view = show(1) { setWidgetTitleStyle(theme.WidgetTitleStyle(title = "Ours", color = 0xFFFF0000.toInt())) }.loaded()
        assertEquals("Ours", view.title.text)
        assertEquals(0xFFFF0000.toInt(), view.title.currentTextColor)
    }

    @Test
    fun withoutServerOrCacheTheErrorShowsAndATapReloadsFromTheCache() {
        // Loads widget 1 first so its rows are cached for cacheWidget1As to copy.
        show(1).loaded()
        // Widget 99 is neither served nor cached, so this load ends in the error state.
        val view = show(99)
        idleUntil { view.error.visibility == View.VISIBLE }
        // While the error shows, the recycler is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view.recycler.visibility)

        // The server still has no widget 99, but now the cache has.
        cacheWidget1As(99)
        // Clicking the error text reloads. The server still fails, so the four items come from the
        // copied cache.
        view.error.performClick()
        view.loaded()
        assertEquals(View.GONE, view.error.visibility)
        assertEquals(4, view.recycler.childCount)
    }

    @Test
    fun tappingAStoryStartsThePlayerOnItWithTheWidgetsStories() {
        val view = show(1).loaded()
        // Item 2 is the third story, id 103.
        tap(view.item(2))
        // Waits until the activity has recorded a started intent before reading it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = started()!!
        assertEquals(SliderActivity::class.java.name, intent.component!!.className)
        assertEquals(1L, intent.bundle.getLong(keys.widgetIdKey()))
        // The bundle carries the tapped story's id and its adapter position.
        assertEquals(103L, intent.bundle.getLong("id"))
        assertEquals(2, intent.bundle.getInt(keys.positionKey()))
        // StoryHolder gets the widget's whole list in order, not just the tapped story.
        assertEquals(listOf(101L, 102, 103, 104), StoryHolder.instance.stories.map { it.story.id })
    }

    @Test
    fun storiesOpenByHandleIdOrPositionAndAnUnknownOneIsNotFound() {
        val view = show(1).loaded()
        val results = mutableListOf<OperationResult>()
        // Each successful open starts the player at once, so started() needs no wait here. The
        // offers handle is story 104.
        view.openStoryByHandle("offers") { results += it }
        assertEquals(104L, started()!!.bundle.getLong("id"))
        view.openStoryById(102) { results += it }
        assertEquals(102L, started()!!.bundle.getLong("id"))
        view.openStoryByPosition(0) { results += it }
        assertEquals(101L, started()!!.bundle.getLong("id"))
        // An unknown handle, an unknown id and position 4 (one past the last of 0..3) start
        // nothing.
        view.openStoryByHandle("nope") { results += it }
        view.openStoryById(7) { results += it }
        view.openStoryByPosition(4) { results += it }
        assertEquals(null, started())
        // The callbacks report in call order: three successes, then three misses.
        assertEquals(List(3) { OperationResult.SUCCESS } + List(3) { OperationResult.NOT_FOUND }, results)
    }

    @Test
    fun aDeepLinkStoryTheHostIgnoresIsMarkedSeenInstead() {
        // A UI controller that answers every story action by asking the view to skip presenting
        // the story.
        sdk.uiController = object : ErrorRecorder() {
            override fun onStoryAction(story: StoryWithSeenState, refresh: (StoryPresentationFlag) -> Unit) =
                refresh(StoryPresentationFlag.IGNORE_PRESENTING_STORY)
        }
        val view = show(1).loaded()
        // Item 3 is story 104, the deep-link story.
        tap(view.item(3))
        // Instead of the player starting, the item's description turns to Read once the seen state
        // is stored.
        idleUntil { view.item(3).contentDescription.startsWith("Read") }
        assertEquals(null, started())
        // The seen flag is also persisted in the story table, not only shown.
        val stored = runBlocking { sdk.database.storyDao().getStoriesWithSeenState(1, "", "all") }
        assertTrue(stored.single { it.story.id == 104L }.isSeen)
    }

    @Test
    fun whatThePlayerReportsShowsWithoutAReload() {
        val view = show(1).loaded()
        // Reports what the player would: story 101 seen and story 103 started.
        Analytics.trackStorySeen(SeenEntity(101))
        Analytics.trackStoryStarted(PresentationEntity(103))
        // Runs the main looper so the view applies the reports without a reload.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.item(0).contentDescription.startsWith("Read, story 1 of 4"))
        // Story 103 is no longer new after only being started, while story 102 stays new.
        assertFalse(view.story(2).isNew)
        assertTrue(view.story(1).isNew)
    }

    @Test
    fun theHostsSettingsReachTheRequestsAndThePlayer() {
        val config = RequestParams.StoryConfigBuilder().setSegments(listOf("vip")).addQueryParam("lang", "fr").build()
        val ad = CustomAd(7, "Shop", MediaType.DISPLAY, null, "https://localhost/ad.png", null)
        // Every setting is applied inside show's setUp, before load sends the first request.
        val view = show(1) {
            setConfig(config)
            setVolumeBehaviour(ChangeScope.APPLY_CHANGE_FOR_PRESENTED_STORIES, AudioState.MUTED, false)
            setURLPresentationBehaviour(BrowserType.IN_APP_BROWSER)
            setPlaybackOptions(ResumeBehavior.RESTART_STORIES_WHEN_OPEN)
            updateDynamicIntegration("cart", JSONObject().put("items", 2))
            setCustomAds(arrayOf(ad))
        }.loaded()
        // The widget was loaded, and cached, under the request's query.
        assertNotNull(runBlocking { sdk.database.widgetDao().loadWidget(1, "segments=viplang=fr", "all", "demo") })

        // Opening position 1 with no callback still starts the player, and its bundle carries
        // every setting.
        view.openStoryByPosition(1, null)
        val data = started()!!.bundle
        // Here the query parts are joined by &, while the cache key checked above runs them
        // together as segments=viplang=fr.
        assertEquals("segments=vip&lang=fr", data.getParcelable<RequestParams>(keys.widgetConfigKey())!!.getParameters())
        assertEquals(ChangeScope.APPLY_CHANGE_FOR_PRESENTED_STORIES.value, data.getString(keys.audioBehaviourKey()))
        assertEquals(AudioState.MUTED.value, data.getString(keys.audioDefaultStateKey()))
        assertFalse(data.getBoolean(keys.audioUnmuteOnOutputValueChangeKey()))
        assertEquals(BrowserType.IN_APP_BROWSER.value, data.getString(keys.urlPresentationBehaviourKey()))
        // The resume behaviour lands on the StoryProgressTracker instance rather than in the
        // bundle.
        assertEquals(ResumeBehavior.RESTART_STORIES_WHEN_OPEN, StoryProgressTracker.instance.resumeMode)
        assertEquals("cart", (data.getParcelableArray(keys.dynamicDataKey())!!.single() as belnelin.model.DynamicIntegrationData).dynamicIntegrationId)
        // The custom ad comes through as the array's only element, equal to the one set.
        assertEquals(ad, data.getParcelableArray(keys.customAdsKey())!!.single())
    }

    @Test
    fun aFixedWidgetReportsItsHeightWhichTheNextOneStartsFrom() {
        val sizes = mutableListOf<Int>()
        // Records each height the fixed widget reports on scroll; selection reports are ignored.
        val listener = object : PageChangeListener() {
            override fun onPageScrolled(width: Int, height: Int) { sizes += height }
            override fun onPageSelected(height: Int) {}
        }
        val fixed = show(1) { setWidgetLayout(WidgetLayout.FIXED); setSizeListener(listener) }.loaded()
        // A fixed widget sets an exact pixel height on its own layout params.
        val height = fixed.layoutParams.height
        assertTrue(height > 0)
        // Its stories make one row: the row has room for one image (with the label above it), not two.
        assertTrue(fixed.recycler.layoutParams.height < fixed.item(0).circleImageView.measuredHeight * 3 / 2)
        // The first height sent to the listener equals that layout height.
        assertEquals(height, sizes.first())

        // A dynamic widget starts from the cached height until its stories are in, then wraps them.
        val dynamic = StoriesView(activity).apply { setWidgetId(1) }
        activity.setContentView(dynamic)
        assertEquals(height, dynamic.layoutParams.height)
        dynamic.load()
        dynamic.loaded()
        // Once its stories are in, the dynamic view switches to WRAP_CONTENT.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, dynamic.layoutParams.height)

        // With the cached height turned off, an unloaded view starts at MATCH_PARENT instead.
        val uncached = StoriesView(activity).apply { setWidgetId(1); setUseCachedHeightForInitialViewDisplaying(false) }
        activity.setContentView(uncached)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, uncached.layoutParams.height)
    }
}
