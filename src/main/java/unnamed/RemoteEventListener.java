package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface RemoteEventListener {
    void onEvent(String eventId, String className, Bundle extras, long eventTime) throws RemoteException;
}
