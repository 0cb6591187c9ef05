package app.mappers

import app.ads.Widget
import entity.WidgetEntity

/**
 * A widget from the API as its `widgets` row. Tags and content type are left empty: the caller
 * sets the filter the widget was loaded with.
 */
class WidgetEntityMapper {
    fun map(widget: Widget) = with(widget) {
        // The two "" are tags and contentType. A caller must fill them before storing, because
        // replaceDatabaseItem looks the content type up.
        WidgetEntity(
            id, accountId, arrowStyle, autoplay, autoplayDelay, backgroundColor, itemEffect, name,
            openLinksInModal, openLinksInModalDesktop, planName, isPublished, showTitle, skipBookend, "", "",
            defaultDirection, type, experienceType, widgetTitle, updatedAt,
            // Each prop is the JSON text of an object, so joined they are the JSON array.
            additionalProps.joinToString(",", "[", "]"), gridColumnsCount,
        )
    }
}
