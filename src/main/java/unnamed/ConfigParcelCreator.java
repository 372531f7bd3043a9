/*
 * Parcelable creator that rebuilds a ParcelConfig from SafeParcel data: it validates the object
 * header to learn the end offset, reads tagged fields until that offset, then passes the five
 * values to the constructor in field-id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Fields missing from the parcel keep these defaults, 0 or false.
        int firstValue = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean thirdFlag = false;
        boolean secondFlag = false;
        int fourthValue = 0;
        int fifthValue = 0;
        // Fields can arrive in any order; ids 1, 4 and 5 are read as ints, 2 and 3 as booleans,
        // and any other id is skipped by its header size.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    fourthValue = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    fifthValue = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end offset from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelConfig(firstValue, secondFlag, thirdFlag, fourthValue, fifthValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ParcelConfig[size];
    }
}
