package app.identity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/**
 * Source of this installation's identifier and its auth token, both delivered asynchronously
 * through a Task rather than returned directly.
 */
public interface IdentityProvider {

    /**
     * Returns the identifier asynchronously.
     */
    Task<String> getId();


    /**
     * Returns the token result asynchronously.
     *
     * @param forceRefresh whether to force a refresh of the token
     */
    Task<InstallationTokenResult> fetchToken(boolean forceRefresh);
}
