package v2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

public final class ServiceOperation extends CallbackOperation {
    public ServiceOperation(ServiceClient client, int status, IBinder binder, Bundle data) {
        super(client, status, data);
        this.client = client;
        this.binder = binder;
    }

    @Override
    protected final void onFailure(ConnectionResult result) {
        if (ServiceClient.getFailedListener(this.client) != null) {
            ServiceClient.getFailedListener(this.client).onConnectionFailed(result);
        }
        this.client.onConnectionFailed(result);
    }

    @Override
    protected final boolean checkService() {
        IInterface iface;
        ServiceClient owner;

        try {
            IBinder bi = this.binder;
            Preconditions.checkNotNull(bi);
            String iName = bi.getInterfaceDescriptor();
            if (this.client.getServiceDescriptor().equals(iName)) {
                iface = this.client.createServiceInterface(this.binder);
                // Tries state 2 first and then 3. Both swaps leave the client in state 4 with this
                // interface.
                if (iface != null && (ServiceClient.replaceState(this.client, 2, 4, iface) || ServiceClient.replaceState(this.client, 3, 4, iface))) {
                    ServiceClient.setLastError(this.client, null);
                    owner = this.client;
                    // The last error is cleared before onConnected runs, so callbacks see a clean
                    // connection.
                    Bundle connectionHint = owner.getConnectionHint();
                    if (ServiceClient.getConnectionCallbacks(owner) != null) {
                        ServiceClient.getConnectionCallbacks(this.client).onConnected(connectionHint);
                    }
                    return true;
                } else {
                    return false;
                }
            }
            String str = "service descriptor mismatch: " + this.client.getServiceDescriptor() + " vs. " + iName;
            Log.w("GmsClient", str);
            return false;
        } catch (RemoteException e) {
            String str2 = "service probably died";
            Log.w("GmsClient", str2);
            return false;
        }
    }

    final ServiceClient client;
    public final IBinder binder;
}
