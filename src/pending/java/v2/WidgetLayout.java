package v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import w2.ParcelReader;

/**
 * Field 1 is the code and field 2 a typed list of LayoutItem. Other ids are skipped, and items
 * stays null if field 2 is absent.
 */
public final class WidgetLayout implements Parcelable.Creator<LayoutContent> {
    @Override
    public final LayoutContent createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int code = 0;
        ArrayList<LayoutItem> items = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                code = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                items = ParcelReader.readTypedList(parcel, header, LayoutItem.CREATOR);
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new LayoutContent(code, items);
    }

    @Override
    public final LayoutContent[] newArray(int i) {
        return new LayoutContent[i];
    }
}
