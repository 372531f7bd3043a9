package unnamed;

import android.os.Parcelable;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class ParcelableMetadata extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableMetadata> CREATOR = null;
}
