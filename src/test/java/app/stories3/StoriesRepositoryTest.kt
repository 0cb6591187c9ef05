/*
 * Tests that StoriesRepository loads a widget from the database that StandInSdk provides and emits
 * Loading and then Success. The Success carries the widget's stories, configuration, ad config,
 * fonts and template, and within a minute of the last fetch the cached data is served. Each test
 * starts StandInSdk before it runs and stops it afterwards. An ErrorRecorder is set as the SDK's
 * UI controller, so any errors the repository reports can be asserted. load collects the whole
 * flow with runBlocking, so each call returns every emitted Resource in order. Most tests call
 * load first, so widget 1 is stored before they edit it.
 */
package app.stories3

import app.calbedex.CalbedexMe
import app.calbedex.ErrorRecorder
import app.calbedex.SdkError
import app.calbedex.StandInSdk
import belnelin.model.AdProvider
import belnelin.model.AdType
import entity.BaseTemplate
import entity.WidgetConfig
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import relation.WidgetStories

@RunWith(RobolectricTestRunner::class)
class StoriesRepositoryTest {
    private lateinit var sdk: CalbedexMe
    private val feed = ErrorRecorder()

    @Before
    fun start() {
        sdk = StandInSdk.start()
        // The recorder is installed after start, so the errors the repository reports during a
        // load end up in feed.errors.
        sdk.uiController = feed
    }

    @After
    fun stop() = StandInSdk.stop()

    /**
     * Builds a fresh repository on each call and collects all of its emissions synchronously.
     * widgetId defaults to 1, the demo carousel.
     */
    private fun load(widgetId: Long = 1) = runBlocking { StoriesRepository(widgetId, null, sdk.database).loadData().toList() }

    /**
     * Casts the final emission to Success and unwraps its data, so a load that ends in Error
     * throws here instead of returning null.
     */
    private fun List<Resource<WidgetStories>>.loaded() = (last() as Resource.Success).data!!

    @Test
    fun loadDataStoresTheFetchedWidgetAndEmitsItThenTheCacheWithinAMinute() {
        val first = load()
        // The first load gives exactly two emissions: Loading, then the stored result.
        assertEquals(2, first.size)
        assertTrue(first[0] is Resource.Loading)
        val loaded = first.loaded()
        assertEquals(listOf(101L, 102, 103, 104), loaded.stories.map { it.story.id })
        with(loaded.widget!!) {
            assertEquals("Demo carousel", widgetEntity!!.name)
            assertEquals(12, configuration!!.itemRadius)
            assertEquals(AdProvider.ADMANAGER, adConfig!!.provider)
            assertEquals(setOf("item_font_family", "title_font", "item_live_label_font", "item_new_label_font"),
                fonts.map { it.configProperty }.toSet())
        }
        assertEquals("b7e1c2", loaded.template!!.baseTemplateLastHash)

        // Within 60 s the cache is emitted and nothing changes, so nothing more comes.
        val second = load()
        assertEquals(2, second.size)
        assertEquals(loaded, second.loaded())
        // Neither load reached the error recorder.
        assertTrue(feed.errors.isEmpty())
    }

    @Test
    fun loadAdsFetchesTheAdStoriesOfTheWidget() {
        load()
        val repository = StoriesRepository(1, null, sdk.database)
        val ads = runBlocking { repository.loadAds(repository.findAdConfig(1)!!).toList() }
        val stories = (ads.last() as Resource.Success).data!!.ads
        assertEquals(listOf(901L, 902L), stories.map { it.id })
        assertTrue(stories.all { it.adType == AdType.AD })
    }

    @Test
    fun aWidgetIsFetchedOnlyAMinuteAfterTheLastFetchAndAnHttpErrorGoesToTheFeedListener() {
        // The preference key holds widget 99's last fetch time in seconds, matching the
        // currentTimeMillis / 1000 below.
        val key = "calbedex_me_99__all"
        val now = System.currentTimeMillis() / 1000
        sdk.preferences.edit().putLong(key, now - 30).commit()
        // 30 seconds ago is inside the minute, so the flow emits once, nothing is fetched and no
        // error is recorded.
        assertEquals(1, load(99).size)
        assertTrue(feed.errors.isEmpty())

        // 61 seconds ago is past the minute, so the fetch runs. For widget 99 it fails and the
        // flow ends in Error.
        sdk.preferences.edit().putLong(key, now - 61).commit()
        assertTrue(load(99).last() is Resource.Error)
        val error = feed.errors.single()
        // The recorder gets exactly one NETWORK_ERROR, tagged with the widget id 99.
        assertEquals(SdkError.ErrorType.NETWORK_ERROR to 99L, error.type to error.objectId)
        assertEquals("Invalid request", error.error!!.message)
    }

    @Test
    fun aChangedTemplateHashFetchesTheTemplateAgain() {
        load()
        // Keeps what awaitTemplate returns after the first load, to compare with the template
        // fetched again later.
        val served = StandInSdk.awaitTemplate(sdk.database)
        runBlocking {
            // Replaces the stored template with "stale" content and the stored hash with "old", so
            // they no longer match the served hash b7e1c2.
            sdk.database.baseTemplateDao().insertBaseTemplate(BaseTemplate(1, "stale"))
            sdk.database.settingsDao().upsertConfig(WidgetConfig(mode = "production", baseWidgetJsUrl = "", baseTemplateLastHash = "old"))
        }
        // Removing the last-fetch time makes the next load fetch instead of emitting the cache.
        sdk.preferences.edit().remove("calbedex_me_1__all").commit()
        load()
        // After the reload the stored template equals the one first served again, so the hash
        // mismatch led to a refetch.
        assertEquals(served, StandInSdk.awaitTemplate(sdk.database, "stale"))
    }

    @Test
    fun pinnedStoriesComeFirstAndSkippedBookendsLastInEachGroup() {
        load()
        // 101 is only a bookend, 102 is pinned and a bookend, 103 is only pinned, and 104 has no
        // tags.
        val tags = mapOf(101L to listOf("bookend"), 102L to listOf("pinned", "bookend"), 103L to listOf("pinned"), 104L to listOf())
        runBlocking {
            val dao = sdk.database.storyDao()
            // Re-inserts widget 1's stored stories with their tags replaced.
            dao.insertStories(dao.getStories(1, "", "all").map { it.copy(tags = tags.getValue(it.id)) })
        }
        // The order is pinned 103, then pinned bookend 102, then untagged 104, then bookend 101.
        // So pinned stories lead, and bookends go last within both the pinned and unpinned groups.
        assertEquals(listOf(103L, 102, 104, 101), load().loaded().stories.map { it.story.id })
    }
}
