package calbedex.push.livedata;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.messaging.RemoteMessage;

/**
 * One shared instance, created on the first getInstance call. postMessage passes the message to postValue.
 */
public class PushMessageLiveData extends MutableLiveData<RemoteMessage> {
    private static PushMessageLiveData instance;
    
    public PushMessageLiveData() {
        super();
    }
    
    public static synchronized PushMessageLiveData getInstance() {
        if (instance == null) {
            instance = new PushMessageLiveData();
        }
        return instance;
    }
    
    public void postMessage(RemoteMessage message) {
        postValue(message);
    }
}
