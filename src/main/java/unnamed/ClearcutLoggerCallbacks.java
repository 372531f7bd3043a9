/*
 * Declares nine result callbacks on an IInterface; all but onDataHolderResult take a Status,
 * followed where there is data by a time, a ClearcutRecord array or a ClearcutPayload. Every
 * method declares RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface ClearcutLoggerCallbacks extends IInterface {
    void onLogResult(Status status) throws RemoteException;

    void onFlushResult(Status status) throws RemoteException;

    void onStartResult(Status status, long time) throws RemoteException;

    void onStopResult(Status status) throws RemoteException;

    void onTimeResult(Status status, long time) throws RemoteException;

    void onRecordsResult(Status status, ClearcutRecord[] records) throws RemoteException;

    /**
     * The only callback here without a separate Status argument.
     */
    void onDataHolderResult(DataHolder dataHolder) throws RemoteException;

    void onPayloadResult(Status status, ClearcutPayload payload) throws RemoteException;

    void onPayloadUpdateResult(Status status, ClearcutPayload payload) throws RemoteException;
}
