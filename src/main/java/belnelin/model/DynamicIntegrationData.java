/*
 * A Parcelable that pairs an integration id with a JSON object. writeToParcel stores the id and
 * then the JSON text as two strings, and the Parcel constructor reads them back in that same
 * order. When a stored string is null, the reader falls back to an empty id or an empty object.
 * Equality and hashing look only at the id, so two instances with the same id but different data
 * count as equal. Android uses CREATOR to rebuild instances from a parcel.
 */
package belnelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DynamicIntegrationData implements Parcelable {
    public static final DynamicDataCreator CREATOR = new DynamicDataCreator(null);
    public final String dynamicIntegrationId;
    public final JSONObject data;


    /**
     * Reads the first string in the parcel. A null string becomes an empty id because the main
     * constructor rejects null.
     */
    private static String readDynamicIntegrationId(Parcel parcel) throws JSONException {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String id = parcel.readString();
        return id == null ? "" : id;
    }

    /**
     * Reads the second string, and null becomes "{}". Malformed JSON throws JSONException out of
     * the constructor.
     */
    private static JSONObject readData(Parcel parcel) throws JSONException {
        String json = parcel.readString();
        return new JSONObject(json == null ? "{}" : json);
    }

    public DynamicIntegrationData(Parcel parcel) throws JSONException {
        // Java evaluates arguments left to right, so the id is read before the data, matching the
        // order writeToParcel uses.
        this(readDynamicIntegrationId(parcel), readData(parcel));
    }

    public DynamicIntegrationData(String dynamicIntegrationId, JSONObject data) {
        // Both arguments must be non-null; checkNotNullParameter throws otherwise.
        Intrinsics.checkNotNullParameter(dynamicIntegrationId, "dynamicIntegrationId");
        Intrinsics.checkNotNullParameter(data, "data");

        this.dynamicIntegrationId = dynamicIntegrationId;
        this.data = data;
    }

    public final JSONObject getData() {
        return this.data;
    }

    public final String getDynamicIntegrationId() {
        return this.dynamicIntegrationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DynamicIntegrationData)) {
            return false;
        }
        // The data field is not compared, which keeps equals consistent with hashCode.
        return Intrinsics.areEqual(this.dynamicIntegrationId, ((DynamicIntegrationData) obj).dynamicIntegrationId);
    }

    @Override
    public int hashCode() {
        // Only the id, the one field equals compares: JSONObject hashes by identity, so copies
        // would differ.
        return this.dynamicIntegrationId.hashCode();
    }

    @Override
    public String toString() {
        return "CalbedexMeDynamicData(dynamicIntegrationId=" + this.dynamicIntegrationId + ", data=" + this.data + ')';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.dynamicIntegrationId);
        // The JSON is stored as text, so reading it back parses a new object from that text.
        parcel.writeString(this.data.toString());
    }

    public static final class DynamicDataCreator implements Parcelable.Creator<DynamicIntegrationData> {
        public DynamicDataCreator() {
        }

        public DynamicDataCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public DynamicIntegrationData createFromParcel(Parcel parcel) {
            try {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new DynamicIntegrationData(parcel);
            } catch (Throwable throwable) {
                // A JSONException from parsing is thrown unchanged, even though createFromParcel
                // declares no checked exceptions.
                throw rethrow(throwable);
            }
        }

        @Override
        public DynamicIntegrationData[] newArray(int size) {
            return new DynamicIntegrationData[size];
        }

        // Rethrows the throwable unchanged, bypassing checked-exception rules
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The RuntimeException return type lets callers write "throw rethrow(...)" so the
            // compiler treats that branch as finished; the method itself never returns.
            throw (T) thrown;
        }
    }
}
