package v2;

import android.os.Parcel;
import android.os.Parcelable;

import w2.ParcelReader;

/**
 * Field 1 is the code and field 2 the string. Unknown field ids are skipped, so newer writers with
 * extra fields still parse.
 */
public final class StatusInfoCreator implements Parcelable.Creator<StatusInfo> {
    @Override // android.os.Parcelable.Creator
    public final StatusInfo createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int code = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                code = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                str = ParcelReader.readString(parcel, header);
            }
        }
        // Fails if the read position does not land exactly on the end offset from the object
        // header.
        ParcelReader.checkEnd(parcel, end);
        return new StatusInfo(code, str);
    }

    @Override // android.os.Parcelable.Creator
    public final StatusInfo[] newArray(int i) {
        return new StatusInfo[i];
    }
}
