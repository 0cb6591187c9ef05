package relation

import entity.AdConfig
import entity.Configuration
import entity.FontEntry
import entity.WidgetEntity

/** A widget row with its configuration, ad config and fonts, as read by one widget id. */
data class WidgetWithDetails(
    val widgetEntity: WidgetEntity?,
    val configuration: Configuration?,
    val adConfig: AdConfig?,
    val fonts: List<FontEntry>,
)
