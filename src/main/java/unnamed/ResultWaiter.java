/*
 * Runnable that looks up a stored setting for the host's app id, puts it in a shared
 * AtomicReference and notifies under that reference's monitor.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter implements Runnable {
   public final DeferredLinkService source;
   public final AtomicReference result;

   public ResultWaiter(DeferredLinkService source, AtomicReference result) {
      this.source = source;
      this.result = result;
   }

   @Override
   public final void run() {
      synchronized (this.result) {
         try {
            // The monitor is held while setting, and notify is in finally, so a waiter is woken
            // even if the lookup throws and the reference stays unchanged.
            this.result.set(this.source.host.getSettings().getValue(this.source.host.getIdentity().getAppId(), ValueKeys.RESULT_KEY));
         } finally {
            // Wake the thread waiting on the reference for this value.
            this.result.notify();
         }
      }
   }
}
