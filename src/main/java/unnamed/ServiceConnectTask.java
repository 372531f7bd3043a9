/*
 * Holding the connection's monitor, clears its connecting flag. Only when the client is not yet
 * connected does it log and pass the stored request to the client's setService; the flag is
 * cleared in either case.
 */
package unnamed;

public final class ServiceConnectTask implements Runnable {
    public final ReleaseHolder connection;
    public final InstanceIdClient request;

    @Override
    public final void run() {
        Object obj = this.connection;
        // Locking on the connection makes the flag change and the check-then-set a single step for
        // any code holding the same lock.
        synchronized (obj) {
            ReleaseHolder.setConnecting(this.connection, false);
            if (!this.connection.client.isConnected()) {
                this.connection.client.host.getLogger().info().log("Connected to service");
                this.connection.client.setService(this.request);
            }
        }
    }

    public ServiceConnectTask(ReleaseHolder serviceConnection, InstanceIdClient request) {
        this.connection = serviceConnection;
        this.request = request;
    }
}
