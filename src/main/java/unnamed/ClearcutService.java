package unnamed;

import android.os.RemoteException;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface ClearcutService {
    void log(StatusListenerBase callback, LogRequestData request) throws RemoteException;
}
