package client;

import common.AccountAccessor;
import java.util.Set;

/** The client of one API, handed in by the library's caller. */
public interface ApiClient {
    boolean requiresSignIn();

    /**
     * Raw Set. Per the test, a throw here ends in a disconnect and code 10.
     */
    void getRemoteService(AccountAccessor accessor, Set scopes);

    Set getScopes();

    void disconnect(String reason);

    void disconnect();
}
