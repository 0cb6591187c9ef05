/*
 * Holds one widget's settings as an immutable value that can be built from a JSON object, passed
 * between Android components as a Parcel, and compared, hashed and printed by content.
 * Companion.fromJson reads the top-level keys and hands the nested "configuration" and "adsConfig"
 * objects to the parsers of those types. writeToParcel and Creator.createFromParcel must keep the
 * same field order and the same null-flag layout, because a Parcel has no field names and is read
 * back strictly in sequence. The constructor rejects a null name, accountId or additionalProps, so
 * the rest of the class can use those three without null checks.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;
import app.config.JsonUtils;

import belnelin.model.ContentType;
import belnelin.model.LayoutStyle;

public final class Widget implements Parcelable {

    /**
     * Rebuilds a Widget from a Parcel written by writeToParcel; it only works while both sides
     * keep the same sequence of writes and reads.
     */
    public static final class Creator implements Parcelable.Creator<Widget> {
        @Override
        public final Widget createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so each read takes the next value in the
            // order the constructor expects. Every nullable object is preceded by an int flag: 0
            // means null and nothing else was written, and any other value means the object
            // follows. Enums are rebuilt with valueOf from the written name(), so renaming a
            // constant makes an older parcel throw IllegalArgumentException here.
            return new Widget(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() == 0 ? null : LayoutStyle.valueOf(parcel.readString()), parcel.readInt() == 0 ? null : ContentType.valueOf(parcel.readString()), parcel.readInt() != 0, parcel.readInt(), parcel.readString(), parcel.readInt() == 0 ? null : WidgetConfiguration.CREATOR.createFromParcel(parcel), parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readInt() != 0, (Date)parcel.readSerializable(), parcel.readString(), parcel.readString(), parcel.createStringArrayList(), parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()), parcel.readInt() == 0 ? null : AdsConfig.CREATOR.createFromParcel(parcel));
        }

        @Override
        public final Widget[] newArray(int size) {
            // Array factory that Parcelable.Creator requires; the slots start as null.
            return new Widget[size];
        }
    }


    public static final Companion Companion = new Companion(null);
    /**
     * Android finds the unmarshalling factory through a public static field named CREATOR, so this
     * name must stay as it is.
     */
    public static final Parcelable.Creator<Widget> CREATOR = new Creator();
    public final String accountId;
    /**
     * Never null. fromJson fills it with the serialized text of each object in the
     * "additional_props" array.
     */
    public final List<String> additionalProps;
    public final String arrowStyle;
    public final boolean autoplay;
    public final int autoplayDelay;
    public final String backgroundColor;
    /**
     * May be null when the JSON has no "configuration" object; it is parceled behind a presence
     * flag.
     */
    public final WidgetConfiguration configuration;
    public final String defaultDirection;
    public final ContentType experienceType;
    /**
     * fromJson always sets this, to 1 unless the widget is a grid; the parcel and the constructor
     * still allow null.
     */
    public final Integer gridColumnsCount;
    public final long id;
    public final boolean isPublished;
    public final String itemEffect;
    public final String name;
    public final boolean openLinksInModal;
    public final boolean openLinksInModalDesktop;
    public final String planName;
    public final boolean showTitle;
    public final boolean skipBookend;
    public final String textPosition;
    /**
     * fromJson builds this from epoch milliseconds. It is parceled as a Serializable, so null
     * survives the round trip.
     */
    public final Date updatedAt;
    public final LayoutStyle type;
    public final String widgetTitle;
    public final AdsConfig adsConfig;

    /**
     * name, accountId and additionalProps are checked through Intrinsics.checkNotNullParameter before assignment. Every other
     * reference parameter may be null.
     */
    public Widget(long id, String name, String accountId, boolean isPublished, LayoutStyle type, ContentType experienceType, boolean autoplay, int autoplayDelay, String arrowStyle, WidgetConfiguration configuration, boolean showTitle, String widgetTitle, String planName, boolean openLinksInModal, boolean openLinksInModalDesktop, String backgroundColor, String defaultDirection, boolean skipBookend, Date updatedAt, String itemEffect, String textPosition, List<String> additionalProps, Integer gridColumnsCount, AdsConfig adsConfig) {
        // These checks run before any assignment, so a null argument throws and no partly built
        // Widget escapes.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(additionalProps, "additionalProps");
        this.id = id;
        this.name = name;
        this.accountId = accountId;
        this.isPublished = isPublished;
        this.type = type;
        this.experienceType = experienceType;
        this.autoplay = autoplay;
        this.autoplayDelay = autoplayDelay;
        this.arrowStyle = arrowStyle;
        this.configuration = configuration;
        this.showTitle = showTitle;
        this.widgetTitle = widgetTitle;
        this.planName = planName;
        this.openLinksInModal = openLinksInModal;
        this.openLinksInModalDesktop = openLinksInModalDesktop;
        this.backgroundColor = backgroundColor;
        this.defaultDirection = defaultDirection;
        this.skipBookend = skipBookend;
        this.updatedAt = updatedAt;
        this.itemEffect = itemEffect;
        this.textPosition = textPosition;
        this.additionalProps = additionalProps;
        this.gridColumnsCount = gridColumnsCount;
        this.adsConfig = adsConfig;
    }

    public final AdsConfig getAdsConfig() {
        return this.adsConfig;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final List<String> getAdditionalProps() {
        return this.additionalProps;
    }

    @Override
    public int describeContents() {
        // 0 because none of the written fields carries a file descriptor.
        return 0;
    }

    public final String getArrowStyle() {
        return this.arrowStyle;
    }

    public final boolean getAutoplay() {
        return this.autoplay;
    }

    public final int getAutoplayDelay() {
        return this.autoplayDelay;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final WidgetConfiguration getConfiguration() {
        return this.configuration;
    }

    public final String getDefaultDirection() {
        return this.defaultDirection;
    }

    public final ContentType getExperienceType() {
        return this.experienceType;
    }

    public final Integer getGridColumnsCount() {
        return this.gridColumnsCount;
    }

    public final long getId() {
        return this.id;
    }

    public final String getItemEffect() {
        return this.itemEffect;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getOpenLinksInModal() {
        return this.openLinksInModal;
    }

    public final boolean getOpenLinksInModalDesktop() {
        return this.openLinksInModalDesktop;
    }

    public final String getPlanName() {
        return this.planName;
    }

    public final boolean getShowTitle() {
        return this.showTitle;
    }

    public final boolean getSkipBookend() {
        return this.skipBookend;
    }

    public final String getTextPosition() {
        return this.textPosition;
    }

    public final Date getUpdatedAt() {
        return this.updatedAt;
    }

    public final LayoutStyle getType() {
        return this.type;
    }

    public final String getWidgetTitle() {
        return this.widgetTitle;
    }

    public final boolean isPublished() {
        return this.isPublished;
    }

    @Override
    public boolean equals(Object object) {
        // Checks all 24 fields in declaration order and returns false at the first difference;
        // enums are compared by identity, and the other references by null-aware equals.
        if (this == object) {
            return true;
        }
        if (!(object instanceof Widget)) {
            return false;
        }
        if (this.id != ((Widget)object).id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, ((Widget)object).name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accountId, ((Widget)object).accountId)) {
            return false;
        }
        if (this.isPublished != ((Widget)object).isPublished) {
            return false;
        }
        if (this.type != ((Widget)object).type) {
            return false;
        }
        if (this.experienceType != ((Widget)object).experienceType) {
            return false;
        }
        if (this.autoplay != ((Widget)object).autoplay) {
            return false;
        }
        if (this.autoplayDelay != ((Widget)object).autoplayDelay) {
            return false;
        }
        if (!Intrinsics.areEqual(this.arrowStyle, ((Widget)object).arrowStyle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.configuration, ((Widget)object).configuration)) {
            return false;
        }
        if (this.showTitle != ((Widget)object).showTitle) {
            return false;
        }
        if (!Intrinsics.areEqual(this.widgetTitle, ((Widget)object).widgetTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.planName, ((Widget)object).planName)) {
            return false;
        }
        if (this.openLinksInModal != ((Widget)object).openLinksInModal) {
            return false;
        }
        if (this.openLinksInModalDesktop != ((Widget)object).openLinksInModalDesktop) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundColor, ((Widget)object).backgroundColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.defaultDirection, ((Widget)object).defaultDirection)) {
            return false;
        }
        if (this.skipBookend != ((Widget)object).skipBookend) {
            return false;
        }
        if (!Intrinsics.areEqual(this.updatedAt, ((Widget)object).updatedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemEffect, ((Widget)object).itemEffect)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textPosition, ((Widget)object).textPosition)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.additionalProps, ((Widget)object).additionalProps)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gridColumnsCount, ((Widget)object).gridColumnsCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.adsConfig, ((Widget)object).adsConfig)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds all 24 fields in with a multiplier of 31, in the same order equals checks them. A
        // null nullable field counts as 0 and a boolean as 1 or 0, so equal widgets always hash
        // equally.
        int result = Long.hashCode(this.id) * 31;
        result = HashUtils.addHash(this.name, result, 31);
        result = HashUtils.addHash(this.accountId, result, 31);
        result = (result + (this.isPublished ? 1 : 0)) * 31;
        result = (result + (this.type == null ? 0 : this.type.hashCode())) * 31;
        result = (result + (this.experienceType == null ? 0 : this.experienceType.hashCode())) * 31;
        result = (result + (this.autoplay ? 1 : 0)) * 31;
        result = HashUtils.addHash(this.autoplayDelay, result, 31);
        result = (result + (this.arrowStyle == null ? 0 : this.arrowStyle.hashCode())) * 31;
        result = (result + (this.configuration == null ? 0 : this.configuration.hashCode())) * 31;
        result = (result + (this.showTitle ? 1 : 0)) * 31;
        result = (result + (this.widgetTitle == null ? 0 : this.widgetTitle.hashCode())) * 31;
        result = (result + (this.planName == null ? 0 : this.planName.hashCode())) * 31;
        result = (result + (this.openLinksInModal ? 1 : 0)) * 31;
        result = (result + (this.openLinksInModalDesktop ? 1 : 0)) * 31;
        result = (result + (this.backgroundColor == null ? 0 : this.backgroundColor.hashCode())) * 31;
        result = (result + (this.defaultDirection == null ? 0 : this.defaultDirection.hashCode())) * 31;
        result = (result + (this.skipBookend ? 1 : 0)) * 31;
        result = (result + (this.updatedAt == null ? 0 : this.updatedAt.hashCode())) * 31;
        result = (result + (this.itemEffect == null ? 0 : this.itemEffect.hashCode())) * 31;
        result = (result + (this.textPosition == null ? 0 : this.textPosition.hashCode())) * 31;
        // No null guard is needed because the constructor rejects a null list.
        result = (this.additionalProps.hashCode() + result) * 31;
        result = (result + (this.gridColumnsCount == null ? 0 : this.gridColumnsCount.hashCode())) * 31;
        // The last field is added without a further multiply, which closes the fold.
        return result + (this.adsConfig != null ? this.adsConfig.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. Nested objects and the list print through their
        // own toString, and nulls print as "null".
        StringBuilder stringBuilder = new StringBuilder("Widget(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", accountId=");
        stringBuilder.append(this.accountId);
        stringBuilder.append(", published=");
        stringBuilder.append(this.isPublished);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", experienceType=");
        stringBuilder.append(this.experienceType);
        stringBuilder.append(", autoplay=");
        stringBuilder.append(this.autoplay);
        stringBuilder.append(", autoplayDelay=");
        stringBuilder.append(this.autoplayDelay);
        stringBuilder.append(", arrowStyle=");
        stringBuilder.append(this.arrowStyle);
        stringBuilder.append(", configuration=");
        stringBuilder.append(this.configuration);
        stringBuilder.append(", showTitle=");
        stringBuilder.append(this.showTitle);
        stringBuilder.append(", widgetTitle=");
        stringBuilder.append(this.widgetTitle);
        stringBuilder.append(", planName=");
        stringBuilder.append(this.planName);
        stringBuilder.append(", openLinksInModal=");
        stringBuilder.append(this.openLinksInModal);
        stringBuilder.append(", openLinksInModalDesktop=");
        stringBuilder.append(this.openLinksInModalDesktop);
        stringBuilder.append(", backgroundColor=");
        stringBuilder.append(this.backgroundColor);
        stringBuilder.append(", defaultDirection=");
        stringBuilder.append(this.defaultDirection);
        stringBuilder.append(", skipBookend=");
        stringBuilder.append(this.skipBookend);
        stringBuilder.append(", updatedAt=");
        stringBuilder.append(this.updatedAt);
        stringBuilder.append(", itemEffect=");
        stringBuilder.append(this.itemEffect);
        stringBuilder.append(", textPosition=");
        stringBuilder.append(this.textPosition);
        stringBuilder.append(", additionalProps=");
        stringBuilder.append(this.additionalProps);
        stringBuilder.append(", gridColumnsCount=");
        stringBuilder.append(this.gridColumnsCount);
        stringBuilder.append(", adsConfig=");
        stringBuilder.append(this.adsConfig);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the contract that Creator.createFromParcel reads back; changing,
        // adding or removing a write means making the same change there.
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.accountId);
        parcel.writeInt(this.isPublished ? 1 : 0);
        // Presence flag: 0 means null with nothing after it, and 1 means the enum's name follows.
        if (this.type == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // The constant's name is written instead of its ordinal, so reordering the enum's
            // constants does not break parcels, but renaming one does.
            parcel.writeString(this.type.name());
        }
        if (this.experienceType == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeString(this.experienceType.name());
        }
        parcel.writeInt(this.autoplay ? 1 : 0);
        parcel.writeInt(this.autoplayDelay);
        parcel.writeString(this.arrowStyle);
        if (this.configuration == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Passes the caller's flags through so that the nested object is written inline with
            // the same flags.
            this.configuration.writeToParcel(parcel, flags);
        }
        parcel.writeInt(this.showTitle ? 1 : 0);
        parcel.writeString(this.widgetTitle);
        parcel.writeString(this.planName);
        parcel.writeInt(this.openLinksInModal ? 1 : 0);
        parcel.writeInt(this.openLinksInModalDesktop ? 1 : 0);
        parcel.writeString(this.backgroundColor);
        parcel.writeString(this.defaultDirection);
        parcel.writeInt(this.skipBookend ? 1 : 0);
        // Date is Serializable. This write allows null, and the reader casts the result of
        // readSerializable back to Date.
        parcel.writeSerializable(this.updatedAt);
        parcel.writeString(this.itemEffect);
        parcel.writeString(this.textPosition);
        // Paired with createStringArrayList on the read side; the constructor has already made
        // sure the list is not null.
        parcel.writeStringList(this.additionalProps);
        if (this.gridColumnsCount == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Boxed Integer, so it gets a presence flag like the object fields.
            parcel.writeInt(this.gridColumnsCount.intValue());
        }
        if (this.adsConfig == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            this.adsConfig.writeToParcel(parcel, flags);
        }
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a Widget from a JSON object. Any exception, including the checked JSONException,
         * reaches the caller unwrapped through sneakyThrow.
         */
        public final Widget fromJson(JSONObject json) {
            try {
                Intrinsics.checkNotNullParameter(json, "json");
                JsonUtils jsonUtils = JsonUtils.INSTANCE;
                // The nested configuration also receives the widget's title and show-title flag.
                WidgetConfiguration configuration = jsonUtils.parseObject(json, "configuration", configJson -> {
                    try {
                        if (configJson != null) {
                            // org.json's getString throws when the key is missing, so whenever a
                            // configuration object is present the outer object must carry
                            // "widget_title" (and "show_title" for the next put), or parsing
                            // fails.
                            configJson.put("widget_title", json.getString("widget_title"));
                        }
                        if (configJson != null) {
                            configJson.put("show_title", json.getBoolean("show_title"));
                        }
                        return configJson != null ? WidgetConfiguration.Companion.fromJson(configJson) : null;
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                });
                // The ads configuration is optional; when no object is found the widget gets null.
                AdsConfig adsConfig = jsonUtils.parseObject(json, "adsConfig",
                        adsJson -> adsJson != null ? AdsConfig.Companion.fromJson(adsJson) : null);
                // The type is parsed before the column count because the grid check depends on it.
                // For example, type grid with "grid_columns_count": 3 gives 3, while any other
                // type with the same key gives 1, and so does a grid without the key.
                LayoutStyle type = LayoutStyle.Companion.fromString(jsonUtils.getString(json, "type", null));
                ContentType experienceType = ContentType.Companion.fromString(jsonUtils.getString(json, "experience_type", null));
                // The column count only applies to grid widgets.
                int gridColumnsCount = json.has("grid_columns_count") && Intrinsics.areEqual(type != null ? type.getValue() : null, LayoutStyle.GRID.getValue())
                        ? jsonUtils.getInt(json, "grid_columns_count", 1) : 1;
                // Each remaining field is read with an explicit fallback value, so most keys may
                // be missing without failing the parse.
                long id = jsonUtils.getLong(json, "id", 0L);
                String name = jsonUtils.getString(json, "name", "");
                // Fails early if getString still returns null, since the constructor does not
                // accept a null name; the same applies to accountId below.
                Intrinsics.checkNotNull(name);
                String accountId = jsonUtils.getString(json, "account_id", "");
                Intrinsics.checkNotNull(accountId);
                boolean published = jsonUtils.getBoolean(json, "published", false);
                boolean autoplay = jsonUtils.getBoolean(json, "autoplay", false);
                int autoplayDelay = jsonUtils.getInt(json, "autoplay_delay", 0);
                String arrowStyle = jsonUtils.getString(json, "arrow_style", null);
                boolean showTitle = jsonUtils.getBoolean(json, "show_title", false);
                String widgetTitle = jsonUtils.getString(json, "widget_title", null);
                String planName = jsonUtils.getString(json, "plan_name", null);
                String defaultDirection = jsonUtils.getString(json, "default_direction", null);
                boolean openLinksInModal = jsonUtils.getBoolean(json, "open_links_in_modal", false);
                boolean openLinksInModalDesktop = jsonUtils.getBoolean(json, "open_links_in_modal_desktop", false);
                String backgroundColor = jsonUtils.getString(json, "background_color", null);
                boolean skipBookend = jsonUtils.getBoolean(json, "skip_bookend", false);
                // The value is read as epoch milliseconds; with the fallback 0 the date is the
                // epoch itself.
                Date updatedAt = new Date(jsonUtils.getLong(json, "updated_at", 0L));
                String itemEffect = jsonUtils.getString(json, "item_effect", null);
                // org.json's getJSONArray throws when the key is missing or does not hold an
                // array, so "additional_props" is required for parsing to succeed.
                JSONArray additionalPropsJson = json.getJSONArray("additional_props");
                List<String> additionalProps = new ArrayList<>();
                if (additionalPropsJson != null) {
                    int length = additionalPropsJson.length();
                    for (int index = 0; index < length; index++) {
                        // Each element must be a JSON object, or getJSONObject throws. The object
                        // is kept as its serialized string, not as a parsed structure.
                        JSONObject propJson = additionalPropsJson.getJSONObject(index);
                        additionalProps.add(propJson.toString());
                    }
                }
                String textPosition = JsonUtils.INSTANCE.getString(json, "text_position", null);
                // The arguments follow the constructor's parameter order; several share a type
                // (String, boolean), so a swap would compile without error.
                return new Widget(id, name, accountId, published, type, experienceType, autoplay, autoplayDelay, arrowStyle, configuration, showTitle, widgetTitle, planName, openLinksInModal, openLinksInModalDesktop, backgroundColor, defaultDirection, skipBookend, updatedAt, itemEffect, textPosition, additionalProps, gridColumnsCount, adsConfig);
            } catch (Throwable error) {
                // Rethrows the original Throwable unchanged, so callers see the real JSONException
                // and not a wrapper.
                throw sneakyThrow(error);
            }
        }

        // Rethrows checked JSON exceptions without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so this throws the original object and never
            // returns; the return type only lets callers write "throw sneakyThrow(...)".
            throw (T) thrown;
        }
    }
}
