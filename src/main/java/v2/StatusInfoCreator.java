package v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Field 1 is the code and field 2 the string. Unknown field ids are skipped, so newer writers with
 * extra fields still parse.
 */
public final class StatusInfoCreator implements Parcelable.Creator<ClientIdentity> {
    @Override // android.os.Parcelable.Creator
    public final ClientIdentity createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                code = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                str = SafeParcelReader.createString(parcel, header);
            }
        }
        // Fails if the read position does not land exactly on the end offset from the object
        // header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ClientIdentity(code, str);
    }

    @Override // android.os.Parcelable.Creator
    public final ClientIdentity[] newArray(int i) {
        return new ClientIdentity[i];
    }
}
