/*
 * Robolectric tests of ServiceClient's connection flow. The service-connection callbacks are
 * called directly, with binders made in the test. Every client hook, connection callback and
 * failure listener appends a line to events, so each test asserts the exact order of calls.
 */
package v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    private final List<String> events = new ArrayList<>();
    private final Bundle hint = new Bundle();

    /**
     * The hint is the test's own Bundle, so "connected true" means onConnected received that same
     * instance.
     */
    private final ServiceClient client = new ServiceClient(Looper.getMainLooper(),
            new BaseGmsClient.BaseConnectionCallbacks() {
                @Override public void onConnected(Bundle connectionHint) { events.add("connected " + (connectionHint == hint)); }
                @Override public void onConnectionSuspended(int cause) { events.add("suspended " + cause); }
            },
            result -> events.add("failed " + result.getErrorCode())) {
        @Override protected String getServiceDescriptor() { return "test.Service"; }
        @Override protected IInterface createServiceInterface(IBinder binder) { return () -> binder; }
        @Override protected void onServiceBound(int status, Bundle data, int connectionId) { events.add("bound " + connectionId); }
        @Override public Bundle getConnectionHint() { return hint; }
        @Override protected void onConnectionFailed(ConnectionResult result) { events.add("client failed " + result.getErrorCode()); }
    };

    /**
     * attachInterface with no owner only sets the descriptor the binder reports. The tests either
     * match getServiceDescriptor() or differ from it.
     */
    private static Binder binder(String descriptor) {
        Binder binder = new Binder();
        binder.attachInterface(null, descriptor);
        return binder;
    }

    @Test
    public void connectsThenReportsTheDisconnection() {
        // replaceState returns true here, where it swaps 1 for 2.
        assertTrue(ServiceClient.replaceState(client, 1, 2, null));
        // The connection id 3 given here comes back as "bound 3".
        new ServiceConnectionHandler(client, 3).onServiceConnected(null, binder("broker"));
        new ServiceOperation(client, 0, binder("test.Service"), null).callListener();
        new ServiceConnectionHandler(client, 3).onServiceDisconnected(null);
        // Runs anything posted to the main looper before the events are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("bound 3", "connected true", "suspended 1"), events);
    }

    @Test
    public void failuresReachTheFailedListenerAndTheClient() {
        // A null binder is reported as code 16, first to the failure listener and then to the
        // client.
        new ServiceConnectionHandler(client, 3).onServiceConnected(null, null);
        assertTrue(ServiceClient.replaceState(client, 1, 2, null));
        // A descriptor other than "test.Service" is reported as code 8, in the same order.
        new ServiceOperation(client, 0, binder("other.Service"), null).callListener();
        assertEquals(Arrays.asList("failed 16", "client failed 16", "failed 8", "client failed 8"), events);
        // After the failures, replaceState from 2 to 4 returns false.
        assertFalse(ServiceClient.replaceState(client, 2, 4, null));
    }
}
