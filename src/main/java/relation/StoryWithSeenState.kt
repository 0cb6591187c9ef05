package relation

import entity.Story
import java.util.Date

/** A story with when it was seen (null if never, or not since its last update) and presented. */
data class StoryWithSeenState(
    val story: Story,
    var seenAt: Date?,
    var presentationDate: Date?,
) {
    val isSeen get() = seenAt != null

    /**
     * Only true counts, so a null live flag is not live.
     */
    val isLive get() = story.live == true

    /** Not yet opened in the player. */
    val isNew get() = presentationDate == null

    /** The image the widget shows for the story. */
    val imageUrl get() = story.resizedPoster
}
