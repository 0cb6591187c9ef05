/*
 * Delivers one result to a listener and then removes itself from its client's collection of
 * callback proxies. callListener hands the listener to the subclass's deliver, marks the proxy as
 * delivered and unregisters it. clearListener drops the listener, so a later call delivers
 * nothing. The proxy's own monitor guards the listener and the delivered flag, while the client's
 * proxy collection is locked separately during removal.
 */
package v2;

import android.util.Log;

public abstract class CallbackProxy {
    public CallbackProxy(ServiceClient client, Object listener) {
        this.client = client;
        this.listener = listener;
        this.delivered = false;
    }

    protected abstract void deliver(Object arg);

    /**
     * The listener is read under the lock but delivered outside it, so deliver runs without
     * holding this monitor. A second call logs a warning, but by then unregister has already
     * cleared the listener, so nothing is delivered.
     */
    public final void callListener() {
        Object listener;
        synchronized (this) {
            listener = this.listener;
            if (this.delivered) {
                Log.w("GmsClient", "Callback proxy " + toString() + " being reused. This is not safe.");
            }
        }
        if (listener != null) {
            try {
                deliver(listener);
            } catch (RuntimeException e) {
                throw e;
            }
        }
        synchronized (this) {
            this.delivered = true;
        }
        // Runs even when the listener was null, so the proxy still leaves the client's collection.
        unregister();
    }

    public final void clearListener() {
        synchronized (this) {
            this.listener = null;
        }
    }

    /**
     * Clears the listener first, then removes this proxy from the client's collection while
     * holding that collection's lock.
     */
    public final void unregister() {
        clearListener();
        synchronized (ServiceClient.getCallbackProxies(this.client)) {
            ServiceClient.getCallbackProxies(this.client).remove(this);
        }
    }

    protected abstract void onReleased();

    final ServiceClient client;
    private boolean delivered;
    private Object listener;
}
