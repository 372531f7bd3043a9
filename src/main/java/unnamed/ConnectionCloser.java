/*
 * Closes the owner's connection, if one is open, while holding the owner's lock, so the close
 * cannot overlap other code holding that lock.
 */
package unnamed;

public final class ConnectionCloser implements Runnable {
   public final ConnectionHolder owner;

   public ConnectionCloser(ConnectionHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      synchronized (ConnectionHolder.getLock(this.owner)) {
         ConnectionHolder holder = this.owner;
         if (ConnectionHolder.getConnection(holder) != null) {
            ConnectionHolder.getConnection(holder).close();
         }
      }
   }
}
