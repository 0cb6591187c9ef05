package app.mappers

import app.ads.Story

/**
 * A story from the API as a `stories` row of the widget, stored under the internal tags and
 * content type the widget's stories are read back with.
 */
class StoryMapper(private val widgetId: Long, private val internalTags: String, private val contentType: String) {
    fun map(story: Story) = with(story) {
        // The arguments are positional in entity.Story's order. widgetId, internalTags and
        // contentType come from the mapper; the rest come from the API story.
        entity.Story(
            id, widgetId, internalTags, tags, contentType, handle, name, url, live, originalPoster,
            resizedPoster, thumbnail, posterPortrait, posterLandscape, posterSquare, content, deeplink,
            published, publishedAt, updatedAt, adType,
        )
    }
}
