/*
 * Keeps API connections in a concurrent map by key, so the main-thread handler and reportFailure
 * can walk it while entries change. The handler answers only message 3 and clears every
 * connection's last failure.
 */
package api;

import android.os.Handler;
import android.os.Looper;
import availability.ConnectionStatus;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the API connections by key and handles their failures. */
public final class ApiManager {
    public final Map<Object, ApiConnection> connections = new ConcurrentHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what != 3) {
            return false;
        }
        for (ApiConnection connection : connections.values()) {
            connection.failure = null;
        }
        return true;
    });

    public void reportFailure(ConnectionStatus status, int clientId) {
        for (ApiConnection connection : connections.values()) {
            if (connection.clientId == clientId) {
                connection.handleFailure(status, null);
                // Only the first connection with a matching client id gets the failure; later
                // matches are left untouched.
                return;
            }
        }
    }
}
