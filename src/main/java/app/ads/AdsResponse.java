/*
 * Holds a list of ad stories parsed from a JSON "ads" array and carries it across Android parcels.
 * The companion's fromJson builds each entry with Story's own parser and then marks every story as
 * an ad. The creator rebuilds an instance from a parcel written by writeToParcel, so the two must
 * keep the same layout. The list is null only when null is passed to the one-argument constructor
 * or when it is read back from a parcel; the no-argument constructor gives an empty list.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belnelin.model.AdType;

public final class AdsResponse implements Parcelable {

    /**
     * May be null; equals, hashCode and writeToParcel each handle that case.
     */
    public final List<Story> ads;

    public static final AdsResponseCompanion Companion;

    public static final Creator<AdsResponse> CREATOR;

    public AdsResponse() {
        // Mask 1 sets bit 0, so the three-argument constructor substitutes an empty list for the
        // null argument.
        this(null, 1, null);
    }

    public String toString() {
        return "AdsResponse(ads=" + this.ads + ')';
    }

    public int hashCode() {
        return this.ads == null ? 0 : this.ads.hashCode();
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AdsResponse)) {
                return false;
            }

            // Intrinsics.areEqual compares null-safely, so two instances that both hold null lists
            // are equal.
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
        Companion = new AdsResponseCompanion(null);
        CREATOR = new AdsResponseCreator();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Parcel layout: an int presence flag, then, only if it is 1, the size followed by each
        // story's own parcel data. A null list writes just the 0 flag.
        if (this.ads == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(this.ads.size());
            for (Story story : this.ads) {
                story.writeToParcel(out, flags);
            }
        }
    }

    public AdsResponse(List<Story> ads) {
        this.ads = ads;
    }

    // Default-arguments constructor: bit 0 of the mask selects an empty list.
    public AdsResponse(List list, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list);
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
            JSONArray jsonArray = jsonObject.getJSONArray("ads");
            ArrayList<Story> list = new ArrayList<>();
            if (jsonArray != null) {
                int length = jsonArray.length();

                for (int index = 0; index < length; ++index) {
                    JSONObject item = jsonArray.getJSONObject(index);
                    Intrinsics.checkNotNullExpressionValue(item, "json");
                    // A non-object element makes getJSONObject throw JSONException, so the whole
                    // parse fails and no partial response is returned.
                    list.add(Story.Companion.fromJson(item));
                }
            }

            // Every parsed story is tagged as an ad.
            for (Story story : list) {
                story.setAdType(AdType.AD);
            }

            return new AdsResponse(list);
        }
    }

    public static final class AdsResponseCreator implements Creator<AdsResponse> {

        @Override
        public final AdsResponse createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            ArrayList<Story> list;
            // Mirrors writeToParcel: flag 0 restores null rather than an empty list, so null and
            // empty stay distinct across a round trip.
            if (parcel.readInt() == 0) {
                list = null;
            } else {
                int size = parcel.readInt();
                // Reads exactly the count that was written; for a stored size of 3 the loop runs
                // for i = 0, 1 and 2, then stops at i == 3.
                list = new ArrayList<>(size);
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
