package unnamed;

import android.os.IBinder;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ReferrerServiceProxy extends BaseProxy implements ReferrerService {
    public ReferrerServiceProxy(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
