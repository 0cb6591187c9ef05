package calbedex.push.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * One shared instance, created on the first getInstance call. postToken passes the token to postValue.
 */
public class PushTokenLiveData extends MutableLiveData<String> {
    private static PushTokenLiveData instance;
    
    public PushTokenLiveData() {
        super();
    }
    
    public static synchronized PushTokenLiveData getInstance() {
        if (instance == null) {
            instance = new PushTokenLiveData();
        }
        return instance;
    }
    
    public void postToken(String token) {
        postValue(token);
    }
}
