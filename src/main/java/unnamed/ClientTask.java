package unnamed;

import android.os.RemoteException;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class ClientTask {
    public ClientTask(MeasurementClient client, boolean withService) {
    }

    public abstract void execute() throws RemoteException;

    public abstract void deliverEmpty();
}
