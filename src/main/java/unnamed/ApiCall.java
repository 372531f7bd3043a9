package unnamed;

import android.os.RemoteException;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class ApiCall {
    public ApiCall(ApiSpec api, ApiClient client) {
    }

    public abstract Result onFailure(Status status);

    public abstract void doExecute(ApiSpec.Client client) throws RemoteException;

    public void setFailed(Status status) { throw new UnsupportedOperationException(); }

    public void handleStatus(Status status) { throw new UnsupportedOperationException(); }
}
