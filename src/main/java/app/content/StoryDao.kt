package app.content

import belnelin.model.StoryFilter
import entity.PresentationEntity
import entity.SeenEntity
import entity.Story
import relation.StoryWithSeenState

/** Data access for stories and their seen and presentation records; StoryDaoImpl runs the SQL. */
abstract class StoryDao {
    abstract suspend fun deleteStories(ids: List<Long>)

    abstract suspend fun getStories(
        widgetId: Long,
        internalTags: String,
        contentType: String
    ): List<Story>

    abstract suspend fun getStoriesWithSeenState(
        widgetId: Long,
        internalTags: String,
        contentType: String
    ): List<StoryWithSeenState>

    abstract suspend fun insertStories(stories: List<Story>)

    abstract suspend fun insertPresentation(presentation: PresentationEntity)

    abstract suspend fun insertSeen(seen: SeenEntity)

    /**
     * Makes the widget's stories for this tag and filter the new list: stored stories missing from
     * it are deleted, the others are written over. StoryDaoImpl runs this in one transaction.
     */
    open suspend fun replaceStoriesInTransaction(
        widgetId: Long,
        newStories: List<Story>,
        internalTag: String,
        storyFilter: StoryFilter
    ) {
        // A set for fast membership tests; duplicate ids in the new list collapse into one.
        val newIds = newStories.map { it.id }.toSet()
        // Only stories under this widget, tag and filter value are read, so stories stored under
        // other tags or filters stay untouched.
        val storedIds = getStories(widgetId, internalTag, storyFilter.value).map { it.id }
        // An empty new list deletes every story stored under this key. Ids that remain are not
        // deleted.
        deleteStories(storedIds.filter { it !in newIds })
        // Stories whose ids were kept are written over by the new versions.
        insertStories(newStories)
    }
}
