/*
 * Runnable that sends a user property to the measurement service through its client, or logs that
 * the data is discarded when no client is available.
 */
package unnamed;

public final class UserPropertySetTask implements Runnable {
   public final AppMeasurementService owner;
   public final AppIdRequest event;
   public final boolean fromInternal;
   public final UserAttribute callback;

   public UserPropertySetTask(AppMeasurementService owner, AppIdRequest event, boolean fromInternal, UserAttribute callback) {
      this.owner = owner;
      this.event = event;
      this.fromInternal = fromInternal;
      this.callback = callback;
   }

   @Override
   public final void run() {
      InstanceIdClient client = AppMeasurementService.getClient(this.owner);
      if (client == null) {
         this.owner.host.getLogger().errors().log("Discarding data. Failed to set user property");
      } else {
         Preconditions2.checkNotNull(this.event);
         AppMeasurementService service = this.owner;
         UserAttribute attribute;
         // Internal requests pass no attribute, so the service gets null instead of the callback.
         if (this.fromInternal) {
            attribute = null;
         } else {
            attribute = this.callback;
         }

         service.sendUserProperty(client, attribute, this.event);
         // Reached only on the send path; a missing client skips this notice.
         AppMeasurementService.onDataSent(this.owner);
      }
   }
}
