package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belnelin.model.AdType;

/**
 * Holds the ad stories of one response; parcels and parses them, and compares by list contents.
 */
public final class AdsResponse implements Parcelable {

    public final List<Story> ads;

    public static final AdsResponseCompanion Companion;

    public static final Creator<AdsResponse> CREATOR;

    public AdsResponse() {
        // Mask bit 0 set, so the list argument is ignored and an empty list is used.
        this((List<Story>) null, 1, (DefaultConstructorMarker) null);
    }

    public String toString() {
        return "AdsResponse(ads=" + this.ads + ')';
    }

    public int hashCode() {
        List<Story> list = this.ads;
        return list == null ? 0 : list.hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AdsResponse)) {
                return false;
            }

            // Null-tolerant comparison of the two lists, so two null lists are equal.
            if (!Intrinsics.areEqual(this.ads, ((AdsResponse) other).ads)) {
                return false;
            }
        }

        return true;
    }

    public int describeContents() {
        return 0;
    }

    static {
        AdsResponseCompanion companion = new AdsResponseCompanion((DefaultConstructorMarker) null);
        Companion = companion;
        CREATOR = new AdsResponseCreator();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes a presence flag first, then the size and each story; createFromParcel reads in
        // this exact order.
        List<Story> list = this.ads;
        if (list == null) {
            // A zero flag marks a null list; no size follows it.
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(list.size());
            for (Story i : list) {
                i.writeToParcel(out, flags);
            }
        }
    }

    public AdsResponse(List<Story> ads) {
        this.ads = ads;
    }

    // Default-arguments constructor: bit 0 of the mask selects an empty list.
    public AdsResponse(List list, int mask, DefaultConstructorMarker marker) {
        // Bit 0 of the mask replaces the given list with an empty one; otherwise the list is kept
        // as given, null included.
        this((List) ((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list));
    }

    public final List<Story> getAds() {
        return this.ads;
    }

    public static final class AdsResponseCompanion {

        public AdsResponseCompanion() {
        }

        public AdsResponseCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AdsResponse fromJson(JSONObject jsonObject) throws JSONException {
            Intrinsics.checkNotNullParameter(jsonObject, "json");
            // getJSONArray throws JSONException when "ads" is missing or not an array, so the null
            // check below never takes the else path.
            JSONArray jsonArray = jsonObject.getJSONArray("ads");
            ArrayList<Story> list = new ArrayList<>();
            if (jsonArray != null) {
                int length = jsonArray.length();

                for (int index = 0; index < length; ++index) {
                    JSONObject item = jsonArray.getJSONObject(index);
                    Intrinsics.checkNotNullExpressionValue(item, "json");
                    list.add(Story.Companion.fromJson(item));
                }
            }

            Story story;
            // Every parsed story is tagged as an ad; the tag is set after each next(), so an empty
            // list tags nothing.
            for (Iterator<Story> iterator = list.iterator(); iterator.hasNext(); story.setAdType(AdType.AD)) {
                story = iterator.next();
            }

            return new AdsResponse(list);
        }
    }

    public static final class AdsResponseCreator implements Creator<AdsResponse> {

        @Override
        public final AdsResponse createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            ArrayList<Story> list;
            // Reads the flag written by writeToParcel; zero restores a null list rather than an
            // empty one.
            if (parcel.readInt() == 0) {
                list = null;
            } else {
                int size = parcel.readInt();
                list = new ArrayList<>(size);
                // Reads exactly the stored count of stories; a count that disagrees with the data
                // would misread the rest of the parcel.
                for (int i = 0; i != size; i++) {
                    list.add(Story.CREATOR.createFromParcel(parcel));
                }
            }
            return new AdsResponse(list);
        }

        @Override
        public final AdsResponse[] newArray(int size) {
            return new AdsResponse[size];
        }
    }

}
