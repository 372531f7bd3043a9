/*
 * Turns a binder into an AdvertisingIdService, returning the same-process implementation when the
 * binder offers one and otherwise wrapping it in a proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends BinderBase implements AdvertisingIdService {

    public static AdvertisingIdService asInterface(IBinder binder) {
        // A null binder gives null, not a proxy.
        if (binder == null) {
            return null;
        }

        IInterface queriedInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (queriedInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) queriedInterface;
        }

        return new AdvertisingIdServiceProxy(binder);
    }
}
