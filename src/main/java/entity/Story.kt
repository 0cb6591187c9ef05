package entity

import belnelin.model.AdType
import java.util.Date

/** A story row of the `stories` table, keyed by id, widget id, internal tags and content type. */
data class Story(
    val id: Long,
    val widgetId: Long,
    val internalTags: String,
    val tags: List<String>,
    val contentType: String,
    val handle: String?,
    val name: String?,
    val url: String?,
    val live: Boolean?,
    val originalPoster: String?,
    val resizedPoster: String?,
    val thumbnail: String?,
    val posterPortrait: String?,
    val posterLandscape: String?,
    val posterSquare: String?,
    val content: String?,
    val deeplink: String?,
    val published: Boolean?,
    val publishedAt: Date?,
    val updatedAt: Date?,
    val storyType: AdType?,
)
