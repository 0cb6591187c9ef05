@file:JvmName("StoryActionHandler")

package handler

import app.calbedex.CalbedexMe
import app.stories.StoriesView
import app.stories3.StoriesRepository
import entity.SeenEntity
import relation.StoryWithSeenState

/** A deep-link story the host chose not to present: it is stored as seen, and the widget shows it seen. */
suspend fun handleStoryAction(story: StoryWithSeenState, view: StoriesView) {
    // SeenEntity's default seenAt is now, so the story is recorded as seen at this moment.
    val seen = SeenEntity(story.story.id)
    StoriesRepository(view.getWidgetId(), view.getConfig(), CalbedexMe.instance.database).saveSeen(seen)
    // The view is updated only after the seen row has been saved.
    view.updateStorySeen(seen)
}
