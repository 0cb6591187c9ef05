package relation

import app.ads.WidgetBaseTemplate

/** A cached widget with its stories in display order and the base-template settings. */
data class WidgetStories(
    val widget: WidgetWithDetails?,
    val stories: List<StoryWithSeenState>,
    val template: WidgetBaseTemplate?,
)
