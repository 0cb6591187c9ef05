package entity

import belnelin.model.ContentType
import belnelin.model.LayoutStyle
import java.util.Date

/**
 * A widget row of the `widgets` table. It is keyed by id, tags and content type, which hold the
 * filter key and filter type the widget was loaded with.
 */
data class WidgetEntity(
    val id: Long,
    val accountId: String?,
    val arrowStyle: String?,
    val autoplay: Boolean,
    val autoplayDelay: Int,
    val backgroundColor: String?,
    val itemEffect: String?,
    val name: String,
    val openLinksInModal: Boolean,
    val openLinksInModalDesktop: Boolean,
    val planName: String?,
    val published: Boolean,
    val showTitle: Boolean,
    val skipBookend: Boolean,
    var tags: String,
    var contentType: String,
    val defaultDirection: String?,
    val type: LayoutStyle?,
    val experienceType: ContentType?,
    val widgetTitle: String?,
    val updatedAt: Date?,
    val additionalProps: String?,
    val gridColumnsCount: Int?,
)
