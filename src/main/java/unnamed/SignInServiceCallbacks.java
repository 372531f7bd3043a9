package unnamed;

import android.os.RemoteException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class SignInServiceCallbacks {
    public abstract void onStatusUpdate(Status status) throws RemoteException;

    public abstract void onStatusResult(Status status) throws RemoteException;

    public abstract void onSignInResult(Status status, GoogleSignInAccount account) throws RemoteException;

    public abstract void onSessionResult(ParcelableInfo info, ActivityResult result) throws RemoteException;
}
