package v2;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * A callback that carries a connection status. A non-zero status, or a service that fails
 * checkService, puts the client back in state 1 (disconnected) and is reported through onFailure;
 * the status bundle may hold the "pendingIntent" that resolves the failure.
 */
public abstract class CallbackOperation extends CallbackProxy {
    public final int status;
    public final Bundle data;

    protected CallbackOperation(ServiceClient client, int status, Bundle data) {
        super(client, Boolean.TRUE);
        this.status = status;
        this.data = data;
    }

    protected abstract void onFailure(ConnectionResult result);

    protected abstract boolean checkService();

    @Override
    protected final void deliver(Object arg) {
        // A failed status takes precedence, so checkService runs only when the status is SUCCESS.
        if (status != ConnectionResult.SUCCESS) {
            client.setState(BaseGmsClient.CONNECT_STATE_DISCONNECTED, null);
            // With no data bundle, the result carries no pending intent.
            onFailure(new ConnectionResult(status, data != null ? (PendingIntent) data.getParcelable("pendingIntent") : null));
        } else if (!checkService()) {
            client.setState(BaseGmsClient.CONNECT_STATE_DISCONNECTED, null);
            // A service that fails the check is reported as INTERNAL_ERROR, and the status data is
            // not used.
            onFailure(new ConnectionResult(ConnectionResult.INTERNAL_ERROR, null));
        }
    }

    @Override
    protected final void onReleased() {
    }
}
