/*
 * Receives bind and unbind notifications for one connection, identified by connectionId, and
 * passes them on to its ServiceClient. On connect it stores a service broker built from the binder
 * under the client's service lock, then reports success. On disconnect it clears the broker under
 * the same lock and posts a message to the client's handler.
 */
package v2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IGmsServiceBroker;

public final class ServiceConnectionHandler implements ServiceConnection {
    public ServiceConnectionHandler(ServiceClient client, int connectionId) {
        this.client = client;
        this.connectionId = connectionId;
    }

    @Override
    public final void onServiceConnected(ComponentName component, IBinder binder) {
        // A null binder is reported as API_UNAVAILABLE, and no broker is stored.
        if (binder == null) {
            ServiceClient.reportConnectionError(this.client, ConnectionResult.API_UNAVAILABLE);
            return;
        }
        // The broker is written under the client's service lock, which orders this write with any
        // other code that locks the same object.
        synchronized (ServiceClient.getServiceLock(this.client)) {
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            // Use the local interface when present, otherwise wrap the remote binder
            ServiceClient.setServiceBroker(this.client, iInterface != null && iInterface instanceof IGmsServiceBroker ? (IGmsServiceBroker) iInterface : new RemoteServiceProxy(binder));
        }
        // Called after the lock is released and passes the connection id along with SUCCESS.
        this.client.onServiceBound(ConnectionResult.SUCCESS, null, this.connectionId);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (ServiceClient.getServiceLock(this.client)) {
            ServiceClient.setServiceBroker(this.client, null);
        }
        Handler handler = this.client.handler;
        // The connection id travels in arg1, and the disconnect is handled later on the handler's
        // thread rather than inside this callback.
        handler.sendMessage(handler.obtainMessage(6, this.connectionId, 1));
    }

    final ServiceClient client;
    private final int connectionId;
}
