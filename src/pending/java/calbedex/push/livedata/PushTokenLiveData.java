package calbedex.push.livedata;

import androidx.lifecycle.w_2;

/**
 * One shared instance, created on the first getInstance call. postToken passes the token to h.
 */
public class PushTokenLiveData extends w_2<String> {
    private static PushTokenLiveData instance;
    
    public PushTokenLiveData() {
        super();
    }
    
    public static PushTokenLiveData getInstance() {
        if (instance == null) {
            instance = new PushTokenLiveData();
        }
        return instance;
    }
    
    public void postToken(String token) {
        h(token);
    }
}
