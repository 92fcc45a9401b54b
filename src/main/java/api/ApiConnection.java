package api;

import availability.ConnectionStatus;
import client.ApiClient;

/** One API client's connection and its last failure. */
public final class ApiConnection {
    public ApiClient client;
    public int clientId;
    public ConnectionStatus failure;

    public void handleFailure(ConnectionStatus status, Exception e) {
        failure = status;
    }
}
