/*
 * Exercises the Room cache in StorifymeDatabase: replacing a widget with its configuration, ads
 * and fonts in one transaction, keying widgets and stories by id, tags and content type, the
 * seen-state join, and the template and settings tables. Each test opens the database through
 * getInstance; close shuts it and clears the singleton so the next test's getInstance opens it
 * again. The widget and story builders use widget id 7 and account "acc", which the lookups below
 * repeat.
 */
package app.content

import androidx.room.withTransaction
import belnelin.model.AdProvider
import belnelin.model.AdType
import belnelin.model.Alignment
import belnelin.model.ContentType
import belnelin.model.LayoutStyle
import com.calbedex.android_sdk.db.StorifymeDatabase
import entity.AdConfig
import entity.BaseTemplate
import entity.Configuration
import entity.FontEntry
import entity.WidgetEntity
import entity.PresentationEntity
import entity.SeenEntity
import entity.Story
import entity.WidgetConfig
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomCacheTest {
    private lateinit var db: StorifymeDatabase
    /**
     * The configuration belongs to widget 7 and is compared after it is read back.
     */
    private val config = Configuration(7, itemFontSize = 14, itemTextAlign = Alignment.END)

    @Before
    fun open() {
        db = StorifymeDatabase.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        db.close()
        StorifymeDatabase.setInstance(null)
    }

    /**
     * Only tags, content type and name vary, the parts that tell widget rows apart below.
     */
    private fun widget(tags: String = "", contentType: String = "all", name: String = "Widget") = WidgetEntity(
        7, "acc", null, true, 5, "#fff", null, name, false, false, "pro", true, true, false,
        tags, contentType, null, LayoutStyle.GRID, ContentType.STORY, "Title", Date(1000), null, 3
    )

    private fun story(id: Long, updatedAt: Long = 1000, internalTags: String = "") = Story(
        id, 7, internalTags, listOf("news", "top"), "all", "h$id", "Story $id", null, true, null, null,
        null, null, null, null, null, null, true, Date(500), Date(updatedAt), AdType.DEFAULT
    )

    /**
     * withTransaction writes the widget, configuration, stories, ads and fonts together.
     */
    private fun replace(stories: List<Story>, ads: AdConfig? = null, fonts: List<FontEntry>? = null) = runBlocking {
        db.withTransaction { db.widgetDao().replaceDatabaseItem(widget(), config, stories, ads, fonts) }
    }

    @Test
    fun widgetIsReadBackWithItsDetailsForItsKeyAndAccount() = runBlocking {
        val ads = AdConfig(7, AdProvider.ADMANAGER, 2, 3, 4, true, "Ad", "#000", "#fff", false, 5, 12, "/1/ad")
        val fonts = listOf(FontEntry(7, "title", "google", "Roboto", null), FontEntry(7, "body", "custom", "Lato", "f1"))
        replace(emptyList(), ads, fonts)

        // Lookup keys are widget id, tags, content type and account.
        val loaded = db.widgetDao().loadWidget(7, "", "all", "acc")!!
        assertEquals(widget(), loaded.widgetEntity)
        assertEquals(config, loaded.configuration)
        assertEquals(ads, loaded.adConfig)
        // Fonts are compared as sets because their read order is not asserted.
        assertEquals(fonts.toSet(), loaded.fonts.toSet())
        assertEquals(ads, db.widgetDao().loadAdConfig(7))
        // The same widget under another account is not found.
        assertNull(db.widgetDao().loadWidget(7, "", "all", "other"))
    }

    @Test
    fun replaceKeepsTheNewStoriesAndDeletesTheMissingOnes() = runBlocking {
        replace(listOf(story(1), story(2)))
        // Story 2 is marked seen between the two replaces.
        db.storyDao().insertSeen(SeenEntity(2, Date(2000)))
        replace(listOf(story(2), story(3)))

        val stories = db.storyDao().getStoriesWithSeenState(7, "", "all")
        // Story 1, missing from the second list, is deleted; stories are sorted by id since their
        // order is not asserted.
        assertEquals(listOf(story(2), story(3)), stories.map { it.story }.sortedBy { it.id })
        // The seen row of story 2 survives the replace.
        assertEquals(Date(2000), stories.first { it.story.id == 2L }.seenAt)
    }

    @Test
    fun storyIsSeenOnlyWhenSeenAfterItsUpdate() = runBlocking {
        db.storyDao().insertStories(listOf(story(1, updatedAt = 1000), story(2, updatedAt = 3000)))
        db.storyDao().insertSeen(SeenEntity(1, Date(2000)))
        db.storyDao().insertSeen(SeenEntity(2, Date(2000)))
        db.storyDao().insertPresentation(PresentationEntity(2, Date(2500)))

        val states = db.storyDao().getStoriesWithSeenState(7, "", "all").associateBy { it.story.id }
        // Trace: story 1 was updated at 1000 and seen at 2000, so seenAt is 2000; story 2 was
        // updated at 3000, after its view at 2000, so seenAt is null.
        assertEquals(Date(2000), states[1]!!.seenAt)
        assertNull(states[1]!!.presentationDate)
        assertNull(states[2]!!.seenAt)
        // The presentation date is returned whatever the seen state.
        assertEquals(Date(2500), states[2]!!.presentationDate)
    }

    @Test
    fun oneWidgetIdKeepsRowsForSeveralTagsAndContentTypes() = runBlocking {
        db.widgetDao().insertWidget(widget(tags = "a", name = "A"))
        db.widgetDao().insertWidget(widget(tags = "b", name = "B"))
        db.widgetDao().insertWidget(widget(tags = "a", contentType = "liked", name = "Liked"))
        // Story 1 is stored twice, once per tag value, without one row replacing the other.
        db.storyDao().insertStories(listOf(story(1, internalTags = "a"), story(1, internalTags = "b")))

        assertEquals("A", db.widgetDao().loadWidget(7, "a", "all", "acc")!!.widgetEntity!!.name)
        assertEquals("B", db.widgetDao().loadWidget(7, "b", "all", "acc")!!.widgetEntity!!.name)
        // Tags "a" with content type "liked" is a separate row from "a" with "all".
        assertEquals("Liked", db.widgetDao().loadWidget(7, "a", "liked", "acc")!!.widgetEntity!!.name)
        // Reading tag "b" returns only that story row.
        assertEquals(listOf(story(1, internalTags = "b")), db.storyDao().getStories(7, "b", "all"))
    }

    @Test
    fun templatesAreStoredAndReadBack() = runBlocking {
        db.baseTemplateDao().insertBaseTemplate(BaseTemplate(1, "<html>a</html>"))
        db.baseTemplateDao().insertBaseTemplate(BaseTemplate(1, "<html>b</html>"))
        // A second insert with id 1 replaces the first template.
        assertEquals(BaseTemplate(1, "<html>b</html>"), db.baseTemplateDao().getBaseTemplate())

        // Before any upsert there is no settings row.
        assertNull(db.settingsDao().getConfig())
        db.settingsDao().upsertConfig(WidgetConfig(mode = "web", baseWidgetJsUrl = "https://x/w.js", baseTemplateLastHash = "h1"))
        db.settingsDao().upsertConfig(WidgetConfig(mode = "native", baseWidgetJsUrl = "https://x/w2.js", baseTemplateLastHash = "h2"))
        val config = db.settingsDao().getConfig()!!
        // The second upsert overwrites the first; getConfig returns its values.
        assertEquals(listOf("native", "https://x/w2.js", "h2"), listOf(config.mode, config.baseWidgetJsUrl, config.baseTemplateLastHash))
    }
}
