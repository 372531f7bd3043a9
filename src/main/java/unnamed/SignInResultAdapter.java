/*
 * Sign-in service callback whose four callbacks (status update, status result, sign-in result and
 * session result) are all empty and final, so every result delivered to it is dropped and
 * subclasses cannot change that.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInResultAdapter extends SignInServiceCallbacks {
    @Override
    public final void onStatusUpdate(Status status) throws RemoteException {

    }

    @Override
    public final void onStatusResult(Status status) throws RemoteException {

    }

    @Override
    public final void onSignInResult(Status status, GoogleSignInAccount account) throws RemoteException {

    }

    @Override
    public final void onSessionResult(ParcelableInfo info, ActivityResult result) throws RemoteException {

    }
}
