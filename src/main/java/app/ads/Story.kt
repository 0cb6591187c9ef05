/*
 * Models a story from the stories API and moves it between components as a Parcelable. fromJson
 * maps the snake_case keys onto the fields and leaves adType at DEFAULT. writeToParcel and CREATOR
 * write and read the same fields in the same order.
 */
package app.ads

import android.os.Parcel
import android.os.Parcelable
import belnelin.model.AdType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * A story as the stories API sends it, in "stories" or "ads"; the fields are those of the stories
 * table. Ads reach the player in Intents, so it is Parcelable.
 */
data class Story(
    val id: Long,
    val handle: String?,
    val name: String?,
    val url: String?,
    val originalPoster: String?,
    val resizedPoster: String?,
    val thumbnail: String?,
    val posterPortrait: String?,
    val posterLandscape: String?,
    val posterSquare: String?,
    val content: String?,
    val deeplink: String?,
    val live: Boolean?,
    val published: Boolean?,
    val publishedAt: Date?,
    val updatedAt: Date?,
    val tags: List<String>,
    var adType: AdType = AdType.DEFAULT,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        listOf(handle, name, url, originalPoster, resizedPoster, thumbnail, posterPortrait, posterLandscape,
            posterSquare, content, deeplink).forEach(out::writeString)
        // writeValue puts a type tag before each value, so a null Boolean or a null date survives
        // the trip and readValue gives it back as null. Dates travel as epoch milliseconds.
        out.writeValue(live)
        out.writeValue(published)
        out.writeValue(publishedAt?.time)
        out.writeValue(updatedAt?.time)
        out.writeStringList(tags)
        // The ad type travels by its enum name. On the reading side, valueOf throws if the name is
        // unknown.
        out.writeString(adType.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Story> {
            override fun createFromParcel(parcel: Parcel) = Story(
                parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readValue(null) as Boolean?, parcel.readValue(null) as Boolean?,
                (parcel.readValue(null) as Long?)?.let(::Date), (parcel.readValue(null) as Long?)?.let(::Date),
                parcel.createStringArrayList()!!, AdType.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int) = arrayOfNulls<Story>(size)
        }

        /**
         * "id" is required. Dates are ISO 8601 in UTC ("2024-05-01T10:00:00.000Z"); like
         * Extensions.parseIsoDate, one that does not parse gives the current time.
         */
        fun fromJson(json: JSONObject): Story {
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // gives a null field.
            fun string(key: String) = if (json.isNull(key)) null else json.getString(key)
            fun bool(key: String) = if (json.isNull(key)) null else json.getBoolean(key)
            // The pattern must match exactly, so a timestamp without the milliseconds part fails
            // to parse. runCatching turns that failure into the current time, while an absent date
            // stays null.
            fun date(key: String) = string(key)?.let { runCatching { isoDate().parse(it) }.getOrNull() ?: Date() }
            // Without a "tags" array the list is empty, since List(0) never calls the lambda that
            // dereferences tags.
            val tags = json.optJSONArray("tags")
            return Story(
                json.getLong("id"), string("handle"), string("name"), string("url"),
                string("original_poster"), string("resized_poster"), string("thumbnail"),
                string("poster_portrait"), string("poster_landscape"), string("poster_square"),
                string("content"), string("deeplink"), bool("live"), bool("published"),
                date("published_at"), date("updated_at"),
                List(tags?.length() ?: 0) { tags!!.getString(it) },
            )
        }

        /**
         * A new formatter is made on each call because SimpleDateFormat keeps mutable state and
         * must not be shared between threads. The UTC zone makes the literal Z read as UTC.
         */
        private fun isoDate() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
