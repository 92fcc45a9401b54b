package api;

import client.ApiClient;
import java.util.Set;

/** Signs a client in: the callbacks to feed, the scopes asked for and the sign-in client. */
public final class SignInCoordinator {
    public ClientCallbacks callbacks;
    /**
     * Raw Set. The test expects these to reach the client when callbacks are connected.
     */
    public Set scopes;
    public ApiClient signInClient;
}
