/*
 * On execution, checks it is on the client's expected thread. If the measurement service client is
 * still connected, it logs and disconnects it; otherwise it does nothing.
 */
package unnamed;

public final class InactivityDisconnectTask extends ContextTask {
    public final MeasurementServiceClient client;

    public InactivityDisconnectTask(MeasurementServiceClient client, ContextAware contextAware) {
        super(contextAware);
        this.client = client;
    }

    @Override
    public final void execute() {
        client.checkThread();
        if (!client.isConnected())
            return;

        client.host.getLogger().verbose().log("Inactivity, disconnecting from the service");
        client.disconnect();
    }
}
