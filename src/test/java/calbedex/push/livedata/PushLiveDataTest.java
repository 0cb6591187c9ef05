/*
 * Checks that the push token and push message singletons deliver values posted from a background
 * thread to observers on the main thread. Both observers append to one list, so the final list
 * also shows that the token arrived before the message.
 */
package calbedex.push.livedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushLiveDataTest {
    @Test
    public void postsTheTokenAndTheMessageToObservers() throws InterruptedException {
        List<Object> seen = new ArrayList<>();
        PushTokenLiveData.getInstance().observeForever(seen::add);
        PushMessageLiveData.getInstance().observeForever(seen::add);
        RemoteMessage message = new RemoteMessage(new Bundle());
        Thread service = new Thread(() -> {
            PushTokenLiveData.getInstance().postToken("token-1");
            PushMessageLiveData.getInstance().postMessage(message);
        });
        service.start();
        // join makes sure both posts are done before the main looper is drained.
        service.join();
        // Draining the main looper delivers the posted values to the observers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("token-1", message), seen);
    }
}
