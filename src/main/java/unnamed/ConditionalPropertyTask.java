/*
 * Client task that asks the bound measurement service for conditional user properties matching
 * name and value, with results going to the callback. When the task cannot run, deliverEmpty
 * passes null so the caller still gets an answer.
 */
package unnamed;

import android.os.RemoteException;

public final class ConditionalPropertyTask extends ClientTask {
   public final MeasurementClient owner;
   public final String name;
   public final String value;
   public final PropertyCallback callback;

   public ConditionalPropertyTask(MeasurementClient owner, String name, String value, PropertyCallback callback) {
      super(owner, true);
      this.owner = owner;
      this.name = name;
      this.value = value;
      this.callback = callback;
   }

   @Override
   public final void execute() throws RemoteException {
      Preconditions2.checkNotNull(MeasurementClient.getService(this.owner)).getConditionalUserProperties(this.name, this.value, this.callback);
   }

   @Override
   public final void deliverEmpty() {
      // A null result is how the callback learns that no properties were fetched.
      this.callback.deliverResult(null);
   }
}
