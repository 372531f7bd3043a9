package unnamed;

import com.google.android.gms.common.api.Status;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class StatusListenerBase {
    public StatusListenerBase(Object owner) {
    }

    public abstract void onStatus(Status status);
}
