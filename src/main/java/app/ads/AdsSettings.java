/*
 * Carries the ad-label text, background, color and font size, together with the skip and
 * auto-advance values, built from JSON or restored from a parcel. fromJson substitutes empty
 * strings, false and 0 for missing values, so the constructor's non-null checks on the three
 * strings pass. writeToParcel and AdsSettingsCreator.createFromParcel share one fixed field order;
 * changing either side alone shifts every field after the change. equals and hashCode both cover
 * all six fields.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;
import app.config.JsonUtils;

public final class AdsSettings implements Parcelable {

    public final String adLabel;
    public final String adLabelBackground;
    public final String adLabelColor;
    public final boolean allowAdSkip;
    public final int minAutoAdvance;
    public final int adLabelFontSize;

    public static final AdsSettingsCompanion Companion;

    public static final Creator<AdsSettings> CREATOR;

    public static final class AdsSettingsCreator implements Creator<AdsSettings> {
        @Override
        public final AdsSettings createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            // Java evaluates arguments left to right, so these reads consume the parcel in the
            // order writeToParcel wrote it: three strings, the boolean stored as an int, then two
            // ints. Any nonzero int reads back as true.
            return new AdsSettings(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readInt() != 0, parcel.readInt(), parcel.readInt());
        }

        @Override
        public final AdsSettings[] newArray(int size) {
            return new AdsSettings[size];
        }
    }

    public String toString() {
        return "AdsSettings(adLabel=" + this.adLabel + ", adLabelBackground=" + this.adLabelBackground + ", adLabelColor=" + this.adLabelColor + ", allowAdSkip=" + this.allowAdSkip + ", minAutoAdvance=" + this.minAutoAdvance + ", adLabelFontSize=" + this.adLabelFontSize + ')';
    }

    public int hashCode() {
        // adLabel cannot be null because of the constructor check, so it is hashed directly. Each
        // later field is folded in through HashUtils.addHash with factor 31, and adLabelFontSize
        // is added last without being multiplied.
        int result = adLabel.hashCode() * 31;
        result = HashUtils.addHash(adLabelBackground, result, 31);
        result = HashUtils.addHash(adLabelColor, result, 31);
        // The flag contributes 1 or 0 before the multiply, so two objects that differ only in
        // allowAdSkip get different hashes.
        result = (result + (allowAdSkip ? 1 : 0)) * 31;
        result = HashUtils.addHash(minAutoAdvance, result, 31);
        return adLabelFontSize + result;
    }

    public boolean equals(Object other) {
        if(this == other)
            return true;
        if(!(other instanceof AdsSettings))
            return false;
        AdsSettings settings = (AdsSettings)other;
        if(!Intrinsics.areEqual(adLabel, settings.adLabel))
            return false;
        if(!Intrinsics.areEqual(adLabelBackground, settings.adLabelBackground))
            return false;
        if(!Intrinsics.areEqual(adLabelColor, settings.adLabelColor))
            return false;
        if(allowAdSkip != settings.allowAdSkip)
            return false;
        if(minAutoAdvance != settings.minAutoAdvance)
            return false;
        if(adLabelFontSize != settings.adLabelFontSize)
            return false;

        return true;
    }

    public int describeContents() {
        return 0;
    }

    static {
        Companion = new AdsSettingsCompanion(null);
        CREATOR = new AdsSettingsCreator();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        out.writeString(this.adLabel);
        out.writeString(this.adLabelBackground);
        out.writeString(this.adLabelColor);
        // The flag goes out as 1 or 0, and the creator turns any nonzero value back into true.
        out.writeInt(this.allowAdSkip ? 1 : 0);
        out.writeInt(this.minAutoAdvance);
        out.writeInt(this.adLabelFontSize);
    }

    public AdsSettings(String adLabel, String adLabelBackground, String adLabelColor,
            boolean allowAdSkip, int minAutoAdvance, int adLabelFontSize) {

        // A null string throws here, which is why fromJson replaces null results with empty
        // strings before calling this constructor.
        Intrinsics.checkNotNullParameter(adLabel, "adLabel");
        Intrinsics.checkNotNullParameter(adLabelBackground, "adLabelBackground");
        Intrinsics.checkNotNullParameter(adLabelColor, "adLabelColor");

        this.adLabel = adLabel;
        this.adLabelBackground = adLabelBackground;
        this.adLabelColor = adLabelColor;
        this.allowAdSkip = allowAdSkip;
        this.minAutoAdvance = minAutoAdvance;
        this.adLabelFontSize = adLabelFontSize;
    }

    public static final class AdsSettingsCompanion {

        public AdsSettingsCompanion() {
        }

        public AdsSettingsCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AdsSettings fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "json");

            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            String adLabel = jsonUtils.getString(jsonObject, "adLabel", "");
            // Covers JsonUtils.getString yielding null despite the empty default, so the
            // constructor never receives null.
            adLabel = adLabel != null ? adLabel : "";
            String adLabelBackground = jsonUtils.getString(jsonObject, "adLabelBackground", "");
            adLabelBackground = adLabelBackground != null ? adLabelBackground : "";
            String adLabelColor = jsonUtils.getString(jsonObject, "adLabelColor", "");
            adLabelColor = adLabelColor != null ? adLabelColor : "";
            boolean allowAdSkip = jsonUtils.getBoolean(jsonObject, "allowAdSkip", false);
            // A missing minAutoAdvance or adLabelFontSize key gives 0.
            int minAutoAdvance = jsonUtils.getInt(jsonObject, "minAutoAdvance", 0);
            int adLabelFontSize = jsonUtils.getInt(jsonObject, "adLabelFontSize", 0);

            return new AdsSettings(adLabel, adLabelBackground, adLabelColor, allowAdSkip, minAutoAdvance, adLabelFontSize);
        }
    }

    public final String getAdLabel() {
        return this.adLabel;
    }

    public final String getAdLabelBackground() {
        return this.adLabelBackground;
    }

    public final String getAdLabelColor() {
        return this.adLabelColor;
    }

    public final boolean getAllowAdSkip() {
        return allowAdSkip;
    }

    public final int getMinAutoAdvance() {
        return minAutoAdvance;
    }

    public final int getAdLabelFontSize() {
        return adLabelFontSize;
    }

}
