package app.params

import android.os.Parcel
import android.os.Parcelable
import belnelin.model.StoryFilter

/**
 * What a widget's requests add to the stories API's query: audience segments, a customer id and
 * free query parameters. It travels in Bundles; build it with [StoryConfigBuilder].
 */
class RequestParams private constructor(
    private val segments: List<String>?,
    private val customerId: String?,
    private val queryParams: Map<String, String>,
) : Parcelable {

    /** Nothing sets a filter on these params, so a repository loads all stories. */
    val storyFilter: StoryFilter?
        get() = null

    /** The segments part of the query; the cache key of the stories loaded with these params is prefix + suffix. */
    val prefix: String?
        get() = queryString()

    /** The rest of the query: the customer id and the free parameters. */
    val suffix: String?
        get() = (listOfNotNull(extraQueryString()) + queryParams.map { "${it.key}=${it.value}" })
            .joinToString("&").ifEmpty { null }

    /**
     * Null for null or empty segments. For example, ["a", "b"] gives "segments=a,b".
     */
    fun queryString(): String? = segments?.takeIf { it.isNotEmpty() }?.joinToString(",", "segments=")

    /**
     * A null customer id adds nothing to the query.
     */
    fun extraQueryString(): String? = customerId?.let { "customer_id=$it" }

    /**
     * Returns null rather than an empty map.
     */
    fun queryParameters(): Map<String, String>? = queryParams.takeIf { it.isNotEmpty() }

    /** All of the query in one string (appended after "&" to a story page URL), or null when empty. */
    fun getParameters(): String? = listOfNotNull(prefix, suffix).joinToString("&").ifEmpty { null }

    /** The params hold no API key: requests send none, and the SDK keeps the key it was started with. */
    fun apiKey(): String? = null

    /**
     * The parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel's read order: segments, customer id, pair count,
     * then key and value pairs.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(segments)
        out.writeString(customerId)
        // The count comes first so the reader knows how many pairs follow.
        out.writeInt(queryParams.size)
        queryParams.forEach { (key, value) ->
            out.writeString(key)
            out.writeString(value)
        }
    }

    class StoryConfigBuilder {
        private var segments: List<String>? = null
        private var customerId: String? = null
        private val queryParams = LinkedHashMap<String, String>()

        fun setSegments(segments: List<String>?) = apply { this.segments = segments }

        /**
         * A repeated key replaces the earlier value but keeps that key's first position in the
         * order.
         */
        fun addQueryParam(key: String, value: String) = apply { queryParams[key] = value }

        fun setCustomerId(customerId: String?) = apply { this.customerId = customerId }

        /**
         * The map is copied, so later addQueryParam calls on this builder do not change params
         * already built.
         */
        fun build() = RequestParams(segments, customerId, LinkedHashMap(queryParams))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestParams> {
            // Keys and values are always written as non-null strings, which is why the !! reads
            // hold. associate keeps their insertion order.
            override fun createFromParcel(parcel: Parcel) = RequestParams(
                parcel.createStringArrayList(),
                parcel.readString(),
                (0 until parcel.readInt()).associate { parcel.readString()!! to parcel.readString()!! },
            )

            override fun newArray(size: Int) = arrayOfNulls<RequestParams>(size)
        }
    }
}
