package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extension of a {@link Binder} that implements {@link IInterface} and checks the interface token
 * before dispatching a call.
 */
public class InterfaceStub extends Binder implements IInterface {
  /**
   * Registers this object under the descriptor, so a local query for that descriptor returns this
   * object.
   */
  protected InterfaceStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  /**
   * Codes up to LAST_CALL_TRANSACTION are treated as application calls. Codes above it are system
   * codes.
   */
  @Override
  public final boolean onTransact(int what, Parcel request, Parcel reply, int flags)
      throws RemoteException {
    if (what > IBinder.LAST_CALL_TRANSACTION) {
      // System transaction codes go to the default handling first.
      if (super.onTransact(what, request, reply, flags)) {
        return true;
      }
    } else {
      // Throws when the caller's interface token does not match this stub's descriptor, so
      // mismatched requests never reach dispatchTransact.
      request.enforceInterface(getInterfaceDescriptor());
    }

    return dispatchTransact(what, request, reply, flags);
  }

  // Subclasses override this to handle their calls.
  protected boolean dispatchTransact(int what, Parcel request, Parcel reply, int flags) {
    // The base version throws a NullPointerException, so every subclass that receives calls must
    // override this.
    throw null;
  }
}
