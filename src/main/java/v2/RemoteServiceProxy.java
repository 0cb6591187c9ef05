package v2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.InterfaceProxy;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;

/** Calls a service broker that lives in another process through its binder. */
public final class RemoteServiceProxy extends InterfaceProxy implements IGmsServiceBroker {
    public RemoteServiceProxy(IBinder remote) {
        // This descriptor must match the interface token the remote side checks.
        super(remote, "com.google.android.gms.common.internal.IGmsServiceBroker");
    }

    /** Transaction 46: the callbacks binder, then 1 and the request, or 0 when there is none. */
    @Override
    public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
        Parcel data = newRequestParcel();
        // A null callbacks object writes a null binder rather than failing.
        data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
        if (request != null) {
            // The 1 or 0 flag tells the receiving side whether a request follows in the parcel.
            data.writeInt(1);
            request.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        transactForResult(46, data);
    }
}
