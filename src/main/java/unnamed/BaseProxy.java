package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class BaseProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
