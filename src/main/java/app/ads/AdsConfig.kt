package app.ads

import android.os.Parcel
import android.os.Parcelable
import app.config.JsonUtils
import belnelin.model.AdProvider
import org.json.JSONObject

// Kotlin reads "AdProvider.Companion.f()" as the nested class Companion, so the static field is
// taken as a value here.
private val providers: AdProvider.Companion = AdProvider.Companion

/**
 * A widget's ad settings ("adsConfig" in the widget JSON): whether ads show, from which provider,
 * where they start and how often, and the label settings in "settings".
 */
data class AdsConfig(
    val provider: AdProvider?,
    val startAdsAt: Int,
    val frequency: Int,
    val maxCount: Int,
    val enabled: Boolean,
    val adUnitPath: String,
    val settings: AdsSettings?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(provider?.name)
        out.writeInt(startAdsAt)
        out.writeInt(frequency)
        out.writeInt(maxCount)
        out.writeInt(if (enabled) 1 else 0)
        out.writeString(adUnitPath)
        out.writeInt(if (settings == null) 0 else 1)
        settings?.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdsConfig> {
            override fun createFromParcel(parcel: Parcel) = AdsConfig(
                parcel.readString()?.let(AdProvider::valueOf), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt() != 0, parcel.readString()!!,
                if (parcel.readInt() == 0) null else AdsSettings.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<AdsConfig>(size)
        }

        /** Missing numbers give 0, a missing flag false and a missing unit path "". */
        fun fromJson(json: JSONObject): AdsConfig {
            val utils = JsonUtils.INSTANCE
            return AdsConfig(
                providers.fromString(utils.getString(json, "provider", null)),
                utils.getInt(json, "startAdsAt", 0),
                utils.getInt(json, "frequency", 0),
                utils.getInt(json, "maxCount", 0),
                utils.getBoolean(json, "enabled", false),
                utils.getString(json, "adUnitPath", ""),
                utils.parseObject(json, "settings") { it?.let(AdsSettings.Companion::fromJson) },
            )
        }
    }
}
