/*
 * Describes a widget's base template with three strings (mode, script URL and last hash) as an
 * immutable value that can be parsed from JSON and passed as a Parcel. fromJson turns a missing
 * field into an empty string, because the constructor rejects nulls. writeToParcel and Creator
 * read and write the three strings in the same order, and equals, hashCode and toString all cover
 * the same three fields.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;
import app.config.JsonUtils;

public final class WidgetBaseTemplate implements Parcelable {

    public static final class Creator implements Parcelable.Creator<WidgetBaseTemplate> {
        @Override
        public final WidgetBaseTemplate createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The reads run in the same order as writeToParcel, mode then URL then hash; the
            // constructor throws if any of them comes back null.
            return new WidgetBaseTemplate(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final WidgetBaseTemplate[] newArray(int size) {
            return new WidgetBaseTemplate[size];
        }
    }


    public static final Companion Companion = new Companion(null);
    /**
     * Android looks up this public static CREATOR field when it unmarshals the class.
     */
    public static final Parcelable.Creator<WidgetBaseTemplate> CREATOR = new Creator();
    public final String baseTemplateLastHash;
    public final String baseWidgetJsUrl;
    public final String mode;

    /**
     * All parameters are checked through Intrinsics.checkNotNullParameter, so fromJson substitutes "" for anything missing.
     */
    public WidgetBaseTemplate(String mode, String baseWidgetJsUrl, String baseTemplateLastHash) {
        // Checked before any assignment, so a null throws and no object is built.
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(baseWidgetJsUrl, "baseWidgetJsUrl");
        Intrinsics.checkNotNullParameter(baseTemplateLastHash, "baseTemplateLastHash");
        this.mode = mode;
        this.baseWidgetJsUrl = baseWidgetJsUrl;
        this.baseTemplateLastHash = baseTemplateLastHash;
    }

    public final String getBaseTemplateLastHash() {
        return this.baseTemplateLastHash;
    }

    public final String getBaseWidgetJsUrl() {
        return this.baseWidgetJsUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof WidgetBaseTemplate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mode, ((WidgetBaseTemplate)object).mode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.baseWidgetJsUrl, ((WidgetBaseTemplate)object).baseWidgetJsUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.baseTemplateLastHash, ((WidgetBaseTemplate)object).baseTemplateLastHash)) {
            return false;
        }
        return true;
    }

    public final String getMode() {
        return this.mode;
    }

    @Override
    public int hashCode() {
        // No null guards, because the constructor makes all three fields non-null. The fold runs
        // over mode, then URL, then hash, and the last term is added without a further multiply.
        int result = this.mode.hashCode() * 31;
        result = HashUtils.addHash(this.baseWidgetJsUrl, result, 31);
        return this.baseTemplateLastHash.hashCode() + result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("WidgetBaseTemplate(mode=");
        stringBuilder.append(this.mode);
        stringBuilder.append(", baseWidgetJsUrl=");
        stringBuilder.append(this.baseWidgetJsUrl);
        stringBuilder.append(", baseTemplateLastHash=");
        stringBuilder.append(this.baseTemplateLastHash);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // This order is what Creator reads back; change both sides together.
        parcel.writeString(this.mode);
        parcel.writeString(this.baseWidgetJsUrl);
        parcel.writeString(this.baseTemplateLastHash);
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Has no exception wrapper; parse failures surface from JsonUtils as they are.
         */
        public final WidgetBaseTemplate fromJson(JSONObject json) {
            Intrinsics.checkNotNullParameter(json, "json");
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            String mode = jsonUtils.getString(json, "mode", "");
            // The empty string is substituted again if getString returns null, so the
            // constructor's null checks never fire from this path.
            String modeValue = mode == null ? "" : mode;
            String baseWidgetJsUrl = jsonUtils.getString(json, "baseWidgetJsUrl", "");
            String baseWidgetJsUrlValue = baseWidgetJsUrl == null ? "" : baseWidgetJsUrl;
            String baseTemplateLastHash = jsonUtils.getString(json, "baseTemplateLastHash", "");
            String baseTemplateLastHashValue = baseTemplateLastHash != null ? baseTemplateLastHash : "";
            return new WidgetBaseTemplate(modeValue, baseWidgetJsUrlValue, baseTemplateLastHashValue);
        }
    }
}
