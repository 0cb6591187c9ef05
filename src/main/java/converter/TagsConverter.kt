package converter

import org.json.JSONArray

/** Stores a tag list as a JSON array text. */
class TagsConverter {
    fun fromList(tags: List<String>?): String? = tags?.let { JSONArray(it).toString() }

    fun toList(value: String?): List<String> {
        // Null, empty or blank text gives an empty list, so stored null tags read back empty.
        if (value.isNullOrBlank()) return emptyList()
        val array = JSONArray(value)
        return List(array.length()) { array.getString(it) }
    }
}
