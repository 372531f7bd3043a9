package unnamed;

import android.os.IBinder;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class AdvertisingIdServiceProxy extends BaseProxy implements AdvertisingIdService {
    public AdvertisingIdServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
}
