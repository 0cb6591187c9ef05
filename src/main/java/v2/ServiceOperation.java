/*
 * Handles the outcome of binding to a service on behalf of a ServiceClient. checkService checks
 * the returned binder against the client's service descriptor, builds the service interface and
 * moves the client to the connected state, then notifies the connection callbacks. onFailure
 * passes a failed ConnectionResult to the optional failure listener and then to the client. Both
 * methods are hooks called by the base operation, which also receives the status and data.
 */
package v2;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;

public final class ServiceOperation extends CallbackOperation {
    public ServiceOperation(ServiceClient client, int status, IBinder binder, Bundle data) {
        super(client, status, data);
        this.client = client;
        this.binder = binder;
    }

    @Override
    protected final void onFailure(ConnectionResult result) {
        // The failure listener is optional, and the client's own onConnectionFailed is called in
        // either case.
        if (ServiceClient.getFailedListener(this.client) != null) {
            ServiceClient.getFailedListener(this.client).onConnectionFailed(result);
        }
        this.client.onConnectionFailed(result);
    }

    @Override
    protected final boolean checkService() {
        try {
            // A null binder throws here, and the catch below handles only RemoteException.
            Preconditions.checkNotNull(this.binder);
            String descriptor = this.binder.getInterfaceDescriptor();
            // If the binder reports a different interface name from getServiceDescriptor, the
            // mismatch is logged and false is returned without changing the client's state.
            if (this.client.getServiceDescriptor().equals(descriptor)) {
                IInterface iface = this.client.createServiceInterface(this.binder);
                // The switch to CONNECT_STATE_CONNECTED is tried first from state 2 and then from
                // state 3. If neither switch applies, or the interface is null, false is returned
                // and no callbacks run.
                if (iface != null && (ServiceClient.replaceState(this.client, 2, BaseGmsClient.CONNECT_STATE_CONNECTED, iface) || ServiceClient.replaceState(this.client, 3, BaseGmsClient.CONNECT_STATE_CONNECTED, iface))) {
                    // The last error is cleared and the callbacks are notified only after the
                    // state change succeeds.
                    ServiceClient.setLastError(this.client, null);
                    Bundle connectionHint = this.client.getConnectionHint();
                    if (ServiceClient.getConnectionCallbacks(this.client) != null) {
                        ServiceClient.getConnectionCallbacks(this.client).onConnected(connectionHint);
                    }
                    return true;
                } else {
                    return false;
                }
            }
            Log.w("GmsClient", "service descriptor mismatch: " + this.client.getServiceDescriptor() + " vs. " + descriptor);
            return false;
        } catch (RemoteException e) {
            // A RemoteException from the binder calls means the remote side could not be reached;
            // it is logged and treated as a failure.
            Log.w("GmsClient", "service probably died");
            return false;
        }
    }

    final ServiceClient client;
    public final IBinder binder;
}
