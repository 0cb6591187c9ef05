package calbedex.push.livedata;

import androidx.lifecycle.w_2;

import com.google.firebase.messaging.u0_2;

/**
 * One shared instance, created on the first getInstance call. postMessage passes the message to h.
 */
public class PushMessageLiveData extends w_2<u0_2> {
    private static PushMessageLiveData instance;
    
    public PushMessageLiveData() {
        super();
    }
    
    public static PushMessageLiveData getInstance() {
        if (instance == null) {
            instance = new PushMessageLiveData();
        }
        return instance;
    }
    
    public void postMessage(u0_2 message) {
        h(message);
    }
}
