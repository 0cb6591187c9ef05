package relation

import entity.Story
import java.util.Date

/** A story with when it was seen (null if never, or not since its last update) and presented. */
data class StoryWithSeenState(
    val story: Story,
    var seenAt: Date?,
    var presentationDate: Date?,
)
