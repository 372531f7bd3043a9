package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ParcelReader {
    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
