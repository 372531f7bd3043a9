/*
 * Base for local Binder objects that register themselves under an interface descriptor and pass
 * incoming transactions to an overridable dispatch method. onTransact checks the caller's
 * interface token for call codes and lets Binder try system codes first. Subclasses override
 * dispatchTransaction, which returns false here for any code.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
   public BinderStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   /**
    * Returning false tells the binder framework the code was not handled; an override returns true
    * once it has read data and written reply.
    */
   public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      return false;
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above FIRST_CALL_TRANSACTION's range are system transactions handled by Binder.
      if (code > 16777215) {
         // When Binder handles the system code the transaction ends here; otherwise it still
         // reaches dispatchTransaction.
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         // Throws SecurityException if the caller wrote a different interface token, so a
         // mismatched client fails before any dispatch.
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      return this.dispatchTransaction(code, data, reply, flags);
   }
}
