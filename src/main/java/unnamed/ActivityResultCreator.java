package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ActivityResultCreator implements Parcelable.Creator<ActivityResult> {
    @Override
    public ActivityResult createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ActivityResult[] newArray(int size) {
        return new ActivityResult[size];
    }
}
