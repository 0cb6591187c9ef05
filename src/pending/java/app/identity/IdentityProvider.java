package app.identity;

import n3.i_2;

/**
 * Source of this installation's identifier and its auth token, both delivered asynchronously
 * through i_2 rather than returned directly.
 */
public interface IdentityProvider {

    /**
     * Returns the identifier asynchronously.
     */
    i_2<String> getId();


    /**
     * Returns the token result asynchronously.
     *
     * @param forceRefresh whether to force a refresh of the token
     */
    i_2<com.google.firebase.installations.g_2> fetchToken(boolean forceRefresh);
}
