/*
 * Turns an ad the host app supplies into a story the player can show, and carries it through
 * Intents as a Parcelable. The story getter builds an HTML page around the creative and wraps it
 * in a story row marked as a custom ad, with no seen state. writeToParcel and CREATOR must keep
 * the same field order, because a Parcel is read back strictly in sequence.
 */
package app.ads

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import belnelin.model.AdType
import belnelin.model.ContentType
import belnelin.model.MediaType
import relation.StoryWithSeenState

/**
 * An ad the host app brings itself (ads provider CUSTOM). The widget hands them to the player in
 * its Intent, which shows each one as a story page ([story]).
 */
data class CustomAd(
    val id: Long,
    val advertiserName: String,
    val creativeType: MediaType,
    val videoUrl: String?,
    val imageUrl: String?,
    val trackingUrl: String?,
    val clickUrl: String = "",
    val clickThroughCta: String = "",
    val fullScreenCta: Boolean = true,
    val adDuration: Double = 5.0,
) : Parcelable {

    /** The ad as a story: its page shows the video or the image, linked to [clickUrl]. */
    val story: StoryWithSeenState
        get() {
            // Only VIDEO picks the video tag, and every other media type shows the image. A
            // missing URL becomes an empty src, and htmlEncode escapes quotes, ampersands and
            // angle brackets so that a URL or a name cannot break out of its attribute.
            val creative = if (creativeType == MediaType.VIDEO) {
                "<video src=\"${TextUtils.htmlEncode(videoUrl ?: "")}\" autoplay playsinline></video>"
            } else {
                "<img src=\"${TextUtils.htmlEncode(imageUrl ?: "")}\" alt=\"${TextUtils.htmlEncode(advertiserName)}\">"
            }
            // The creative and the call-to-action text sit inside one link, so a tap on either
            // follows clickUrl. With the default empty clickUrl, the href is empty.
            val content = "<html><body><a href=\"${TextUtils.htmlEncode(clickUrl)}\">$creative" +
                "${TextUtils.htmlEncode(clickThroughCta)}</a></body></html>"
            return StoryWithSeenState(
                entity.Story(
                    id, 0, "", emptyList(), ContentType.STORY.value, null, advertiserName, null, false, imageUrl,
                    imageUrl, imageUrl, null, null, null, content, null, true, null, null, AdType.CUSTOM_AD,
                ),
                null,
                null,
            )
        }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(advertiserName)
        out.writeString(creativeType.name)
        listOf(videoUrl, imageUrl, trackingUrl, clickUrl, clickThroughCta).forEach(out::writeString)
        out.writeInt(if (fullScreenCta) 1 else 0)
        out.writeDouble(adDuration)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomAd> {
            // clickUrl and clickThroughCta can be read with !! because writeToParcel always writes
            // them and they are non-null.
            override fun createFromParcel(parcel: Parcel) = CustomAd(
                parcel.readLong(), parcel.readString()!!, MediaType.valueOf(parcel.readString()!!),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() == 1, parcel.readDouble(),
            )

            override fun newArray(size: Int) = arrayOfNulls<CustomAd>(size)
        }
    }
}
