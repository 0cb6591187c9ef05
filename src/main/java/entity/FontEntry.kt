package entity

/** A font a widget's configuration property uses, keyed by widget id and property. */
data class FontEntry(
    val widgetId: Long,
    val configProperty: String,
    val type: String,
    val family: String,
    val fontId: String?,
)
