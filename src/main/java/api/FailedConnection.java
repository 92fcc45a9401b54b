package api;

import availability.ConnectionStatus;

/** A connection failure and the client it belongs to. */
public final class FailedConnection {
    public ConnectionStatus status;
    public int clientId;
}
