package app.mappers

import app.ads.WidgetBaseTemplate
import entity.WidgetConfig

/** The API's base-template settings ("config") as the `widget_base_template` row. */
class WidgetConfigMapper {
    /**
     * Named arguments: only these three fields are copied, and any other WidgetConfig field keeps
     * its default.
     */
    fun map(template: WidgetBaseTemplate) =
        WidgetConfig(mode = template.mode, baseWidgetJsUrl = template.baseWidgetJsUrl,
            baseTemplateLastHash = template.baseTemplateLastHash)
}
