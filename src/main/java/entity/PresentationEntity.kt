package entity

import java.util.Date

/** When a story was last presented; one row per story id. */
data class PresentationEntity(val storyId: Long, val presentationDate: Date? = Date())
