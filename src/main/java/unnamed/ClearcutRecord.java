package unnamed;

import android.os.Parcelable;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ClearcutRecord {
    public static final Parcelable.Creator<ClearcutRecord> CREATOR = null;
}
