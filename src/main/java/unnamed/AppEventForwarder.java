/*
 * Routes analytics events: with an app id it queues an ErrorEventTask on the owner's scheduler,
 * and without one it reports the missing id through the host's error logger.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class AppEventForwarder implements AnalyticsEventListener {
   public final ContextHolder owner;

   public AppEventForwarder(ContextHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent(String appId, String name, Bundle params) {
      if (TextUtils.isEmpty(appId)) {
         // With no host there is nothing to log to, so the event is dropped without any report.
         if (ContextHolder.getHost(this.owner) != null) {
            ContextHolder.getHost(this.owner).getLogger().errors().logValue("AppId not known when logging event", "_err");
         }

      } else {
         this.owner.getScheduler().runTask(new ErrorEventTask(this, appId, "_err", params));
      }
   }
}
