/*
 * Parcelable creator that rebuilds a ParcelResult from a safe-parcel stream: field 1 holds an int
 * code, field 2 a nested ParcelPayload, and other fields are skipped. Missing fields keep their
 * defaults, 0 and null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Reads the object header and returns the position where this object's data ends.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int code = 0;
      ParcelPayload payload = null;

      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               SafeParcelReader.skipUnknownField(parcel, header);
            } else {
               payload = SafeParcelReader.createParcelable(parcel, header, ParcelPayload.CREATOR);
            }
         } else {
            code = SafeParcelReader.readInt(parcel, header);
         }
      }

      // Fails if reading stopped anywhere other than the recorded end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new ParcelResult(code, payload);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ParcelResult[size];
   }
}
