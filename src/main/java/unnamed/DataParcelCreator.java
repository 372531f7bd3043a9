/*
 * Reads and writes UserAttribute objects in the SafeParcel field format. write emits eight
 * numbered fields inside an object header. createFromParcel reads field headers up to the object's
 * end and dispatches on each field id. The ids in both methods must stay in step. The reader
 * tolerates missing ids, which keep their defaults of null or 0, and it skips ids it does not
 * know.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the field loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        long timestamp = 0L;
        int type = 0;

        String name = null;
        // Fields may arrive in any order, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int k = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(k)) {
                case 1:
                    type = SafeParcelReader.readInt(parcel, k);
                    break;
                case 2:
                    name = SafeParcelReader.createString(parcel, k);
                    break;
                case 3:
                    timestamp = SafeParcelReader.readLong(parcel, k);
                    break;
                case 4:
                    longValue = SafeParcelReader.readLongObject(parcel, k);
                    break;
                case 5:
                    floatValue = SafeParcelReader.readFloatObject(parcel, k);
                    break;
                case 6:
                    stringValue = SafeParcelReader.createString(parcel, k);
                    break;
                case 7:
                    origin = SafeParcelReader.createString(parcel, k);
                    break;
                case 8:
                    doubleValue = SafeParcelReader.readDoubleObject(parcel, k);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, k);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new UserAttribute(type, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserAttribute[i];
    }

    public static void write(UserAttribute attribute, Parcel parcel, int i) {
        // finishObjectHeader closes the object using the start position returned here.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, attribute.type);
        ParcelWriter.writeString(parcel, 2, attribute.name, false);
        ParcelWriter.writeLong(parcel, 3, attribute.timestamp);
        ParcelWriter.writeLongObject(parcel, 4, attribute.longValue, false);
        // Field 5 is derived rather than stored: it carries doubleValue narrowed to float only
        // when type is 1, and null otherwise. For example, type 1 with doubleValue 2.5 writes 2.5f
        // in field 5 and 2.5 in field 8.
        ParcelWriter.writeFloatObject(parcel, 5, attribute.type == 1 && attribute.doubleValue != null ? attribute.doubleValue.floatValue() : null, false);
        ParcelWriter.writeString(parcel, 6, attribute.stringValue, false);
        ParcelWriter.writeString(parcel, 7, attribute.origin, false);
        ParcelWriter.writeDoubleObject(parcel, 8, attribute.doubleValue, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
