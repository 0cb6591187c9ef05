package app.mappers

import app.ads.Widget
import app.ads.WidgetConfiguration
import entity.FontEntry

/** The fonts of a widget's configuration as its `fonts` rows, one per configuration property. */
class FontEntryMapper(private val widget: Widget) {
    /**
     * Each (property, font) entry becomes one row for this widget; no fonts give an empty list.
     */
    fun map(configuration: WidgetConfiguration) = configuration.fonts.map { (property, font) ->
        FontEntry(widget.id, property, font.fontType, font.fontFamily, font.id)
    }
}
