/*
 * Rebuilds an AppIdRequest from a Parcel in the SafeParcel layout. It reads the object header to
 * learn where the object ends, then walks the field headers up to that point. Each known field id
 * is stored into a local that starts at a default, and all locals are then passed to the
 * AppIdRequest constructor. Unknown ids are skipped, so extra fields in the parcel do not stop
 * reading. newArray supplies typed arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        Parcel parcel = in;
        // validateObjectHeader returns the end position of this object's data. That position
        // bounds the loop below and is checked again by ensureAtEnd.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        // Each local holds the value used when its field id is absent from the parcel. Most
        // default to null, 0 or false; the exceptions are marked below.
        long unitVariant = 0;
        long unitVariant2 = 0;
        String string5 = null;
        // Fields 9 and 16 default to true when absent.
        boolean booleanValue = true;
        boolean booleanValue2 = false;
        // Field 11 defaults to Integer.MIN_VALUE widened to a long.
        long unitVariant3 = -2147483648;
        String string6 = null;
        long unitVariant4 = 0;
        long unitVariant5 = 0;
        int intVariant = 0;
        boolean booleanValue3 = true;
        boolean booleanValue4 = false;
        String string7 = null;
        Boolean booleanObject = null;
        long unitVariant6 = 0;
        ArrayList<String> stringList = null;
        String string8 = null;
        // Field 25 defaults to an empty string rather than null when the parcel does not contain
        // it.
        String string9 = "";
        // Each pass reads one field header and then that field's body. A repeated id overwrites
        // the value read earlier.
        while (in.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // Ids 1, 17 and 20 have no case here and are skipped like any other unknown id.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    string = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    string2 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 4:
                    string3 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 5:
                    string4 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 6:
                    unitVariant = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 7:
                    unitVariant2 = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 8:
                    string5 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 9:
                    booleanValue = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 10:
                    booleanValue2 = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 11:
                    unitVariant3 = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 12:
                    string6 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 13:
                    unitVariant4 = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 14:
                    unitVariant5 = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 15:
                    intVariant = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 16:
                    booleanValue3 = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 18:
                    booleanValue4 = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 19:
                    string7 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 21:
                    booleanObject = SafeParcelReader.readBooleanObject(parcel, readHeader);
                    break;
                case 22:
                    unitVariant6 = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 23:
                    stringList = SafeParcelReader.createStringList(parcel, readHeader);
                    break;
                case 24:
                    string8 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 25:
                    string9 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                default:
                    // Skipping advances past the field's declared size, which keeps the loop
                    // aligned on the next header.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than the end position. This catches field sizes
        // that overrun the object.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // The argument order must match the AppIdRequest constructor exactly. Many neighbouring
        // arguments share a type, so a swap would still compile.
        return new AppIdRequest(string, string2, string3, string4, unitVariant, unitVariant2, string5, booleanValue, booleanValue2, unitVariant3, string6, unitVariant4, unitVariant5, intVariant, booleanValue3, booleanValue4, string7, booleanObject, unitVariant6, stringList, string8, string9);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of i nulls typed as AppIdRequest.
        return new AppIdRequest[i];
    }
}
