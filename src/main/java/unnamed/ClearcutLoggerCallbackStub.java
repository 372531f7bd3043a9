/*
 * Receives incoming binder transactions for a logging callback interface and turns each into a
 * call on one of the abstract callback methods. The transaction code picks the callback. The
 * arguments are read from the data parcel in the order the sender wrote them, and a Status comes
 * first in every case except code 7. Subclasses implement only the callbacks, because dispatch is
 * final.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public abstract class ClearcutLoggerCallbackStub extends BinderStub implements ClearcutLoggerCallbacks {

  public ClearcutLoggerCallbackStub() {
    // This is the interface descriptor handed to the base stub; both sides of the binder
    // connection must use the same string.
    super("com.google.android.gms.clearcut.internal.IClearcutLoggerCallbacks");
  }

  /**
   * @return {@code true} if the transaction was processed, {@code false} otherwise.
   */
  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code) {
      case 1:
        onLogResult(ParcelReader.readTypedObject(data, Status.CREATOR));
        break;

      case 2:
        {
          onFlushResult(ParcelReader.readTypedObject(data, Status.CREATOR));
          break;
        }

      case 3:
        {
          // Codes 3 and 5 carry a long after the status. It is read second because parcel fields
          // must be consumed in the order they were written.
          onStartResult(ParcelReader.readTypedObject(data, Status.CREATOR), data.readLong());
          break;
        }

      case 4:
        {
          onStopResult(ParcelReader.readTypedObject(data, Status.CREATOR));
          break;
        }

      case 5:
        {
          onTimeResult(ParcelReader.readTypedObject(data, Status.CREATOR), data.readLong());
          break;
        }

      case 6:
        {
          // The records arrive after the status as a typed array built with the record CREATOR.
          onRecordsResult(ParcelReader.readTypedObject(data, Status.CREATOR),
              data.createTypedArray(ClearcutRecord.CREATOR));
          break;
        }

      case 7:
        {
          onDataHolderResult(ParcelReader.readTypedObject(data, DataHolder.CREATOR));
          break;
        }

      case 8:
        {
          onPayloadResult(ParcelReader.readTypedObject(data, Status.CREATOR),
              ParcelReader.readTypedObject(data, ClearcutPayload.CREATOR));
          break;
        }

      case 9:
        {
          onPayloadUpdateResult(ParcelReader.readTypedObject(data, Status.CREATOR),
              ParcelReader.readTypedObject(data, ClearcutPayload.CREATOR));
          break;
        }

      default:
        // Unknown codes return false, which leaves the transaction unhandled by this stub.
        return false;
    }

    return true;
  }
}
