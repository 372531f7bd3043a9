/*
 * Rebuilds a ParcelableResult from a safe-parcel stream by reading field headers until the
 * object's end offset. Field 1 is the version code, field 2 the ParcelableInfo and field 3 the
 * ParcelableMetadata; any other id is skipped. Fields missing from the parcel keep 0 or null, and
 * a repeated id overwrites the earlier value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator2 implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    ParcelableInfo info = null;
    ParcelableMetadata metadata = null;
    int versionCode = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      if(fieldId != 1) {
        if (fieldId != 2) {
          if (fieldId != 3) {
            SafeParcelReader.skipUnknownField(parcel, header);
          } else {
            metadata = SafeParcelReader.createParcelable(parcel, header, ParcelableMetadata.CREATOR);
          }
        } else {
          info = SafeParcelReader.createParcelable(parcel, header, ParcelableInfo.CREATOR);
        }
      } else {
        versionCode = SafeParcelReader.readInt(parcel, header);
      }
    }
    // Checks that reading stopped exactly at the end offset taken from the object header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ParcelableResult(versionCode, info, metadata);
  }
  @Override
  public final Object[] newArray(int size) {
    return new ParcelableResult[size];
  }
}
