package app.content

import belnelin.model.StoryFilter
import com.calbedex.android_sdk.db.StorifymeDatabase
import entity.AdConfig
import entity.Configuration
import entity.FontEntry
import entity.WidgetEntity
import entity.Story
import relation.WidgetWithDetails

/** Data access for widgets and their configuration, ad config and fonts (SQL in WidgetDaoImpl). */
abstract class WidgetDao {
    abstract suspend fun loadAdConfig(widgetId: Long): AdConfig?

    abstract suspend fun loadWidget(
        widgetId: Long,
        tags: String,
        contentType: String,
        accountId: String?
    ): WidgetWithDetails?

    abstract suspend fun insertWidget(widget: WidgetEntity)

    abstract suspend fun insertConfiguration(configuration: Configuration)

    abstract suspend fun insertAdConfig(adConfig: AdConfig)

    abstract suspend fun insertFonts(fonts: List<FontEntry>)

    /**
     * Stores a widget as loaded from the API: its row, configuration, ad config and fonts, and its
     * stories in place of those stored for the widget's tags and content type.
     */
    open suspend fun replaceDatabaseItem(
        widgetEntity: WidgetEntity,
        configuration: Configuration,
        stories: List<Story>,
        adConfig: AdConfig?,
        fonts: List<FontEntry>?
    ) {
        // The widget row is written first, then the rows keyed by its id.
        insertWidget(widgetEntity)
        insertConfiguration(configuration)
        // A null ad config or font list leaves the stored ones as they are; nothing is deleted.
        adConfig?.let { insertAdConfig(it) }
        fonts?.let { insertFonts(it) }
        // The widget's contentType must equal some StoryFilter value, or first() throws. The
        // mapper's empty content type has to be set before this call.
        StorifymeDatabase.getInstance().storyDao().replaceStoriesInTransaction(
            widgetEntity.id,
            stories,
            widgetEntity.tags,
            StoryFilter.values().first { it.value == widgetEntity.contentType }
        )
    }
}
