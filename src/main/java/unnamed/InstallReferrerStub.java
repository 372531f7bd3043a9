/*
 * Binder stub base for the install referrer service; asInterface returns the in-process
 * implementation when the binder has one and otherwise wraps the binder in a ReferrerServiceProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstallReferrerStub extends BaseBinderStub implements ReferrerService {
   public static ReferrerService asInterface(IBinder binder) {
      IInterface local = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
      return local instanceof ReferrerService ? (ReferrerService) local : new ReferrerServiceProxy(binder);
   }

   protected InstallReferrerStub() {
      super(null);
   }
}
