package entity

/** The widget base-template settings; the table holds the single row with id 1. */
data class WidgetConfig(
    val id: Long = 1,
    val mode: String,
    val baseWidgetJsUrl: String,
    val baseTemplateLastHash: String,
)
