package entity

/** The base HTML template of the story pages. */
data class BaseTemplate(val id: Long, val html: String)
