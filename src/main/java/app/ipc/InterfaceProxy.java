/*
 * Base for client-side binder proxies: a subclass gets a request parcel from newRequestParcel,
 * already headed with the interface descriptor token, writes its arguments, then passes it with a
 * call code to transactForResult or transactOneway. Both helpers recycle the request, so a parcel
 * is sent once and not touched afterwards.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Helper class to write interface proxies. */
public class InterfaceProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  protected InterfaceProxy(IBinder remote, String descriptor) {
    this.binder = remote;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected final Parcel newRequestParcel() {
    Parcel request = Parcel.obtain();
    request.writeInterfaceToken(descriptor);
    return request;
  }

  /**
   * Blocks until the reply arrives, and readException rethrows any exception the remote side wrote
   * into it; the finally recycles both parcels even when transact throws.
   */
  protected final void transactForResult(int what, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(what, request, reply, 0);
      reply.readException();
    } finally {
      request.recycle();
      reply.recycle();
    }
  }

  /**
   * Sends with FLAG_ONEWAY and no reply parcel, and rethrows any failure unchecked through
   * sneakyThrow.
   */
  protected final void transactOneway(int what, Parcel request) {
    try {
      try {
        binder.transact(what, request, null, IBinder.FLAG_ONEWAY);
      } finally {
        request.recycle();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
