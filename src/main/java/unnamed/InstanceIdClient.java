package unnamed;

import android.os.RemoteException;
import java.util.List;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface InstanceIdClient {
    String getAppInstanceId(AppIdRequest request) throws RemoteException;

    List<UserAttribute> getUserProperties(String name, String origin, boolean includeInternal, AppIdRequest request) throws RemoteException;

    List<UserAttribute> getLegacyUserProperties(String appId, String name, String origin, boolean includeInternal) throws RemoteException;

    void getConditionalUserProperties(String name, String value, PropertyCallback callback) throws RemoteException;
}
