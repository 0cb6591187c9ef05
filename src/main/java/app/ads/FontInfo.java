/*
 * Describes a font by family, type and an optional id, parsed from JSON, rendered as JSON text by
 * toString and carried across parcels. fromJson reads the same keys that toString writes
 * ("family", "type" and "id"), so toString's text, loaded into a JSONObject, has the fields
 * fromJson looks for. Family and type are required: the constructor rejects null for them, and
 * fromJson returns null instead of building an object when either is absent.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;
import app.config.JsonUtils;

public final class FontInfo implements Parcelable {

    public final String fontFamily;
    public final String fontType;
    /**
     * The only nullable field.
     */
    public final String id;

    public static final FontInfoCompanion Companion;

    public static final Creator<FontInfo> CREATOR;

    public static final class FontInfoCreator implements Creator<FontInfo> {

        @Override
        public final FontInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            return new FontInfo(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final FontInfo[] newArray(int size) {
            return new FontInfo[size];
        }
    }

    public FontInfo(String fontFamily, String fontType, String id) {
        Intrinsics.checkNotNullParameter(fontFamily, "fontFamily");
        Intrinsics.checkNotNullParameter(fontType, "fontType");
        this.fontFamily = fontFamily;
        this.fontType = fontType;
        this.id = id;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null id leaves "id" out of
            // the text.
            json.put("family", this.fontFamily);
            json.put("type", this.fontType);
            json.put("id", this.id);

            String text = json.toString();
            Intrinsics.checkNotNullExpressionValue(text, "toJson().toString()");

            return text;

        } catch (Throwable thrown) {
            // put declares the checked JSONException, which toString cannot declare; sneakyThrow
            // rethrows whatever was caught without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public int hashCode() {
        int result = fontFamily.hashCode() * 31;
        result = HashUtils.addHash(fontType, result, 31);
        // A null id contributes 0. Family and type need no null check because the constructor
        // forbids null for them.
        result += id == null ? 0 : id.hashCode();
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof FontInfo)) {
                return false;
            }

            FontInfo font = (FontInfo)other;
            if(!Intrinsics.areEqual(fontFamily, font.fontFamily))
                return false;
            if(!Intrinsics.areEqual(fontType, font.fontType))
                return false;
            if(!Intrinsics.areEqual(id, font.id))
                return false;
        }

        return true;
    }

    public final String getFontFamily() {
        return fontFamily;
    }

    public final String getFontType() {
        return fontType;
    }

    public final String getId() {
        return this.id;
    }

    static {
        Companion = new FontInfoCompanion(null);
        CREATOR = new FontInfo.FontInfoCreator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        // The order family, type, id must match the three readString calls in FontInfoCreator.
        out.writeString(this.fontFamily);
        out.writeString(this.fontType);
        out.writeString(this.id);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees that branch end; the method never returns normally.
        throw (T) thrown;
    }

    public static final class FontInfoCompanion {

        public FontInfoCompanion() {
        }

        public FontInfoCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final FontInfo fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            String family = jsonUtils.getString(jsonObject, "family", null);
            String type = jsonUtils.getString(jsonObject, "type", null);
            // Example: {"family":"Serif","type":"bold"} gives a FontInfo with a null id, while
            // {"family":"Serif"} gives null.
            return family != null && type != null ? new FontInfo(family, type,
                    jsonUtils.getString(jsonObject, "id", null)) : null;

        }
    }
}
