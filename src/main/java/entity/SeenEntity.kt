package entity

import java.util.Date

/** When a story was last seen; one row per story id. */
data class SeenEntity(val storyId: Long, val seenAt: Date? = Date())
