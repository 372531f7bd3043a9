package unnamed;

import com.google.android.gms.common.api.Status;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface mz {
    Status d();
}
