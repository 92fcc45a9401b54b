package api;

import availability.ConnectionStatus;
import client.ApiClient;
import common.AccountAccessor;
import java.util.Set;

/** What a client's connection callbacks need: the client, its manager key and its sign-in account. */
public final class ClientCallbacks {
    public ApiClient client;
    public ApiManager manager;
    public Object key;
    public boolean connected;
    public AccountAccessor accountAccessor;
    public Set scopes;

    public void onFailure(ConnectionStatus status) {
        ApiConnection connection = manager.connections.get(key);
        if (connection != null) {
            connection.handleFailure(status, null);
        }
    }
}
