package v2;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IGmsServiceBroker;

import java.util.ArrayList;

/**
 * Client of a bound service. ServiceConnectionHandler sets its broker, ServiceOperation checks the
 * service binder and moves it from state 2 or 3 (connecting) to 4 (connected); 1 is disconnected.
 * A subclass names the service descriptor and wraps the service binder.
 */
public abstract class ServiceClient {
    final Handler handler;
    private final Object lock = new Object();
    private final Object serviceLock = new Object();
    private final ArrayList<CallbackProxy> callbackProxies = new ArrayList<>();
    private final BaseGmsClient.BaseConnectionCallbacks connectionCallbacks;
    private final BaseGmsClient.BaseOnConnectionFailedListener failedListener;
    private IGmsServiceBroker serviceBroker;
    private IInterface service;
    /**
     * Starts disconnected until a connection moves it through 2 or 3 to 4.
     */
    private int state = BaseGmsClient.CONNECT_STATE_DISCONNECTED;
    private ConnectionResult lastError;

    protected ServiceClient(Looper looper, BaseGmsClient.BaseConnectionCallbacks connectionCallbacks,
            BaseGmsClient.BaseOnConnectionFailedListener failedListener) {
        // Messages on this looper go to handleMessage, so disconnect handling runs on the looper's
        // thread.
        this.handler = new Handler(looper, this::handleMessage);
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    protected abstract String getServiceDescriptor();

    protected abstract IInterface createServiceInterface(IBinder binder);

    /** Called, outside the service lock, once the broker is bound (status 0). */
    protected abstract void onServiceBound(int status, Bundle data, int connectionId);

    public Bundle getConnectionHint() {
        return null;
    }

    protected void onConnectionFailed(ConnectionResult result) {
    }

    // Message 6: the service disconnected (arg1 the connection id, arg2 the cause).
    private boolean handleMessage(Message msg) {
        // Other message codes return false and are left to the handler's default handling.
        if (msg.what != 6) {
            return false;
        }
        // The state is cleared before the callback, so onConnectionSuspended already sees the
        // client disconnected.
        setState(BaseGmsClient.CONNECT_STATE_DISCONNECTED, null);
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnectionSuspended(msg.arg2);
        }
        return true;
    }

    /**
     * Both fields change under one lock, so a reader never pairs one state with another state's
     * service.
     */
    final void setState(int newState, IInterface newService) {
        synchronized (lock) {
            state = newState;
            service = newService;
        }
    }

    /**
     * This is a compare-and-set: replaceState(c, 2, 4, s) does nothing once a disconnect has set
     * the state to 1.
     */
    static boolean replaceState(ServiceClient client, int expected, int newState, IInterface newService) {
        synchronized (client.lock) {
            if (client.state != expected) {
                return false;
            }
            // setState takes the same lock again, and Java monitors are reentrant, so this does
            // not block.
            client.setState(newState, newService);
            return true;
        }
    }

    /** A failed binding, such as a null binder (16), is reported as that failed connection. */
    static void reportConnectionError(ServiceClient client, int errorCode) {
        new ServiceOperation(client, errorCode, null, null).callListener();
    }

    static Object getServiceLock(ServiceClient client) {
        return client.serviceLock;
    }

    static void setServiceBroker(ServiceClient client, IGmsServiceBroker broker) {
        client.serviceBroker = broker;
    }

    static ArrayList<CallbackProxy> getCallbackProxies(ServiceClient client) {
        return client.callbackProxies;
    }

    static void setLastError(ServiceClient client, ConnectionResult error) {
        client.lastError = error;
    }

    static BaseGmsClient.BaseConnectionCallbacks getConnectionCallbacks(ServiceClient client) {
        return client.connectionCallbacks;
    }

    static BaseGmsClient.BaseOnConnectionFailedListener getFailedListener(ServiceClient client) {
        return client.failedListener;
    }
}
