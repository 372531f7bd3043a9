/*
 * Runnable that, while holding the owner's lock, clears the owner's connecting flag and, when the
 * owner's client is not yet connected, logs the connection and binds the given InstanceIdClient to
 * that client.
 */
package unnamed;

public final class ServiceConnectedTask implements Runnable {
    public final ReleaseHolder owner;
    public final InstanceIdClient connection;

    public ServiceConnectedTask(final ReleaseHolder owner, InstanceIdClient connection) {
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public final void run() {
        synchronized (owner) {
            ReleaseHolder.setConnecting(owner, false);
            if(!owner.client.isConnected()) {
                owner.client.app.getLogger().info().log("Connected to remote service");
                owner.client.bind(connection);
            }
            return;
        }
    }
}
