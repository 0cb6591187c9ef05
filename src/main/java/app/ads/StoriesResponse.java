/*
 * Groups an optional widget, a list of stories and an optional widget template parsed from one
 * JSON response, and moves them across parcels. fromJson hands the "widget" and "config" objects
 * to WidgetParser and ConfigParser through JsonUtils.parseObject, and each element of "stories" to
 * Story's parser. writeToParcel emits three sections in a fixed order, each led by a presence
 * flag, and StoriesResponseCreator reads them back in that same order. widget and stories are
 * public mutable fields, so equals and hashCode results change if either is reassigned.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.config.JsonUtils;

public final class StoriesResponse implements Parcelable {

    public Widget widget;
    public List<Story> stories;

    public final WidgetBaseTemplate widgetBaseTemplate;

    public static final StoriesResponseCompanion Companion;

    public static final Creator<StoriesResponse> CREATOR;

    public static final class StoriesResponseCreator implements Creator<StoriesResponse> {
        @Override
        public final StoriesResponse createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            // Section one: a nonzero flag means widget parcel data follows; otherwise widget stays
            // null.
            Widget widget = null;
            if (parcel.readInt() != 0) {
                widget = Widget.CREATOR.createFromParcel(parcel);
            }

            List<Story> list = null;
            // Section two: a flag, then a count, then each story. Flag 0 restores null rather than
            // an empty list.
            if (parcel.readInt() != 0) {
                int size = parcel.readInt();
                list = new ArrayList<>(size);
                for (int i = 0; i != size; i++) {
                    list.add(Story.CREATOR.createFromParcel(parcel));
                }
            }

            // Section three is read last, matching its position in writeToParcel; reading it
            // earlier would misalign every field.
            return new StoriesResponse(widget, list, parcel.readInt() != 0 ? WidgetBaseTemplate.CREATOR.createFromParcel(parcel) : null);
        }

        @Override
        public final StoriesResponse[] newArray(int size) {
            return new StoriesResponse[size];
        }
    }

    public String toString() {
        return "StoriesResponse(widget=" + this.widget + ", stories=" + this.stories + ", widgetBaseTemplate=" + this.widgetBaseTemplate + ')';
    }

    public int hashCode() {
        int result = widget == null ? 0 : widget.hashCode();
        // Combines as (w*31 + s)*31 + t, with each null counted as 0. Example: widget hash 2,
        // stories hash 3 and template hash 5 give (62+3)*31+5 = 2020.
        result = (result * 31 + (stories == null ? 0 : stories.hashCode())) * 31;
        result += widgetBaseTemplate == null ? 0 : widgetBaseTemplate.hashCode();
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof StoriesResponse)) {
                return false;
            }

            StoriesResponse response = (StoriesResponse) other;
            if (!Intrinsics.areEqual(widget, response.widget)) {
                return false;
            }

            if (!Intrinsics.areEqual(stories, response.stories)) {
                return false;
            }

            if (!Intrinsics.areEqual(widgetBaseTemplate, response.widgetBaseTemplate)) {
                return false;
            }
        }

        return true;
    }

    public final List<Story> getStories() {
        return this.stories;
    }

    public final Widget getWidget() {
        return this.widget;
    }

    public final WidgetBaseTemplate getWidgetBaseTemplate() {
        return this.widgetBaseTemplate;
    }

    static {
        Companion = new StoriesResponseCompanion(null);
        CREATOR = new StoriesResponse.StoriesResponseCreator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        Widget widget = this.widget;
        if (widget == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            widget.writeToParcel(out, flags);
        }

        List<Story> list = this.stories;
        if (list == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(list.size());

            for (Story s : list) {
                s.writeToParcel(out, flags);
            }
        }

        if (this.widgetBaseTemplate == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            this.widgetBaseTemplate.writeToParcel(out, flags);
        }

    }

    public StoriesResponse(Widget widget, List<Story> stories, WidgetBaseTemplate widgetBaseTemplate) {
        this.widget = widget;
        this.stories = stories;
        this.widgetBaseTemplate = widgetBaseTemplate;
    }

    public static final class StoriesResponseCompanion {

        public StoriesResponseCompanion() {
        }

        public StoriesResponseCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final StoriesResponse fromJson(JSONObject jsonObject) throws JSONException {
            Intrinsics.checkNotNullParameter(jsonObject, "json");

            Widget widget = (Widget) JsonUtils.INSTANCE.parseObject(jsonObject, "widget", WidgetParser.INSTANCE);

            // getJSONArray throws JSONException when "stories" is missing or is not an array, so a
            // response without that array fails here.
            JSONArray jsonArray = jsonObject.getJSONArray("stories");
            List<Story> list = new ArrayList<>();
            if (jsonArray != null) {
                int length = jsonArray.length();

                for (int index = 0; index < length; ++index) {
                    JSONObject item = jsonArray.getJSONObject(index);
                    Intrinsics.checkNotNullExpressionValue(item, "json");
                    list.add(Story.Companion.fromJson(item));
                }
            }

            // Parsed after the stories; ConfigParser maps a null object to a null template.
            WidgetBaseTemplate template = (WidgetBaseTemplate) JsonUtils.INSTANCE.parseObject(jsonObject, "config", ConfigParser.INSTANCE);

            return new StoriesResponse(widget, list, template);
        }
    }
}
